/*
 * Shows one client's details and history. The client is loaded by the "OID" intent extra, and all
 * of that client's appointments are fetched newest first into a shared list bound to a
 * RecyclerView. Summary counts are derived from that list. Buttons open WhatsApp, the dialer or
 * the edit screen, or delete the client after confirmation; deletion is refused while any
 * appointment references the client. onResume repeats the load, fetch and widget setup so that
 * edits made elsewhere appear on return. The client must be loaded before appointments are queried
 * by its oid, and the list must be filled before the counts are computed.
 */
package com.example.appbeauty.Fragments.Clientes;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.ClassesSup.ClickListener;
import com.example.appbeauty.Fragments.Agenda.AdapterAgendamentoLista;
import com.example.appbeauty.Fragments.Agenda.CalendarUtils;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Banco;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.Views.ViewAgendamento;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ClienteActivity extends AppCompatActivity {

    private static final String TAG = "appbeauty";
    private static ObjCliente Contato;

    TextView NaoComparecimentos, ultimoAtendimento, cancelamentos;
    TextView textNomeContato, textPhoneContato;

    /**
     * Public static and handed to the adapter by reference; buscarDados clears and refills this
     * same object, which is how the adapter sees new data.
     */
    public static List<ObjAgendamento> listaAgendamentos = new ArrayList<>();

    private RecyclerView recyclerView;

    private AdapterAgendamentoLista adapterAgendamentoLista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente);

        // initObj must come first because buscarDados and initWidgets read Contato. SetupRecycler
        // runs before buscarDados so that the fetch refreshes an existing adapter.
        initObj();
        SetupRecycler();
        buscarDados();
        initWidgets();
    }

    /**
     * Finds the views, fills in name and phone, computes the summary lines from listaAgendamentos
     * and attaches the four action listeners. It is called from onCreate and again from onResume,
     * so the listeners are set anew on each call. An exception is logged and leaves the rest of
     * the screen as it was.
     */
    private void initWidgets() {

        try {

            textNomeContato = findViewById(R.id.textNomeContato);
            textNomeContato.setText(Contato.getNome());

            textPhoneContato = findViewById(R.id.textPhoneContato);
            textPhoneContato.setText(Contato.getPhone1());

            NaoComparecimentos = findViewById(R.id.NaoComparecimentos);
            cancelamentos = findViewById(R.id.cancelamentos);
            ultimoAtendimento = findViewById(R.id.ultimoAtendimento);


            //valor padrão para não aparecer vazio
            NaoComparecimentos.setText("Não comparecimentos: 0");
            // Defaults are set before counting, so an empty list, or an exception while counting,
            // still shows zeros.
            cancelamentos.setText("Cancelamentos: 0");
            ultimoAtendimento.setText("Ultimo atendimento: nenhum agendamento encontrado");

            try {
                // Only a non-empty list replaces the defaults. Because buscarDados orders by Data
                // descending, element 0 is the most recent appointment and is used for the
                // last-service line.
                if (listaAgendamentos != null && listaAgendamentos.size() != 0) {

                    //set NaoComparecimentos
                    int naoComp = 0;
                    for (ObjAgendamento objAgendamento : listaAgendamentos) {
                        // Situations are compared as exact strings, so a value that differs in
                        // case or accents is not counted. An exception in either loop is swallowed
                        // by the inner catch, and the lines not yet set keep their defaults.
                        if (objAgendamento.getSituacao().equals("Não comparecimento")) {
                            naoComp++;
                        }
                    }
                    NaoComparecimentos.setText("Não comparecimentos: " + naoComp);

                    //set cancelamentos
                    int cancel = 0;
                    // Second pass over the same list. For example, situations [Cancelado, Não
                    // comparecimento, Cancelado] give "Cancelamentos: 2" and "Não comparecimentos:
                    // 1".
                    for (ObjAgendamento objAgendamento : listaAgendamentos) {
                        if (objAgendamento.getSituacao().equals("Cancelado")) {
                            cancel++;
                        }
                    }
                    cancelamentos.setText("Cancelamentos: " + cancel);

                    //set ultimo atendimento
                    ultimoAtendimento.setText("Ultimo atendimento: \n" + capitalizeFirstLetter(CalendarUtils.formatarDataExtensao_diaAbrev(listaAgendamentos.get(0).getData())));

                }
            } catch (Exception ignored) {
            }


            LinearLayout linearWhats = findViewById(R.id.linearWhats);
            linearWhats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Plays the click animation on the tapped view before the link is opened.
                    AnimarObject_forte(v);

                    // Número de telefone para o qual você deseja enviar a mensagem no formato internacional
                    String numeroTelefone = Contato.getPhone1();

                    // Criar o link do WhatsApp
                    String url = "https://api.whatsapp.com/send?phone=" + numeroTelefone;

                    // Criar a intent e iniciar a atividade do WhatsApp Messenger
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The number is appended exactly as stored in Phone1; nothing here strips
                    // spaces or adds a country code. ACTION_VIEW lets the system choose an app
                    // that can open the link.
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                }
            });

            LinearLayout linearEditarContato = findViewById(R.id.linearEditarContato);
            linearEditarContato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the oid is passed; AlterarClienteActivity reloads the client from the
                    // database itself.
                    Intent intent = new Intent(getApplicationContext(), AlterarClienteActivity.class);
                    intent.putExtra("OID", Contato.getOid());
                    startActivity(intent);

                }
            });

            LinearLayout linearLigar = findViewById(R.id.linearLigar);
            linearLigar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Número de telefone para o qual você deseja fazer a ligação
                        String numeroTelefone = Contato.getPhone1();

                        // Criar a intent e definir o URI do número de telefone
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call, so no call permission is needed.
                        dialIntent.setData(Uri.parse("tel:" + numeroTelefone));

                        // Iniciar a atividade de discagem
                        startActivity(dialIntent);

                    } catch (Exception e) {
                        Log.e(TAG, "button servico onClick: ", e);
                    }

                }
            });


            LinearLayout linearDeletar = findViewById(R.id.linearDeletar);
            linearDeletar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        AnimarObject_forte(v);

                        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(ClienteActivity.this);
                        alertDialogBuilder.setTitle("Alerta!");
                        alertDialogBuilder.setMessage("Tem certeza que deseja apagar esse Contato?");
                        alertDialogBuilder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Deletion is allowed only when no appointment references this
                                // client's oid, checked with the same escaped oid fragment used
                                // elsewhere in this class.
                                List<ObjAgendamento> listagendamentos = SQL_Utils_Agendamentos.SelectAgendamento(ObjFirebase.gUser().getUid(), " AND cliente_oid = " + DatabaseUtils.sqlEscapeString(Contato.getOid()), getApplicationContext());
                                if (listagendamentos.isEmpty()) {

                                    // apaga o objeto no banco de dados se a lista estiver vazio
                                    SQL_Banco.DeleteFromTabela(SQL_Banco.getDatabase(getApplicationContext()), " oid = " + DatabaseUtils.sqlEscapeString(Contato.getOid()), getResources().getString(R.string.TabelaClientes));

                                    // After the row is deleted from the clients table named by the
                                    // TabelaClientes string resource, the activity closes and
                                    // returns to the previous screen.
                                    dialog.dismiss();
                                    finish();
                                } else {

                                    // A second builder, shadowing the outer one, explains why the
                                    // deletion was refused; nothing is deleted on this path.
                                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(ClienteActivity.this);
                                    alertDialogBuilder.setTitle("Alerta!");
                                    alertDialogBuilder.setMessage("Esse contato tem agendamentos marcados, exclua os agendamento para poder deleta-lo");
                                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    alertDialogBuilder.show();

                                }
                            }
                        });
                        alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.show();


                    } catch (Exception e) {
                        Log.e(TAG, "button servico onClick: ", e);
                    }

                }
            });

        } catch (Exception e) {
            Log.e(TAG, "initWidgets: ", e);
        }


    }

    /**
     * Binds the shared list to the adapter before any rows are fetched. Because the list is
     * static, it may still hold data from an earlier screen until buscarDados clears it.
     */
    private void SetupRecycler() {
        recyclerView = findViewById(R.id.recyclerVIEW);
        recyclerView.setVisibility(View.VISIBLE);
        adapterAgendamentoLista = new AdapterAgendamentoLista(listaAgendamentos, getApplicationContext());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapterAgendamentoLista);

        recyclerView.addOnItemTouchListener(new ClickListener(this.getApplicationContext(), recyclerView, new ClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onItemClick(View view, int position) {

                try {
                    // The position indexes listaAgendamentos directly, which matches the rows
                    // shown because the adapter holds the same list object.
                    ObjAgendamento objAgendamentoSelecionado = listaAgendamentos.get(position);
                    // Crie e exiba a nova tela passando o ObjAgendamento como argumento
                    ViewAgendamento.CriarViewAgendamento(getApplicationContext(), ClienteActivity.this, objAgendamentoSelecionado, ClienteActivity.this);

                } catch (Exception e) {
                    Log.e(TAG, "onItemClick: ", e);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Performs the same lookup as AlterarClienteActivity: the first row matching the escaped oid
     * for the current user. get(0) throws if nothing matches. Without an extra, Contato keeps its
     * previous static value.
     */
    private void initObj() {

        Intent intent = getIntent();
        if (intent.hasExtra("OID")) {
            String id = intent.getStringExtra("OID");
            String Where = " AND oid = " + DatabaseUtils.sqlEscapeString(id);

            Contato = SQL_Utils_Clientes.SelectCliente(ObjFirebase.gUser().getUid(), Where, getApplicationContext()).get(0);
        }

    }

    /**
     * Replaces the list contents with the client's appointments, newest first. The else branch is
     * the usual one because SetupRecycler has already created the adapter; it hands over the same
     * list and asks for a full redraw. A failure is logged, possibly after the clear, which leaves
     * the list empty.
     */
    private void buscarDados() {

        try {
            //busca todos os agendamentos do cliente
            listaAgendamentos.clear();
            listaAgendamentos.addAll(SQL_Utils_Agendamentos.SelectAgendamento(ObjFirebase.gUser().getUid(), " AND cliente_oid = " + DatabaseUtils.sqlEscapeString(Contato.getOid()) + " ORDER BY Data DESC", getApplicationContext()));

            if (adapterAgendamentoLista == null){
                adapterAgendamentoLista = new AdapterAgendamentoLista(listaAgendamentos, getApplicationContext());
                recyclerView.setAdapter(adapterAgendamentoLista);
            }else{
                adapterAgendamentoLista.setListaAgendamentos(listaAgendamentos);
                adapterAgendamentoLista.notifyDataSetChanged();
            }


        } catch (Exception e) {
            Log.e(TAG, "buscarDados: " + e);
        }

    }

    /**
     * Repeats the loading sequence so that changes made in AlterarClienteActivity appear when the
     * user returns; on first launch this runs right after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        initObj();
        buscarDados();
        initWidgets();

    }

    /**
     * Plays the click_scale animation resource on the given view without delaying the action that
     * follows it.
     */
    private void AnimarObject_forte(View view) {
        Animation animacao = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click_scale);
        view.startAnimation(animacao);
    }

    /**
     * Upper-cases only the first character and leaves the rest as is, so "texto" becomes "Texto";
     * null and empty input are returned unchanged.
     */
    private String capitalizeFirstLetter(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

}
