/*
 * Shows the signed-in user's clients from the local SQL store in a list, filters it as the search
 * field changes, and opens ClienteActivity for a tapped client or CriarClienteActivity from the
 * toolbar's add item. The static listaContatos is the one list shared by the adapter and the tap
 * handler: buscarDados clears and refills it in place, so the row position on screen always
 * indexes the same object. FindersSetClickers must run before any query, because buscarDados needs
 * recyclerView to attach an adapter when none exists yet.
 */
package com.example.appbeauty.Fragments.Clientes;

import android.Manifest.permission;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.ClassesSup.ClickListener;
import com.example.appbeauty.ClassesSup.Permissao;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ClientesFrag extends Fragment {
    private HashSet<String> contactsSet;
    /**
     * Static, so it outlives the fragment view and is shared by every instance; it is mutated in
     * place rather than replaced, which keeps the adapter's reference valid.
     */
    public static List<ObjCliente> listaContatos = new ArrayList<>();
    private static final String TAG = "beautylog";
    private String [] PermissoesNecessarias = new String []{
            permission.READ_CONTACTS,
            permission.ACCESS_NETWORK_STATE,
            permission.INTERNET};
    private RecyclerView recyclerView;
    private AdapterClientes adapterClientes;
    private MaterialToolbar ToolBarMain;
    private View ViewPrinc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPrinc = inflater.inflate(R.layout.fragment_clientes, container, false);
        //validar permissões
        Permissao.validarPermissao(PermissoesNecessarias, requireActivity(), 1);
        // Must precede buscarContatos: on this first query adapterClientes is still null, so
        // buscarDados sets an adapter on recyclerView, which would be null otherwise.
        // SetupRecycler then installs a fresh adapter over the same list.
        FindersSetClickers();
        buscarContatos("");
        SetupRecycler();
        return ViewPrinc;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on return, so clients saved in CriarClienteActivity appear, filtered by
        // any text still in the search field.
        buscarContatos(((TextInputEditText) ViewPrinc.findViewById(R.id.buscarClientes)).getText().toString());
    }

    private void SetupRecycler() {
        recyclerView.setVisibility(View.VISIBLE);
        //Configurar adapter
        adapterClientes = new AdapterClientes(listaContatos);
        // Configura o recycler view
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);    // Define o  layout manager
        recyclerView.setHasFixedSize(true); // Define que não iremos alterar o tamanho do recycler
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapterClientes);

//        Ao clicar chama a activity ClienteActivity
        recyclerView.addOnItemTouchListener(new ClickListener(requireContext(), recyclerView, new ClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    // The adapter shows listaContatos itself, so the tapped position maps directly
                    // to the client whose OID is sent as the "OID" extra.
                    String OID = listaContatos.get(position).getOid();
                    Intent intent = new Intent(getContext(), ClienteActivity.class);
                    intent.putExtra("OID", OID);
                    startActivity(intent);
                    Log.i(TAG, "onItemClick: " + OID);
                } catch (Exception e) {
                    Log.e(TAG, "onItemClick: ", e);
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        }));

        TextInputEditText textInputEditText = ViewPrinc.findViewById(R.id.buscarClientes);
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so each character triggers a new cascade of queries.
                buscarContatos(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    /**
     * Searches one column at a time, in the order Nome, Phone1, Phone2, Nascimento, CPF, and stops
     * at the first column that yields rows; results are never merged. For example, "98" matching
     * no name but one Phone1 shows only the Phone1 matches. An empty term loads every client.
     */
    private void buscarContatos(String searchTerm) {
        if (!searchTerm.isEmpty()){
            // Escapa aspas simples para o termo não quebrar a consulta SQL
            String termo = searchTerm.replace("'", "''");
            // The clause starts with AND, so it is passed to SelectCliente as an extra condition
            // fragment; the % on both sides makes it a substring match.
            buscarDados("AND Nome LIKE '%" + termo + "%'");
            if (listaContatos.isEmpty()){
                buscarDados("AND Phone1 LIKE '%" + termo + "%'");
            }
            if (listaContatos.isEmpty()){
                buscarDados("AND Phone2 LIKE '%" + termo + "%'");
            }
            if (listaContatos.isEmpty()){
                buscarDados("AND Nascimento LIKE '%" + termo + "%'");
            }
            if (listaContatos.isEmpty()){
                buscarDados("AND CPF LIKE '%" + termo + "%'");
            }

        } else {
            buscarDados("");
        }
    }

    /**
     * Clears the list first, so if the query throws, the list is left empty; in the search cascade
     * that empty list makes the next column be tried.
     */
    private void buscarDados(String final_query) {
        try {
            listaContatos.clear();
            listaContatos.addAll(SQL_Utils_Clientes.SelectCliente(ObjFirebase.gUser().getUid(), final_query, getActivity().getApplicationContext()));

            if (adapterClientes == null) {
                adapterClientes = new AdapterClientes(listaContatos);
                recyclerView.setAdapter(adapterClientes);

            } else {
                // The list passed in is the same instance the adapter already holds; the notify
                // call is what actually redraws the rows.
                adapterClientes.setListaContatos(listaContatos);
                adapterClientes.notifyDataSetChanged();
            }

        } catch (Exception e) {
            Log.e(TAG, "buscarDados: " + e);
        }
    }

    private void FindersSetClickers() {
        recyclerView = ViewPrinc.findViewById(R.id.recyclerVIEW);

        // The toolbar belongs to the hosting activity, not to this fragment's view, so it is
        // looked up through getActivity().
        ToolBarMain = getActivity().findViewById(R.id.topAppBar);
        MenuItem AdicionarContato = ToolBarMain.getMenu().findItem(R.id.adicionarClientesItem);
        AdicionarContato.setOnMenuItemClickListener(item -> {
            Intent intent = new Intent(requireActivity(), CriarClienteActivity.class);
            startActivity(intent);
            // Returning false leaves the click unconsumed, so the normal menu handling can still
            // run after the activity is started.
            return false;
        });
        // Hidden here because the toolbar is shared, and the import item is not used on this
        // screen.
        ToolBarMain.getMenu().findItem(R.id.importAllClientes).setVisible(false);
    }

}
