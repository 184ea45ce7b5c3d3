package com.example.appbeauty.Activitys.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Objects.ObjFoto;
import com.example.appbeauty.R;

import java.util.List;

/**
 * Shows one row per ObjFoto, with the image found at its caminho Uri. It keeps the list reference
 * it is given, so the caller's later changes show once the caller calls notifyDataSetChanged.
 * Clicks are handled by the caller through ClickListener.
 */
public class FotoAdapter extends RecyclerView.Adapter<FotoAdapter.MyViewHolder> {

    private List<ObjFoto> ListaFotos;

    /**
     * The list may be null (FotosActivity passes null when the query failed); it then shows no
     * rows. The context is not kept: rows are inflated with the parent's context, which carries
     * the activity theme, while callers pass the application context.
     */
    public FotoAdapter(List<ObjFoto> lista, Context context) {
        this.ListaFotos = lista;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView Imagem;

        public MyViewHolder(View itemView) {
            super(itemView);
            Imagem = itemView.findViewById(R.id.imageView);
        }
    }

    @NonNull
    @Override
    public FotoAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_fotos, parent, false);
        return new FotoAdapter.MyViewHolder(itemLista);
    }

    @Override
    public void onBindViewHolder(@NonNull FotoAdapter.MyViewHolder holder, int position) {
        ObjFoto Foto = ListaFotos.get(position);
        String caminho = Foto.getCaminho();
        // A null or "null" caminho (String.valueOf of a null field) clears the recycled image
        // instead of showing the previous row's picture. An Uri that can no longer be opened
        // (e.g. a gallery permission that expired) is logged by ImageView and shows nothing.
        if (caminho == null || caminho.isEmpty() || caminho.equals("null")) {
            holder.Imagem.setImageDrawable(null);
        } else {
            holder.Imagem.setImageURI(Uri.parse(caminho));
        }
    }

    @Override
    public int getItemCount() {
        return ListaFotos == null ? 0 : ListaFotos.size();
    }

    /**
     * This only swaps the reference. The caller must call notifyDataSetChanged afterwards, as
     * FotosActivity does.
     */
    public void setListaFotos(List<ObjFoto> fotos) {
        this.ListaFotos = fotos;
    }
}
