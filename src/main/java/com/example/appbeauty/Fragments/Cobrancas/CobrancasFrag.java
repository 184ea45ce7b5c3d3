/*
 * Lists the signed-in user's unpaid appointments and filters them by the text typed in the search
 * field. onCreateView finds the views and hooks the search listener, loads the list once, then
 * sets up the recycler. After that, onResume and every keystroke reload the list through
 * buscarDados. The rows live in the static listaAgendamentos, which the adapter displays and the
 * row click reads by position, so the list and the adapter are always refreshed together.
 */
package com.example.appbeauty.Fragments.Cobrancas;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.ClassesSup.ClickListener;
import com.example.appbeauty.Fragments.Agenda.AdapterAgendamentoLista;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.Views.ViewAgendamento;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class CobrancasFrag extends Fragment {
    /**
     * Shared by every instance of this fragment. buscarDados clears and refills it in place, so
     * the adapter keeps holding the same list object.
     */
    public static List<ObjAgendamento> listaAgendamentos = new ArrayList<>();
    private static final String TAG = "appbeauty_log";
    /**
     * The appointment last tapped in the list, kept statically and passed to ViewAgendamento.
     */
    private static ObjAgendamento ObjAgendamentoselecionado;
    private View ViewPrinc;
    private RecyclerView recyclerView;
    private AdapterAgendamentoLista adapterAgendamentoLista;
    public CobrancasFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewPrinc = inflater.inflate(R.layout.fragment_clientes, container, false);

        FindersSetClickers();
        // Runs before SetupRecycler, so adapterAgendamentoLista is still null here and buscarDados
        // builds an adapter. SetupRecycler then creates another adapter over the same list and
        // sets that one.
        buscarDados("");
        SetupRecycler();

        return ViewPrinc;
    }

    private void FindersSetClickers() {
        recyclerView = ViewPrinc.findViewById(R.id.recyclerVIEW);

        TextInputEditText buscarCobrancas = ViewPrinc.findViewById(R.id.buscarClientes);
        buscarCobrancas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs the query again on every keystroke. It matches only a client name equal to the
            // whole typed text, not part of it; an empty field lists all unpaid appointments.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Single quotes are doubled so the typed text stays a SQL literal
                String query = s.length() == 0 ? "" : " AND Cliente = '" + s.toString().replace("'", "''") + "' ";

                buscarDados(query);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with no name filter each time the fragment comes back to the foreground.
        buscarDados("");
    }

    /**
     * final_query is appended after the fixed unpaid filter, so it must be empty or start with "
     * AND ". For example, typing Ana gives " AND Situacao = 'Não pago'  AND Cliente = 'Ana' ".
     */
    private void buscarDados(String final_query) {
        try {
            // Cleared before the query runs. If SelectAgendamento throws, the exception is only
            // logged and the list is left empty.
            listaAgendamentos.clear();

            String query = " AND Situacao = 'Não pago' " + final_query;
            // Rows are selected for the uid of the user that ObjFirebase.gUser() returns.
            List<ObjAgendamento> listaAgd = SQL_Utils_Agendamentos.SelectAgendamento(ObjFirebase.gUser().getUid(), query, getActivity().getApplicationContext());

            listaAgendamentos.addAll(listaAgd);

            if (adapterAgendamentoLista == null) {
                adapterAgendamentoLista = new AdapterAgendamentoLista(listaAgendamentos, getContext());
                recyclerView.setAdapter(adapterAgendamentoLista);
            } else {
                // Passes the same list object back. notifyDataSetChanged then redraws every row,
                // because no per-item changes are tracked.
                adapterAgendamentoLista.setListaAgendamentos(listaAgendamentos);
                adapterAgendamentoLista.notifyDataSetChanged();
            }

        } catch (Exception e) {
            Log.e(TAG, "buscarDados: " + e);
        }
    }

    private void SetupRecycler() {

        recyclerView = ViewPrinc.findViewById(R.id.recyclerVIEW);
        recyclerView.setVisibility(View.VISIBLE);
        adapterAgendamentoLista = new AdapterAgendamentoLista(listaAgendamentos, getContext());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that content changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapterAgendamentoLista);

        //evento de click
        recyclerView.addOnItemTouchListener(new ClickListener(
                getActivity().getApplicationContext(), recyclerView, new ClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The position indexes listaAgendamentos directly, which matches the displayed
                    // rows because the adapter shares that list. An out-of-range position ends up
                    // in the catch and is only logged.
                    ObjAgendamentoselecionado = listaAgendamentos.get(position);
                    ViewAgendamento.CriarViewAgendamento(getContext(), getActivity(), ObjAgendamentoselecionado, getActivity());
                } catch (Exception ex) {
                    Log.e(TAG, "onItemClick: ", ex);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        }));
    }
}
