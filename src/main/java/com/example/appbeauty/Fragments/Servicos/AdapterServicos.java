/*
 * Shows a list of service records as RecyclerView rows. onCreateViewHolder inflates one row layout
 * per holder, MyViewHolder keeps its three text views, and onBindViewHolder copies the name,
 * duration and price of the record at that position into them. The adapter keeps a reference to
 * the caller's list, so after that list changes the caller must notify the adapter before the rows
 * update.
 */
package com.example.appbeauty.Fragments.Servicos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.R;

import java.util.List;

public class AdapterServicos extends RecyclerView.Adapter<AdapterServicos.MyViewHolder>{

    private List<ObjServico> ListaServicos;

    public AdapterServicos(List<ObjServico> lista) {
        this.ListaServicos = lista;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView
                Nome,
                Duracao,
                Preco
                ;

        public MyViewHolder(View itemView){
            super(itemView);
            Nome = itemView.findViewById(R.id.NomeService);
            Duracao = itemView.findViewById(R.id.duracaoService);
            Preco = itemView.findViewById(R.id.precoService);
        }
    }

    @NonNull
    @Override
    public AdapterServicos.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_lista_servicos, parent, false);
        return new AdapterServicos.MyViewHolder(itemLista);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterServicos.MyViewHolder holder, int position) {
        ObjServico Servico = ListaServicos.get(position);

        holder.Nome.setText(Servico.getNome());
        holder.Duracao.setText(Servico.getDuracao());
        // The price is shown with a comma as the decimal mark: a stored "45.5" displays as "R$
        // 45,5". replace returns a new string, so the stored value keeps its dot.
        holder.Preco.setText("R$ " + Servico.getValor().replace(".",","));
    }

    @Override
    public int getItemCount() {
        return ListaServicos.size();
    }

    public void setListaServicos(List<ObjServico> servicos) {
        this.ListaServicos = servicos;
    }
}
