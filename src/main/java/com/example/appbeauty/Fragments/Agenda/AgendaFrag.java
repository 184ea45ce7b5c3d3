/*
 * Shows one day's appointments and lets the user change the day or add an appointment.
 * dataSelecionada is the state every path writes: the date picker, the Hoje button and the result
 * of AdicionarAgendamentoActivity set it, and then buscarDados reloads the list for that day.
 * onResume also calls buscarDados, so the list is read again each time the fragment comes back
 * into view. The list object is shared with the adapter and refilled in place. A tap on a row
 * opens the appointment dialog of ViewAgendamento.
 */
package com.example.appbeauty.Fragments.Agenda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.ClassesSup.ClickListener;
import com.example.appbeauty.Fragments.Agenda.AdicionarAgendamento.AdicionarAgendamentoActivity;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.R;
import com.example.appbeauty.Views.ViewAgendamento;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/**
 * Agenda: the appointments of the chosen day, in the order of their start times.
 */
public class AgendaFrag extends Fragment {

    private static final String TAG = "appbeauty_log";
    private View ViewPrinc;
    private TextView textDia;
    private RecyclerView recyclerView;
    private AdapterAgendamentoLista adapterAgendamentoLista;
    /**
     * The same instance is handed to the adapter in SetupRecycler, so it must be cleared and
     * refilled, never replaced by a new list.
     */
    private List<ObjAgendamento> listaAgendamentos = new ArrayList<>();
    /**
     * Set when the fragment is constructed, so it starts on today and keeps a picked day while
     * this instance lives.
     */
    private LocalDate dataSelecionada = LocalDate.now();

    // AdicionarAgendamentoActivity returns the day of the saved appointment in "Data"
    private final ActivityResultLauncher<Intent> adicionarAgendamento = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled add, or one without a result Intent, leaves the shown day as it was.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Jumps to the day of the appointment just saved, so it is visible even when
                    // it was booked for another day.
                    dataSelecionada = CalendarUtils.convertStringToDate(result.getData().getStringExtra("Data"));
                    buscarDados();
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPrinc = inflater.inflate(R.layout.layout_lista_agendamentos, container, false);

        textDia = ViewPrinc.findViewById(R.id.textDiaAtualAgendamento);
        textDia.setOnClickListener(v -> escolherData());

        Button hoje = ViewPrinc.findViewById(R.id.Hojebutton);
        hoje.setOnClickListener(v -> {
            dataSelecionada = LocalDate.now();
            buscarDados();
        });

        // The toolbar belongs to MainActivity, and main_item exists only because MainActivity
        // inflates topbar_agenda before adding this fragment. Returning false leaves the click
        // unconsumed.
        MaterialToolbar ToolBarMain = getActivity().findViewById(R.id.topAppBar);
        ToolBarMain.getMenu().findItem(R.id.main_item).setOnMenuItemClickListener(item -> {
            adicionarAgendamento.launch(new Intent(getContext(), AdicionarAgendamentoActivity.class));
            return false;
        });

        // Runs after ViewPrinc is assigned, because SetupRecycler looks the list up inside it.
        SetupRecycler();
        return ViewPrinc;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is also the first load, since onCreateView only sets up the empty list.
        buscarDados();
    }

    /**
     * Needs onCreateView to have run, since it writes textDia and notifies the adapter. Any
     * exception on the way is only logged.
     */
    private void buscarDados() {
        try {
            textDia.setText(CalendarUtils.diaExtenso(dataSelecionada));
            listaAgendamentos.clear();
            // The rows come from AgendamentosUtils.AgendamentosPorData for the signed-in user's
            // uid and the selected day, in the order that call returns.
            listaAgendamentos.addAll(AgendamentosUtils.AgendamentosPorData(ObjFirebase.gUser().getUid(), getContext(), dataSelecionada));
            adapterAgendamentoLista.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, "buscarDados: " + e);
        }
    }

    private void escolherData() {
        MaterialDatePicker<Long> datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Selecione uma data").build();
        // The picker's selection is milliseconds at UTC midnight of the chosen day
        datePicker.addOnPositiveButtonClickListener(selection -> {
            // The day is read in UTC rather than the device zone. For example, 17 Dec 2025 arrives
            // as 1765929600000; read in UTC-3 it would be 21:00 on 16 Dec, one day early.
            dataSelecionada = Instant.ofEpochMilli(selection).atZone(ZoneOffset.UTC).toLocalDate();
            buscarDados();
        });
        // The tag lets code look the picker up in the parent fragment manager.
        datePicker.show(getParentFragmentManager(), "DATE_PICKER");
    }

    private void SetupRecycler() {
        recyclerView = ViewPrinc.findViewById(R.id.recyclerVIEW);
        adapterAgendamentoLista = new AdapterAgendamentoLista(listaAgendamentos, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterAgendamentoLista);

        // ClickListener reports taps with the adapter position, which indexes listaAgendamentos
        // because the adapter shows that same list.
        recyclerView.addOnItemTouchListener(new ClickListener(
                getContext(), recyclerView, new ClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ViewAgendamento.CriarViewAgendamento(getContext(), getActivity(), listaAgendamentos.get(position), getActivity());
            }

            // Long presses and the AdapterView variant are not used on this screen, so both do
            // nothing.
            @Override
            public void onLongItemClick(View view, int position) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        }));
    }
}
