/*
 * Lists the services of a booking in a RecyclerView and lets the user type a quantity for each.
 * Every row loads its service from the database by oid. On each keystroke the row recomputes the
 * total price and total duration from that service's unit price and duration, then passes the row
 * position and text to a registered listener. Each holder keeps its current TextWatcher so that a
 * rebind can detach it before new text is set.
 */
package com.example.appbeauty.Fragments.Agenda.AdicionarAgendamento;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.ClassesSup.TimeService;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;

import java.util.ArrayList;
import java.util.List;

public class AdapterAgendamento_Servicos extends RecyclerView.Adapter<AdapterAgendamento_Servicos.MyViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show here; setListaServicos
     * swaps in a new list.
     */
    private List<ObjServicoAgendado> listaServicosAgendados;
    private Context context;

    public AdapterAgendamento_Servicos(List<ObjServicoAgendado> lista, Context c){
        listaServicosAgendados = lista;
        context = c;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemLista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_lista_servicos_adicioanar_agendamento, parent, false);

        return new MyViewHolder(itemLista);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //Recuperar os serviços

        ObjServicoAgendado servicoAgendado = listaServicosAgendados.get(position);
        // The service is read from the database on every bind, filtered by the scheduled service's
        // oid, and only the first result is used.
        ObjServico objServico =
                SQL_Utils_Servicos.SelectServico(servicoAgendado.getUser_oid(),
                        " AND oid = '"+servicoAgendado.getServico_oid()+"'", context).get(0);

        holder.Nome.setText(objServico.getNome());
        // Shows the stored price with a comma as the decimal separator, so "35.5" becomes "R$
        // 35,5".
        holder.Valor.setText("R$ "+objServico.getValor().replace(".", ","));
        holder.duracaoService.setText(objServico.getDuracao());
        // The watcher of the row's previous bind is removed first, so that neither this text nor
        // later typing reaches it with another service or position.
        holder.QuantidadeServicoEditText.removeTextChangedListener(holder.watcher);
        // The stored quantity is set while no watcher is attached, so binding alone neither
        // recomputes totals nor notifies the listener.
        holder.QuantidadeServicoEditText.setText(servicoAgendado.getQuantidade());
        // The tag carries this bind's position to the watcher below.
        holder.QuantidadeServicoEditText.setTag(position);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Read from the tag at typing time, so the position always matches the most recent
                // bind of this row.
                int itemPosition = (int) holder.QuantidadeServicoEditText.getTag();
                String newText = charSequence.toString();
                // A quantity or price that does not parse gives no total, as it gives no duration.
                Float valorTotal = calcularValorTotal(newText, objServico);
                holder.valorTotal.setText(valorTotal == null ? null : "R$ "+valorTotal.toString().replace(".", ","));
                holder.duracaoService.setText(calcularDuracaoTotal(newText, objServico));
                onEditTextChanged(itemPosition, newText);

            }

            @Override
            public void afterTextChanged(Editable editable) {



            }
        };
        holder.QuantidadeServicoEditText.addTextChangedListener(holder.watcher);



    }


    /**
     * Empty text or exactly "0" counts as one unit. For example, "3" with a unit price of "25.5"
     * gives 76.5, while "00" parses to zero and gives 0.0. Returns null if either value fails to
     * parse.
     */
    public Float calcularValorTotal(String Qtd, ObjServico Servico){

        try {
            if(Qtd.equals("") || Qtd.equals("0")){
                Float ValorUnitario = Float.parseFloat(Servico.getValor());
                return ValorUnitario * 1.0f;
            }else{
                Float Quantidade = Float.parseFloat(Qtd);
                Float ValorUnitario = Float.parseFloat(Servico.getValor());
                return Quantidade * ValorUnitario;
            }

        }catch (Exception e){
            return null;
        }

    }

    /**
     * Builds one-element lists of duration and count for TimeService.somarTempos, with empty text
     * or "0" counted as 1. A quantity that is not an integer, such as "1.5", throws inside the try
     * and yields null.
     */
    public String calcularDuracaoTotal(String Qtd, ObjServico Servico){

        try {

            List<Integer> QtdList = new ArrayList<>();
            List<String> DuracaoList = new ArrayList<>();
            DuracaoList.add(Servico.getDuracao());


            if(Qtd.equals("") || Qtd.equals("0")){
                QtdList.add(1);
                return TimeService.somarTempos(DuracaoList, QtdList);
            }else{
                Integer Quantidade = Integer.parseInt(Qtd);
                QtdList.add(Quantidade);
                return TimeService.somarTempos(DuracaoList, QtdList);
            }

        }catch (Exception e){
            return null;
        }



    }



    @Override
    public int getItemCount() {
        return listaServicosAgendados.size();
    }



    /**
     * Views are looked up once per holder and reused by every bind of that row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView Nome, Valor, valorTotal, duracaoService;
        EditText QuantidadeServicoEditText;
        /**
         * Kept so the next bind can remove it; otherwise an old watcher would keep reacting with a
         * stale service and position.
         */
        TextWatcher watcher;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            Nome = itemView.findViewById(R.id.NomeService);
            Valor = itemView.findViewById(R.id.precoService);
            valorTotal = itemView.findViewById(R.id.valorTotal);
            duracaoService = itemView.findViewById(R.id.duracaoService);
            QuantidadeServicoEditText = itemView.findViewById(R.id.QuantidadeServicoEditText);

        }

    }

    /**
     * Only replaces the reference; it does not refresh the list on screen.
     */
    public void setListaServicos(List<ObjServicoAgendado> objServico){
        this.listaServicosAgendados = objServico;

    }


    private OnEditTextChangeListener editTextChangeListener;

    /**
     * Receives the row position and the typed quantity, with empty text already turned into "1".
     */
    public interface OnEditTextChangeListener {
        void onTextChanged(int position, String newText);
    }

    public void setOnEditTextChangeListener(OnEditTextChangeListener listener) {
        this.editTextChangeListener = listener;
    }

    /**
     * Does nothing when no listener is set. Empty text is reported as "1", matching how the totals
     * count it, while "0" is passed through unchanged.
     */
    private void onEditTextChanged(int position, String newText) {
        if (editTextChangeListener != null) {
            if(!newText.equals("")){
                editTextChangeListener.onTextChanged(position, newText);
            }else{
                editTextChangeListener.onTextChanged(position, "1");
            }
        }
    }

}
