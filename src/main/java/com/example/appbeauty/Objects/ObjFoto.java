/*
 * Plain record of a photo, tied to an appointment by agendamento_oid and to a company and user by
 * the other ids. BancoTasks builds it from the "fotos" table with snap.getValue and passes it to
 * SQL_Utils_Fotos.InsertFoto.
 */
package com.example.appbeauty.Objects;

public class ObjFoto {
    String empresa_oid;
    String user_oid;
    String oid;
    /**
     * Stored and returned unchanged; nothing here checks or resolves it.
     */
    String caminho;
    String agendamento_oid;

    /**
     * Needed by snap.getValue, which creates the instance empty and fills it through the setters.
     */
    public ObjFoto(){}

    public ObjFoto(String empresa_oid, String user_oid, String oid, String caminho, String agendamento_oid) {
        this.empresa_oid = empresa_oid;
        this.user_oid = user_oid;
        this.oid = oid;
        this.caminho = caminho;
        this.agendamento_oid = agendamento_oid;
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

    public String getCaminho() {
        return caminho;
    }

    public void setCaminho(String caminho) {
        this.caminho = caminho;
    }

    public String getAgendamento_oid() {
        return agendamento_oid;
    }

    public void setAgendamento_oid(String agendamento_oid) {
        this.agendamento_oid = agendamento_oid;
    }
}
