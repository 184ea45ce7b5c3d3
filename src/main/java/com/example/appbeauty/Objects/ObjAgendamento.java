/*
 * Holds one appointment as it moves between the Firebase Realtime Database and the local SQL
 * tables, through snap.getValue and setValue in BancoTasks. Fields are package-private and reached
 * through public getters and setters, which the database mapper uses to read and fill an instance.
 * The date and time setters take Object and turn a property map back into LocalDate or LocalTime,
 * using horario and campo. ObjUsuario reuses horario for its own times.
 */
package com.example.appbeauty.Objects;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Map;

public class ObjAgendamento {
    String empresa_oid;
    String user_oid;
    String oid;

    String cliente_oid;

    LocalDate data;
    LocalTime horario_inicial;
    LocalTime horario_final;
    String observacoes;
    String situacao;
    String forma_de_pagamento;
    String executor;
    /**
     * Amount and duration are kept as text, and nothing here parses or checks them, so callers
     * convert them when they need numbers.
     */
    String valor;
    String duracao;

    /**
     * The empty constructor is what snap.getValue(ObjAgendamento.class) calls before filling
     * fields through the setters; the "down" reads in BancoTasks depend on it.
     */
    public ObjAgendamento(){}
    public ObjAgendamento(String empresa_oid, String user_oid, String oid, String cliente_oid, LocalDate data, LocalTime horario_inicial, LocalTime horario_final, String observacoes, String situacao, String forma_de_pagamento, String executor, String valor, String duracao) {
        this.empresa_oid = empresa_oid;
        this.user_oid = user_oid;
        this.oid = oid;
        this.cliente_oid = cliente_oid;
        this.data = data;
        this.horario_inicial = horario_inicial;
        this.horario_final = horario_final;
        this.observacoes = observacoes;
        this.situacao = situacao;
        this.forma_de_pagamento = forma_de_pagamento;
        this.executor = executor;
        this.valor = valor;
        this.duracao = duracao;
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

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getCliente_oid() {
        return cliente_oid;
    }

    public void setCliente_oid(String cliente_oid) {
        this.cliente_oid = cliente_oid;
    }

    public LocalDate getData() {
        return data;
    }

    /**
     * Setters of the date and times take the value itself, or the map of its properties (year,
     * monthValue, dayOfMonth; hour, minute, second, nano) that setValue stores for it and
     * snap.getValue hands back, since the mapper cannot build these types.
     */
    public void setData(Object data) {
        // A Map gives its year, monthValue and dayOfMonth entries to LocalDate.of. Any other value
        // is cast, so null stays null and a wrong type throws ClassCastException.
        this.data = data instanceof Map ? LocalDate.of(campo(data, "year"), campo(data, "monthValue"), campo(data, "dayOfMonth")) : (LocalDate) data;
    }

    public LocalTime getHorario_inicial() {
        return horario_inicial;
    }

    public void setHorario_inicial(Object horario_inicial) {
        this.horario_inicial = horario(horario_inicial);
    }

    public LocalTime getHorario_final() {
        return horario_final;
    }

    public void setHorario_final(Object horario_final) {
        this.horario_final = horario(horario_final);
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getForma_de_pagamento() {
        return forma_de_pagamento;
    }

    public void setForma_de_pagamento(String forma_de_pagamento) {
        this.forma_de_pagamento = forma_de_pagamento;
    }

    public String getExecutor() {
        return executor;
    }

    public void setExecutor(String executor) {
        this.executor = executor;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getDuracao() {
        return duracao;
    }

    public void setDuracao(String duracao) {
        this.duracao = duracao;
    }

    /**
     * Package-private and static so ObjUsuario can share it. A map such as {hour=9, minute=30,
     * second=0, nano=0} becomes 09:30. A missing key makes campo throw NullPointerException, and
     * an out-of-range number makes LocalTime.of throw DateTimeException.
     */
    static LocalTime horario(Object horario) {
        return horario instanceof Map ? LocalTime.of(campo(horario, "hour"), campo(horario, "minute"), campo(horario, "second"), campo(horario, "nano")) : (LocalTime) horario;
    }

    /**
     * Reads the entry as any Number, so a Long or a Double from the database both work; intValue
     * drops any fraction, so 30.9 gives 30.
     */
    private static int campo(Object mapa, String nome) {
        return ((Number) ((Map<?, ?>) mapa).get(nome)).intValue();
    }
}
