/*
 * Shows ObjMsgPreDefinida items in a RecyclerView, one row per message with only its name. The
 * adapter holds the list reference it is given and reads it at bind time.
 */
package com.example.appbeauty.Fragments.MsgPreDefinida;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Objects.ObjMsgPreDefinida;
import com.example.appbeauty.R;

import java.util.List;

public class AdapterMensagens extends RecyclerView.Adapter<AdapterMensagens.MyViewHolder> {

    /**
     * The caller's list itself, not a copy.
     */
    private List<ObjMsgPreDefinida> listaMensagens;
    private static final String TAG = "AppBeauty";

    public AdapterMensagens(List<ObjMsgPreDefinida> lista) {
        this.listaMensagens = lista;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemLista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_lista_mensagens, parent, false);

        return new MyViewHolder(itemLista);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ObjMsgPreDefinida Mensagem = listaMensagens.get(position);

        holder.Nome.setText(Mensagem.getNome());
    }

    @Override
    public int getItemCount() {
        // The size of the current list; an empty list shows no rows.
        return listaMensagens.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView Nome;

        public MyViewHolder(View itemView) {
            super(itemView);

            Nome = itemView.findViewById(R.id.nomeMensagem);
        }
    }

    /**
     * Swaps the backing list without notifying the adapter; the rows reflect the new list only
     * once the adapter is notified.
     */
    public void setListaMensagens(List<ObjMsgPreDefinida> objMensagens) {
        this.listaMensagens = objMensagens;
    }
}
