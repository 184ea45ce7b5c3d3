package com.example.appbeauty.Objects;

/**
 * A predefined message with a title (nome) and a text (mensagem) that may hold placeholders such
 * as #{Contato[Nome]}, stored in TabelaMensagens.
 */
public class ObjMsgPreDefinida {
    String empresa_oid;
    String user_oid;
    String oid;
    String nome;
    String mensagem;

    /**
     * Needed by snap.getValue(ObjMsgPreDefinida.class) when messages are downloaded or imported,
     * so keep it public and argument-free.
     */
    public ObjMsgPreDefinida(){}

    /**
     * Argument order follows the column order read by SQL_Utils_MsgPreDefinida.SelectMensagem.
     */
    public ObjMsgPreDefinida(String empresa_oid, String user_oid, String oid, String nome, String mensagem) {
        this.empresa_oid = empresa_oid;
        this.user_oid = user_oid;
        this.oid = oid;
        this.nome = nome;
        this.mensagem = mensagem;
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

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
