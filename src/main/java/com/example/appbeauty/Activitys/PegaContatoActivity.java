/*
 * Client picker. It lists the clients from SQL_Utils_Clientes, filters them as the user types, and
 * on a tap returns the client's OID and name to the caller through setResult. buscarDados clears
 * and refills the static listaContatos, and the adapter is built on that same list, so tap
 * positions index exactly what is shown. The toolbar's back arrow finishes without setting a
 * result, so the caller receives RESULT_CANCELED.
 */
package com.example.appbeauty.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.ClassesSup.ClickListener;
import com.example.appbeauty.Fragments.Clientes.AdapterClientes;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class PegaContatoActivity extends AppCompatActivity {

    private static final String TAG = "suemar";
    private RecyclerView recyclerView;
    private MaterialToolbar ToolBarMain;
    private AdapterClientes adapterClientes;
    /**
     * Public and static, so its contents outlive this screen and other classes can see them; every
     * search replaces them in place.
     */
    public static List<ObjCliente> listaContatos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sup_list_view);

        try{
            //AppBar
            ToolBarMain = findViewById(R.id.topAppBar);
            ToolBarMain.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            SetupRecycler();

        } catch (Exception e){
            Log.e(TAG, "onCreate: ", e );
        }
    }

    private void SetupRecycler(){
        try {
            //Buscar todos os clientes
            buscarContatos("");

            //Configurar adapter
            recyclerView = findViewById(R.id.recyclerVIEW_sup);
            adapterClientes = new AdapterClientes(listaContatos);

            // Sets the adapter
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapterClientes);


            //Configurar evento de clique
            recyclerView.addOnItemTouchListener(new ClickListener(getApplicationContext(), recyclerView, new ClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes listaContatos, which holds the current filtered results
                    // because the adapter displays this same list.
                    ObjCliente selectCliente = listaContatos.get(position);

                    // Retorne o OID do cliente selecionado para a Activity anterior
                    Intent intentResultado = new Intent();
                    // The caller reads the "OID" and "Cliente" extras from the returned Intent.
                    intentResultado.putExtra("OID", selectCliente.getOid());
                    intentResultado.putExtra("Cliente", selectCliente.getNome());
                    PegaContatoActivity.this.setResult(RESULT_OK, intentResultado);
                    PegaContatoActivity.this.finish();
                }
                @Override
                public void onLongItemClick(View view, int position) {
                }
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                }
            }));

        } catch (Exception e) { Log.e(TAG, "SetupRecycler: ",e ); }

        //BARRA DE BUSCA
        TextInputEditText buscarClientes = findViewById(R.id.buscarClientes_Sup);
        buscarClientes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence query, int i, int i1, int i2) {
                // Runs a new query on every change to the text, deletions included, so clearing
                // the field reloads all clients.
                buscarContatos(query.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Tries one column at a time: Nome first, then Phone1, Phone2, Nascimento and CPF, each only
     * while the list is still empty. For example, a term that matches no name but a Phone1 value
     * stops after the second query, and a term that matches nothing runs all five queries and
     * shows an empty list.
     */
    private void buscarContatos(String query) {
        if(!query.isEmpty()) {
            // escapa aspas simples para não quebrar o SQL
            query = query.replace("'", "''");
            buscarDados("AND Nome LIKE '%" + query + "%'");
            if (listaContatos.isEmpty())
                buscarDados("AND Phone1 LIKE '%" + query + "%'");
                if (listaContatos.isEmpty())
                    buscarDados("AND Phone2 LIKE '%" + query + "%'");
                    if (listaContatos.isEmpty())
                        buscarDados("AND Nascimento LIKE '%" + query + "%'");
                        if (listaContatos.isEmpty())
                            buscarDados("AND CPF LIKE '%" + query + "%'");
        }
        else {
            buscarDados("");
        }
    }

    /**
     * final_query is appended as an extra condition to the client query for the uid from
     * ObjFirebase.gUser(); an empty string adds no condition.
     */
    private void buscarDados(String final_query) {
        try {
            //Limpar lista
            listaContatos.clear();
            //pesquisar por query
            listaContatos.addAll(SQL_Utils_Clientes.SelectCliente(ObjFirebase.gUser().getUid(), final_query, getApplicationContext()));

            // Creates the adapter on first use; after that it only passes the refilled list and
            // redraws every row.
            if (adapterClientes == null) {
                adapterClientes = new AdapterClientes(listaContatos);
                recyclerView.setAdapter(adapterClientes);
            } else {
                adapterClientes.setListaContatos(listaContatos);
                adapterClientes.notifyDataSetChanged();
            }
        }
        catch(Exception e){
            Log.e(TAG, "buscarDados: " + e );
        }
    }
}
