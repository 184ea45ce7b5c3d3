/*
 * Links one service, by servico_oid, to one appointment, by agendamento_oid, with its duration and
 * quantity, scoped by company and user ids. BancoTasks builds it from the "servicos_agendados"
 * table with snap.getValue and hands it to SQL_Utils_ServicoAgendado.InsertServicoAgendado.
 */
package com.example.appbeauty.Objects;

public class ObjServicoAgendado {
    String empresa_oid;
    String user_oid;
    String oid;
    String servico_oid;
    /**
     * Duration and quantity are text, as in ObjAgendamento. Nothing here parses them, so a value
     * like "2" must be converted by the caller before any arithmetic.
     */
    String duracao;
    String agendamento_oid;
    String quantidade;

    /**
     * The mapper behind snap.getValue needs this empty constructor to create the instance.
     */
    public ObjServicoAgendado() {}

    public ObjServicoAgendado(String empresa_oid, String user_oid, String oid, String servico_oid, String duracao, String agendamento_oid, String quantidade) {
        this.empresa_oid = empresa_oid;
        this.user_oid = user_oid;
        this.oid = oid;
        this.servico_oid = servico_oid;
        this.duracao = duracao;
        this.agendamento_oid = agendamento_oid;
        this.quantidade = quantidade;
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

    public String getServico_oid() {
        return servico_oid;
    }

    public void setServico_oid(String servico_oid) {
        this.servico_oid = servico_oid;
    }

    public String getDuracao() {
        return duracao;
    }

    public void setDuracao(String duracao) {
        this.duracao = duracao;
    }

    public String getAgendamento_oid() {
        return agendamento_oid;
    }

    public void setAgendamento_oid(String agendamento_oid) {
        this.agendamento_oid = agendamento_oid;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }
}
