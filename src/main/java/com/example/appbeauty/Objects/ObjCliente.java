package com.example.appbeauty.Objects;

/**
 * A client of the company, stored in TabelaClientes and uploaded under clientes/user_oid/oid.
 */
public class ObjCliente {
    String empresa_oid;
    String user_oid;
    String oid;
    String nome;
    String phone1;
    String phone2;
    /**
     * Kept as the text typed in the form, not as a date, so no format is enforced.
     */
    String nascimento;
    String cpf;

    /**
     * Needed by snap.getValue(ObjCliente.class) and by the screens that fill a client through the
     * setters, so keep it public and argument-free.
     */
    public ObjCliente(){}

    /**
     * Argument order follows the column order read by SQL_Utils_Clientes.SelectCliente. Every
     * parameter is a String, so swapped arguments still compile.
     */
    public ObjCliente(String empresa_oid, String user_oid, String oid, String nome, String phone1, String phone2, String nascimento, String cpf) {
        this.empresa_oid = empresa_oid;
        this.user_oid = user_oid;
        this.oid = oid;
        this.nome = nome;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.nascimento = nascimento;
        this.cpf = cpf;
    }

    /**
     * Accessor names set the remote keys, so renaming one changes what is read and written.
     */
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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getNascimento() {
        return nascimento;
    }

    public void setNascimento(String nascimento) {
        this.nascimento = nascimento;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
