package com.example.appbeauty.Fragments.Agenda;

import android.content.Context;

import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

public class AgendamentosUtils {

    /**
     * Shared static list that every query below overwrites, so it always holds the last user
     * fetched.
     */
    private static List<ObjAgendamento> listAgendamentos = new ArrayList<>();

    private static void buscarAgendamentos(String UserOID, Context context){
        // Ordered by start time, and the filters keep that order in their results.
        listAgendamentos = SQL_Utils_Agendamentos.SelectAgendamento(UserOID, " ORDER BY horario_inicial", context);
    }

    public static List<ObjAgendamento> AgendamentosPorMes(String UserOID, Context context, LocalDate date) {
        // Procura agendamentos na base de dados
        buscarAgendamentos(UserOID, context);

        // Filtra pela data do mês e ano inserido
        List<ObjAgendamento> objAgendamentos = new ArrayList<>();
        for (ObjAgendamento objAgendamento: listAgendamentos){
            // Both month and year are compared, so the same month of another year is excluded.
            if (objAgendamento.getData().getMonth().equals(date.getMonth())) {
                if (objAgendamento.getData().getYear() == date.getYear()) {
                    objAgendamentos.add(objAgendamento);
                }
            }
        }

        return objAgendamentos;
    }

    public static List<ObjAgendamento> AgendamentosPorData(String UserOID, Context context, LocalDate date) {
        // Procura agendamentos na base de dados
        buscarAgendamentos(UserOID, context);

        // Filtra pela data inserida
        List<ObjAgendamento> objAgendamentos = new ArrayList<>();
        for (ObjAgendamento objAgendamento: listAgendamentos){
            if (objAgendamento.getData().equals(date)) {
                objAgendamentos.add(objAgendamento);
            }
        }

        return objAgendamentos;
    }

    public enum RetornoPossibilidadeAgendamento{
        DENTRO_EXPEDIENTE,
        FORA_EXPEDIENTE,
        CONFLITO_HORARIO
    }

    /**
     * Working hours are checked before overlaps, so an out-of-hours booking returns
     * FORA_EXPEDIENTE even when it also overlaps another.
     */
    public static RetornoPossibilidadeAgendamento verificaConflito(ObjAgendamento objAgendamento, Context context){

        buscarAgendamentos(objAgendamento.getUser_oid(), context);

        // Verifique se o novo agendamento está dentro do expediente do usuário
        // get(0) throws when the user is not found.
        ObjUsuario objUsuario = SQL_Utils_Usuario.SelectUsuario(objAgendamento.getUser_oid(), "", context).get(0);
        // The limits are inclusive: starting exactly at expediente_inicial or ending exactly at
        // expediente_final is allowed.
        if (objAgendamento.getHorario_inicial().isBefore(objUsuario.getExpediente_inicial()) || objAgendamento.getHorario_final().isAfter(objUsuario.getExpediente_final())) {
            return RetornoPossibilidadeAgendamento.FORA_EXPEDIENTE;
        }

        // Itere pela lista de agendamentos existentes para verificar por conflitos
        for (ObjAgendamento agendamento : AgendamentosPorData(objAgendamento.getUser_oid(), context, objAgendamento.getData())) {
            if (agendamento.getOid().equals(objAgendamento.getOid())) continue; // its own stored times
            LocalTime inicioExistente = agendamento.getHorario_inicial();
            LocalTime fimExistente = agendamento.getHorario_final();

            // Verificar se o início do novo agendamento está dentro de algum agendamento existente
            if ((objAgendamento.getHorario_inicial().isAfter(inicioExistente) || objAgendamento.getHorario_inicial().equals(inicioExistente)) && objAgendamento.getHorario_inicial().isBefore(fimExistente)) {
                return RetornoPossibilidadeAgendamento.CONFLITO_HORARIO;
            }

            // Verificar se o fim do novo agendamento está dentro de algum agendamento existente
            if (objAgendamento.getHorario_final().isAfter(inicioExistente) && (objAgendamento.getHorario_final().isBefore(fimExistente) || objAgendamento.getHorario_final().equals(fimExistente))) {
                return RetornoPossibilidadeAgendamento.CONFLITO_HORARIO;
            }

            // Verificar se o novo agendamento engloba completamente algum agendamento existente
            if (objAgendamento.getHorario_inicial().isBefore(inicioExistente) && objAgendamento.getHorario_final().isAfter(fimExistente)) {
                return RetornoPossibilidadeAgendamento.CONFLITO_HORARIO;
            }
        }

        // Se não houver conflitos, o novo agendamento pode ser adicionado com sucesso
        return RetornoPossibilidadeAgendamento.DENTRO_EXPEDIENTE;
    }

}
