/*
 * Converts durations written as "H h M min" to minutes and back, and sums them weighted by
 * quantities. Each summing method passes its durations through converterParaMinutos, adds up the
 * minutes, and hands the total to converterParaFormato; somarTemposUnit and somarTemposList first
 * look up each scheduled service's duration in the database by user and service oid. A separate
 * helper parses "HH:mm" clock times.
 */
package com.example.appbeauty.ClassesSup;

import android.content.Context;

import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeService {

    /**
     * The combined pattern is tried first because the minutes-only pattern would also match inside
     * "1 h 30 min" and lose the hour. "2 h 15 min" gives (2, 15), "45 min" gives (0, 45), and "2
     * h" matches neither and gives (0, 0).
     */
    public static HorasMinutos obterQuantidadeHorasMinutos(String tempoSelecionado) {
        int qtdHoras;
        int qtdMinutos;

        // Utilizar um expressão regular para extrair as horas e minutos
        Pattern pattern = Pattern.compile("(\\d+) h (\\d+) min");
        Matcher matcher = pattern.matcher(tempoSelecionado);

        if (matcher.find()) {
            qtdHoras = Integer.parseInt(matcher.group(1));
            qtdMinutos = Integer.parseInt(matcher.group(2));
            return new HorasMinutos(qtdHoras, qtdMinutos);
        } else {
            pattern = Pattern.compile("(\\d+) min");
            matcher = pattern.matcher(tempoSelecionado);

            if (matcher.find()) {
                qtdMinutos = Integer.parseInt(matcher.group(1));
                return new HorasMinutos(0, qtdMinutos);
            } else {
                // Tratamento de erro se o formato não corresponder ao esperado
                return new HorasMinutos(0, 0);
            }
        }
    }

    /**
     * Plain mutable pair with no normalisation, so "90 min" is held as 0 hours and 90 minutes.
     */
    public static class HorasMinutos {
        public int qtdHoras;
        public int qtdMinutos;

        public HorasMinutos(int qtdHoras, int qtdMinutos) {
            this.qtdHoras = qtdHoras;
            this.qtdMinutos = qtdMinutos;
        }
    }

    /**
     * Each duration counts as many times as its matching quantity: times "1 h 30 min" and "45 min"
     * with quantities 2 and 1 give 225 minutes, returned as "3 h 45 min".
     */
    public static String somarTempos(List<String> tempos, List<Integer> quantidades) {
        if (tempos.size() != quantidades.size()) {
            throw new IllegalArgumentException("Listas de tempos e quantidades devem ter o mesmo tamanho");
        }

        int totalMinutos = 0;

        for (int i = 0; i < tempos.size(); i++) {
            totalMinutos += converterParaMinutos(tempos.get(i)) * quantidades.get(i);
        }

        // Converta o total de minutos para o formato desejado
        return converterParaFormato(totalMinutos);
    }

    public static String somarTemposUnit (ObjServicoAgendado objServicoAgendado, Context context){
        int totalMinutos = 0;

        List<ObjServico> objServicos = SQL_Utils_Servicos.SelectServico(objServicoAgendado.getUser_oid(), " AND oid = '" + objServicoAgendado.getServico_oid() + "'", context);
        // get(0) throws when no service matches the oid, and a non-numeric quantity makes parseInt
        // throw below.
        ObjServico objServico = objServicos.get(0);

        totalMinutos += converterParaMinutos(objServico.getDuracao()) * Integer.parseInt(objServicoAgendado.getQuantidade());

        // Converta o total de minutos para o formato desejado
        return converterParaFormato(totalMinutos);
    }

    public static String somarTemposList(List<ObjServicoAgendado> objServicoAgendados, Context context) {
        int totalMinutos = 0;

        for (int i = 0; i < objServicoAgendados.size(); i++) {
            List<ObjServico> objServicos = SQL_Utils_Servicos.SelectServico(objServicoAgendados.get(i).getUser_oid(), " AND oid = '" + objServicoAgendados.get(i).getServico_oid() + "'", context);
            ObjServico objServico = objServicos.get(0);

            totalMinutos += converterParaMinutos(objServico.getDuracao()) * Integer.parseInt(objServicoAgendados.get(i).getQuantidade());
        }

        // Converta o total de minutos para o formato desejado
        return converterParaFormato(totalMinutos);
    }

    /**
     * Each token "h" or "min" (optionally with a dot) takes the token before it as its number; a
     * unit written as the first token throws, forms like "1h" are ignored, and a repeated unit
     * keeps its last value. "1 h 30 min" gives 90.
     */
    private static int converterParaMinutos(String tempo) {
        String[] partes = tempo.split("\\s+");
        int horas = 0;
        int minutos = 0;

        for (int i = 0; i < partes.length; i++) {
            if (partes[i].equals("h") || partes[i].equals("h.") || partes[i].equals("h ")) {
                horas = Integer.parseInt(partes[i - 1]);
            } else if (partes[i].equals("min") || partes[i].equals("min.") || partes[i].equals("min ")) {
                minutos = Integer.parseInt(partes[i - 1]);
            }
        }

        return horas * 60 + minutos;
    }

    private static String converterParaFormato(int minutos) {
        // Both parts are always printed, so 45 gives "0 h 45 min", which converterParaMinutos
        // reads back as 45.
        int horas = minutos / 60;
        minutos = minutos % 60;
        return String.format("%d h %d min", horas, minutos);
    }

    public static LocalTime convertStringToLocalTime(String inputTimeString) {
        // Define o formato do DateTimeFormatter correspondente à string de entrada
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");

        // Analisa a string usando o DateTimeFormatter e obtém um LocalTime
        return LocalTime.parse(inputTimeString, formatter);
    }

}
