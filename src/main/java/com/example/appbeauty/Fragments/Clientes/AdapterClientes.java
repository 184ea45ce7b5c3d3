/*
 * Displays a list of ObjCliente entries in a RecyclerView, one row per client showing its name and
 * first phone number. The adapter keeps a reference to the caller's list instead of its own copy,
 * and replacing that list through updateList redraws every row.
 */
package com.example.appbeauty.Fragments.Clientes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.R;

import java.util.List;

public class AdapterClientes extends RecyclerView.Adapter<AdapterClientes.MyViewHolder> {

    private static final String TAG = "appbeauty";
    private List<ObjCliente> listaContatos;

    /**
     * The list is stored as given; later changes to it show only after a notify call on this
     * adapter.
     */
    public AdapterClientes(List<ObjCliente> lista) {
        this.listaContatos = lista;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_lista_contatos, parent, false);
        return new MyViewHolder(itemLista);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        ObjCliente Contato = listaContatos.get(position);

        holder.Nome.setText(Contato.getNome());
        // Only Phone1 is shown; Phone2 is not part of the row.
        holder.Numero.setText(Contato.getPhone1());

    }

    @Override
    public int getItemCount() {
        return listaContatos.size();
    }


    /**
     * Swaps the list without notifying, so rows already on screen keep their old contents until
     * the adapter is notified.
     */
    public void setListaContatos(List<ObjCliente> objClientes) {
        listaContatos = objClientes;
    }

    public void updateList(List<ObjCliente> newList) {
        listaContatos = newList;
        notifyDataSetChanged(); // Atualiza a interface do usuário
    }

    /**
     * Caches the two TextViews once per inflated row so that onBindViewHolder does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView Nome;
        TextView Numero;

        public MyViewHolder(View itemView) {
            super(itemView);
            Nome = itemView.findViewById(R.id.nomeContato);
            Numero = itemView.findViewById(R.id.numeroContato);
        }
    }
}
