/*
 * Holds one user: company and user ids, name, phone, email, role, and the start and end of the
 * working day. BancoTasks builds it from the "usuarios" table with snap.getValue and passes it to
 * SQL_Utils_Usuario.InsertUsuario. The working-hours setters take Object and delegate to
 * ObjAgendamento.horario, while the getters return LocalTime.
 */
package com.example.appbeauty.Objects;

import java.time.LocalTime;

public class ObjUsuario {
    String empresa_oid;
    String user_oid;
    /**
     * Four text fields share one declaration. All are package-private and stored as given, with no
     * format checks on phone or email.
     */
    String nome, telefone, email, funcao;
    LocalTime expediente_inicial;
    LocalTime expediente_final;

    /**
     * Kept for snap.getValue, which needs an empty constructor before calling the setters.
     */
    public ObjUsuario(){}

    public ObjUsuario(String empresa_oid, String user_oid, String nome, String telefone, String email, String funcao, LocalTime expediente_inicial, LocalTime expediente_final) {
        this.empresa_oid = empresa_oid;
        this.user_oid = user_oid;
        this.nome = nome;
        this.telefone = telefone;
        this.email = email;
        this.funcao = funcao;
        this.expediente_inicial = expediente_inicial;
        this.expediente_final = expediente_final;
    }

    public String getEmpresa_oid() {
        return empresa_oid;
    }

    public void setEmpresa_oid(String empresa_oid) {
        this.empresa_oid = empresa_oid;
    }

    public String getUser_oid() {
        return user_oid;
    }

    public void setUser_oid(String user_oid) {
        this.user_oid = user_oid;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFuncao() {
        return funcao;
    }

    public void setFuncao(String funcao) {
        this.funcao = funcao;
    }

    public LocalTime getExpediente_inicial() {
        return expediente_inicial;
    }

    /**
     * Like ObjAgendamento's times: the LocalTime itself, or the map of its properties that
     * snap.getValue hands back.
     */
    public void setExpediente_inicial(Object expediente_inicial) {
        this.expediente_inicial = ObjAgendamento.horario(expediente_inicial);
    }

    public LocalTime getExpediente_final() {
        return expediente_final;
    }

    public void setExpediente_final(Object expediente_final) {
        // Same conversion as the start time: null stays null, and a map lacking hour, minute,
        // second or nano throws NullPointerException.
        this.expediente_final = ObjAgendamento.horario(expediente_final);
    }
}
