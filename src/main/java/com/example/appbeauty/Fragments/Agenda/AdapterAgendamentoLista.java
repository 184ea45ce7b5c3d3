/*
 * Feeds a RecyclerView with one row per appointment. Each bind resolves the appointment's client,
 * its first scheduled service and that service's name through three oid queries in turn, then
 * fills the situation, time range and value from the appointment itself. The list is held by
 * reference; setListaAgendamentos swaps it without raising any change notification.
 */
package com.example.appbeauty.Fragments.Agenda;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;

import java.util.List;

public class AdapterAgendamentoLista extends RecyclerView.Adapter<AdapterAgendamentoLista.MyViewHolder> {

    private List<ObjAgendamento> listaAgendamentos;
    private Context context;
    private static final String TAG = "applog";

    /**
     * Stores the caller's list itself, so getItemCount and onBindViewHolder read whatever that
     * list holds at the time they run.
     */
    public AdapterAgendamentoLista (List<ObjAgendamento> listaagendamentos, Context c){
        this.listaAgendamentos = listaagendamentos;
        context = c;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only for layout parameters.
        View itemLista = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agendamento, parent, false);
        return new MyViewHolder(itemLista);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any exception, including an empty result at get(0), is only logged. The texts are
        // cleared first, so the fields not yet set stay empty rather than show a recycled row's.
        holder.Cliente.setText("");
        holder.Servico.setText("");
        holder.Situacao.setText("");
        holder.Horarios.setText("");
        holder.Valor.setText("");
        try {
            ObjAgendamento Agendamento = listaAgendamentos.get(position);

            // The three lookups run on every bind, on the thread that binds the row. Each filter
            // is appended to the query text with the oid inside quotes.
            List<ObjCliente> objClientes = SQL_Utils_Clientes.SelectCliente(Agendamento.getUser_oid(), " AND oid = '" + Agendamento.getCliente_oid() + "'", context);
            ObjCliente objCliente = objClientes.get(0);
            holder.Cliente.setText(objCliente.getNome());

            List<ObjServicoAgendado> objServicoAgendados = SQL_Utils_ServicoAgendado.SelectServicosAgendados(Agendamento.getUser_oid(), " AND agendamento_oid = '" + Agendamento.getOid() + "'", context);
            // Only the first scheduled service is shown, even when the appointment has several.
            ObjServicoAgendado objServicoAgendado = objServicoAgendados.get(0);

            List<ObjServico> objServicos = SQL_Utils_Servicos.SelectServico(objServicoAgendado.getUser_oid(), " AND oid = '" + objServicoAgendado.getServico_oid() + "'", context);
            ObjServico objServico = objServicos.get(0);
            holder.Servico.setText(objServico.getNome());

            holder.Situacao.setText(Agendamento.getSituacao());
            holder.Horarios.setText(Agendamento.getHorario_inicial().toString() + " ~ " + Agendamento.getHorario_final().toString());
            // Dots become commas, so a value of "50.00" shows as "R$ 50,00".
            holder.Valor.setText("R$ " + Agendamento.getValor().replace(".", ","));
        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder: ", e);
        }
    }

    public void setListaAgendamentos(List<ObjAgendamento> listaAgendamentos) {
        this.listaAgendamentos = listaAgendamentos;
    }

    @Override
    public int getItemCount() {
        // A null list throws here, as nothing replaces it with an empty one.
        return listaAgendamentos.size();
    }


    /**
     * Looks up the five text views once per inflated row so later binds reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView Cliente;
        TextView Servico;
        TextView Situacao;
        TextView Horarios;
        TextView Valor;

        public MyViewHolder(View itemView) {
            super(itemView);
            Cliente = itemView.findViewById(R.id.textClienteAgendamento);
            Servico = itemView.findViewById(R.id.textServicoAgendamento);
            Situacao = itemView.findViewById(R.id.textSituacaoAgendamento);
            Horarios = itemView.findViewById(R.id.textHorariosAgendamento);
            Valor = itemView.findViewById(R.id.textValorAgendamento);
        }
    }

}
