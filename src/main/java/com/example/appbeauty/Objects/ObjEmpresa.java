package com.example.appbeauty.Objects;

/**
 * The company a user belongs to, stored in TabelaEmpresa and keyed by oid.
 */
public class ObjEmpresa {
    String oid;
    String nome;
    String cnpj;
    String endereco;

    /**
     * Needed by snap.getValue(ObjEmpresa.class) in the download path, so keep it public and
     * argument-free.
     */
    public ObjEmpresa(){}

    /**
     * Argument order follows the column order read by SQL_Utils_Empresa.SelectEmpresa.
     */
    public ObjEmpresa(String oid, String nome, String cnpj, String endereco) {
        this.oid = oid;
        this.nome = nome;
        this.cnpj = cnpj;
        this.endereco = endereco;
    }

    /**
     * Accessor names set the remote keys, so renaming one changes what is read and written.
     */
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

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }
}
