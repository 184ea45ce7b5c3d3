package com.example.appbeauty.Objects;

/**
 * A service the company offers, stored in TabelaServicos and uploaded under
 * servicos/user_oid/oid.
 */
public class ObjServico {
    String empresa_oid;
    String user_oid;
    String oid;
    String nome;
    /**
     * Valor and custo are kept as text with a dot as decimal separator (e.g. "35.5"), so callers
     * parse them with Float.parseFloat before any arithmetic.
     */
    String valor;
    /**
     * Text such as "1 h 30 min" or "45 min", read by TimeService.
     */
    String duracao;
    String custo;

    /**
     * Needed by snap.getValue(ObjServico.class) in the download path, so keep it public and
     * argument-free.
     */
    public ObjServico(){}

    /**
     * Argument order follows the column order read by SQL_Utils_Servicos.SelectServico. Every
     * parameter is a String, so swapped arguments still compile.
     */
    public ObjServico(String empresa_oid, String user_oid, String oid, String nome, String valor, String duracao, String custo) {
        this.empresa_oid = empresa_oid;
        this.user_oid = user_oid;
        this.oid = oid;
        this.nome = nome;
        this.valor = valor;
        this.duracao = duracao;
        this.custo = custo;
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

    public String getCusto() {
        return custo;
    }

    public void setCusto(String custo) {
        this.custo = custo;
    }
}
