/*
 * Pairs a service name with its revenue, and finds the five services with the most revenue across
 * a list of appointments. calcularReceitaPorServico loads each appointment's booked services and
 * then each service's record, and sums price times quantity per service name. It returns the five
 * largest totals in descending order.
 */
package com.example.appbeauty.Fragments.Servicos;

import android.content.Context;

import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ReceitaPorServico {
    String nome;
    float receita;

    public ReceitaPorServico(String nome, float receita){
        this.nome = nome;
        this.receita = receita;
    }

    public float getReceita() {
        return receita;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setReceita(float receita) {
        this.receita = receita;
    }

    public static List<ReceitaPorServico> calcularReceitaPorServico(List<ObjAgendamento> agendamentos,Context context) {
        Map<String, BigDecimal> receitaPorServico = new HashMap<>();

        for (ObjAgendamento agendamento : agendamentos) {
            // This runs one query per appointment plus one query per booked service, so an
            // appointment with n booked services costs 1 + n queries.
            List<ObjServicoAgendado> servicosAgendados = SQL_Utils_ServicoAgendado.SelectServicosAgendados(
                    agendamento.getUser_oid()," AND agendamento_oid = '" + agendamento.getOid() + "'",context
            );
            for (ObjServicoAgendado servicoAgendado : servicosAgendados) {
                ObjServico objServico = SQL_Utils_Servicos.SelectServico(
                        servicoAgendado.getUser_oid()," AND oid = '" + servicoAgendado.getServico_oid() + "'",context
                ).get(0);
                // Valor must parse as a float with a dot as decimal mark, or NumberFormatException
                // reaches the caller. new BigDecimal keeps the float's binary value, so "0.1"
                // becomes 0.100000001490116119384765625.
                BigDecimal valorServico = new BigDecimal(Float.parseFloat(objServico.getValor()));
                // Totals are keyed by service name, so two services with the same name are added
                // together.
                BigDecimal receitaAtual = receitaPorServico.getOrDefault(objServico.getNome(), BigDecimal.ZERO);
                int quantidade = Integer.parseInt(servicoAgendado.getQuantidade());
                // For example, a price of 50 with a quantity of 3 adds 150 to that name's running
                // total.
                receitaAtual = receitaAtual.add(valorServico.multiply(BigDecimal.valueOf(quantidade)));
                receitaPorServico.put(objServico.getNome(), receitaAtual);
            }
        }
        // Convertendo o mapa em uma lista de ReceitaPorServico
        List<ReceitaPorServico> listaReceitas = receitaPorServico.entrySet().stream()
                .map(entry -> new ReceitaPorServico(entry.getKey(), Float.parseFloat(entry.getValue().toString())))
                .collect(Collectors.toList());

        // Ordenando a lista de acordo com o total decrescente
        listaReceitas.sort(Comparator.comparing(ReceitaPorServico::getReceita).reversed());

        // Retornando os 5 primeiros elementos
        return listaReceitas.stream().limit(5).collect(Collectors.toList());
    }
}
