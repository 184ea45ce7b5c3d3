/*
 * Lists the current user's services with a search box and opens the add and edit screens.
 * onCreateView inflates the layout, and FinderViews binds the search field and the add item on the
 * host activity's toolbar. Then the first query runs and SetupRecycler attaches the adapter and a
 * tap handler. Each text change and each onResume refills the one static list that the adapter
 * holds, so a service saved or deleted on another screen shows up on return.
 */
package com.example.appbeauty.Fragments.Servicos;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.ClassesSup.ClickListener;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentServico extends Fragment {
    private static final String TAG = "suemar";
    /**
     * The list is public and static, so it outlives the fragment. buscarDados clears and refills
     * it in place, and the adapter and the tap handler both read from it.
     */
    public static List<ObjServico>
                listaServicos = new ArrayList<>();

    private static MaterialToolbar ToolBarMain;
    private View ViewPrinc;

    private RecyclerView recyclerView;
    private AdapterServicos adapterServicos;
    private TextInputEditText BuscarServicosEditText;
    private MenuItem adicionar_servicos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try{
            ViewPrinc = inflater.inflate(R.layout.fragment_suport, container, false);
            FinderViews();
            // This runs before SetupRecycler, so adapterServicos is still null and buscarDados
            // creates and sets an adapter. SetupRecycler then replaces it with a new adapter over
            // the same list.
            buscarServicos("");
            SetupRecycler();
        }catch (Exception e) {
            Log.e(TAG, "onCreateView: " + e);
        }

        return ViewPrinc;
    }

    @Override
    public void onResume() {
        super.onResume();

        buscarServicos("");
    }

    private void SetupRecycler(){
        recyclerView.setVisibility(View.VISIBLE);
        adapterServicos = new AdapterServicos(listaServicos);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapterServicos);

        // Configura o OnItemTouchListener
        recyclerView.addOnItemTouchListener(new ClickListener(requireContext(), recyclerView, new ClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The position indexes the shared list, which matches the rows as long as the
                    // adapter was notified after the last refill.
                    String OID = listaServicos.get(position).getOid();
                    // Abre a atividade AtualizarServicosActivity
                    Intent intent = new Intent(FragmentServico.this.getContext(), AtualizarServicosActivity.class);
                    intent.putExtra("OID", OID);
                    startActivity(intent);

                } catch (Exception e) {
                    Log.e(TAG, "onItemClick: ", e);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
                // Implemente aqui a ação para long press, se desejar
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Esta implementação não é necessária para ListView
            }
        }));
    }
    /**
     * Tries the columns in the order Nome, Valor, Duracao, Custo and stops at the first one with
     * any match, so the results never mix columns. For example, typing "30" lists services whose
     * name contains 30 if any exist, otherwise those whose price does, and so on. An empty string
     * lists all services.
     */
    private void buscarServicos(String s){
        // Escapa aspas simples para não quebrar a consulta SQL
        s = s.replace("'", "''");
        if(!s.isEmpty()){
            buscarDados(" AND Nome LIKE '%"+s+"%'");
            if(listaServicos.isEmpty()) buscarDados(" AND Valor LIKE '%"+s+"%'");
            if(listaServicos.isEmpty()) buscarDados(" AND Duracao LIKE '%"+s+"%'");
            if(listaServicos.isEmpty()) buscarDados(" AND Custo LIKE '%"+s+"%'");
        }
        else {
            buscarDados("");
        }
    }

    private void buscarDados(String final_query){
        try {
            listaServicos.clear();
            // The list is cleared before the query runs. If the query throws, the list stays empty
            // and the exception is only logged.
            listaServicos.addAll(SQL_Utils_Servicos.SelectServico(ObjFirebase.gUser().getUid(),final_query,getActivity().getApplicationContext()));

            if (adapterServicos == null) {
                adapterServicos = new AdapterServicos(listaServicos);
                recyclerView.setAdapter(adapterServicos);
            } else {
                // setListaServicos gets back the same list object the adapter already holds.
                // notifyDataSetChanged is what redraws the rows.
                adapterServicos.setListaServicos(listaServicos);
                adapterServicos.notifyDataSetChanged();
            }
        }catch (Exception e){Log.e(TAG, "buscarDados: " +  e);}
    }

    private void SetClickers() {
        BuscarServicosEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change searches with the full current text, so a single keystroke can
                // run up to four queries.
                buscarServicos(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void FinderViews(){
        //BuscarServicosEditText
        TextInputLayout inputLayout = ViewPrinc.findViewById(R.id.buscarServicosLayout);
        inputLayout.setHint("Buscar Serviços");

        BuscarServicosEditText = ViewPrinc.findViewById(R.id.buscarServicos);
        recyclerView = ViewPrinc.findViewById(R.id.RecyclerViewServices);

        // The toolbar belongs to the host activity, so its menu must contain adicionarServicoItem
        // when this view is created. Otherwise findItem returns null, and the resulting exception
        // is caught and logged in onCreateView.
        ToolBarMain = getActivity().findViewById(R.id.topAppBar);
        adicionar_servicos = ToolBarMain.getMenu().findItem(R.id.adicionarServicoItem);
        adicionar_servicos.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(FragmentServico.this.getContext(),AdicionarServicosActivity.class));
                return false;
            }
        });
        SetClickers();
    }
}
