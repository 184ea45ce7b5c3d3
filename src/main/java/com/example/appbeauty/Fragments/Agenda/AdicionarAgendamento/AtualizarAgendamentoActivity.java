/*
 * Loads one stored appointment, picked by the "OID" intent extra, with its scheduled services,
 * shows it in an editable form and writes the changes back. onCreate runs initObject to read the
 * rows, then findViewByIds (which also attaches every click handler through initWidgets),
 * setWidgets to fill the views, and setupRecyclerView. The appointment and its service list are
 * static fields that the date and time pickers, the service dialog and the quantity listener all
 * change in place. setDuracao and setValorAgendamento rebuild the duration, end time and price
 * from that list. The save button asks AgendamentosUtils for conflicts before updating the
 * appointment row and updating or inserting each service row.
 */
package com.example.appbeauty.Fragments.Agenda.AdicionarAgendamento;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Activitys.PegaContatoActivity;
import com.example.appbeauty.ClassesSup.OidGenerate;
import com.example.appbeauty.ClassesSup.TimeService;
import com.example.appbeauty.Fragments.Agenda.AgendamentosUtils;
import com.example.appbeauty.Fragments.Agenda.CalendarUtils;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reuses the add-appointment layout; initWidgets relabels its save button so the same form works
 * for editing.
 */
public class AtualizarAgendamentoActivity extends AppCompatActivity {

    private static final String TAG = "suemar";
    /**
     * clienteButton starts the client picker with this code, and onActivityResult ignores any
     * result that carries a different code.
     */
    private static final int REQUEST_CODE = 1001; // Qualquer número inteiro que identifique o resultado

    private Button selecionarData, buttonHoraSelecionada, outlinedButton, inserir_table_agendamento, clienteButton;
    private TextView TituloAgendamento, ValorTotal, DuracaoTotal;
    private RecyclerView recyclerView;
    private MaterialToolbar ToolBarMain;
    private Button buttonServicos;

    /**
     * Static, so every instance of this activity and every anonymous listener below share the same
     * appointment and list; initObject replaces them only when the intent has an "OID" extra.
     */
    private static  ObjAgendamento Agendamento = new ObjAgendamento();
    private static  List<ObjServicoAgendado> ServicosAgendados = new ArrayList<>();
    // The first rows of ServicosAgendados, up to this count, were loaded from the database; the
    // rest are added on this screen.
    private static int servicosGuardados = 0;
    /**
     * Created once by setupRecyclerView; AtualizarRecycler also creates it when it is still null,
     * so either path can come first.
     */
    private AdapterAgendamento_Servicos adapterAgendamento_Servicos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_agendamento);

        // Order matters: setWidgets reads Agendamento, which initObject loads, and writes into
        // views that findViewByIds has just looked up. The last setupRecyclerView does nothing
        // when setWidgets already built the list.
        try {
            initObject();
            findViewByIds();
            setWidgets();
            setupRecyclerView();
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
            // With no appointment to edit, the form would have no working buttons.
            finish();
        }
    }

    /**
     * Handlers are attached here, through initWidgets, before setWidgets writes the appointment's
     * values into the same views.
     */
    private void findViewByIds(){
        outlinedButton = findViewById(R.id.outlinedButton);
        buttonHoraSelecionada = findViewById(R.id.horaSelecionada);
        selecionarData = findViewById(R.id.buttonHorarioSelecionar);
        recyclerView = findViewById(R.id.recyclerViewServicosSelecionados);
        ToolBarMain = findViewById(R.id.topAppBar);
        buttonServicos = findViewById(R.id.buttonAdicionarServicos);
        inserir_table_agendamento = findViewById(R.id.adicionarAgendamentoButton);
        clienteButton = findViewById(R.id.clienteButton);
        ValorTotal = findViewById(R.id.ValorTotal);
        DuracaoTotal = findViewById(R.id.DuracaoTotal);
        initWidgets();
    }

    /**
     * Without an "OID" extra nothing is read, and the static fields keep whatever they already
     * hold.
     */
    public void initObject(){
        Intent intent = getIntent();
        if(intent.hasExtra("OID")) {
            String OID = intent.getStringExtra("OID");
            // A single quote in the OID is doubled so it stays inside the SQL literal. get(0)
            // throws when no row matches, and the catch in onCreate then skips findViewByIds,
            // setWidgets and the list setup and closes the screen.
            Agendamento = SQL_Utils_Agendamentos.SelectAgendamento(ObjFirebase.gUser().getUid(), " AND oid = '"+ OID.replace("'", "''") + "'", getApplicationContext()).get(0);
            // Services are filtered by the oid of the loaded row, not by the raw extra.
            ServicosAgendados = SQL_Utils_ServicoAgendado.SelectServicosAgendados(ObjFirebase.gUser().getUid(), "AND agendamento_oid = '" + Agendamento.getOid() + "'", getApplicationContext());
            servicosGuardados = ServicosAgendados.size();
        }
    }

    /**
     * Every step is inside one try, so a failure such as a missing client row (get(0) throws)
     * skips the remaining texts and colours as well as the list setup.
     */
    private void setWidgets() {
        try {
            selecionarData.setText(capitalizeFirstLetter(CalendarUtils.diaExtenso(Agendamento.getData())));
            buttonHoraSelecionada.setText(CalendarUtils.formattedShortTime(Agendamento.getHorario_inicial()));
            outlinedButton.setText(CalendarUtils.formattedShortTime(Agendamento.getHorario_inicial()) + "  ~  " + CalendarUtils.formattedShortTime(Agendamento.getHorario_final()));
            // The client is searched under the appointment's own user_oid rather than the
            // signed-in user's uid.
            ObjCliente objCliente = SQL_Utils_Clientes.SelectCliente(Agendamento.getUser_oid(), " AND oid = '" + Agendamento.getCliente_oid() + "'", getApplicationContext()).get(0);
            clienteButton.setText(objCliente.getNome());
            // Shows the stored value as it is; only setValorAgendamento adds the "R$ " prefix and
            // the decimal comma.
            ValorTotal.setText(Agendamento.getValor());
            DuracaoTotal.setText(Agendamento.getDuracao());
            buttonHoraSelecionada.setTextColor(Color.BLACK);
            selecionarData.setTextColor(Color.BLACK);
            clienteButton.setTextColor(Color.BLACK);
            setupRecyclerView();
        } catch (Exception e) {
            Log.e(TAG, "dataAtual: ", e);
        }
    }

    /**
     * The dialog opens at the current clock time, not at the appointment's stored start, and uses
     * 24-hour mode (the final true).
     */
    private void showTimePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                // 1. contexto
                this,

                // 2. listener para quando o usuario seleciona um hr e mn
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Quando o usuario selecionar o horario, atualiza o horario inicial
                        LocalTime time = LocalTime.of(hourOfDay, minute);
                        // The start must be set before setDuracao, because TransformarDuracao adds
                        // the duration to this start to get the end; for example 14:30 with a
                        // duration of 1 h 15 min gives 15:45.
                        Agendamento.setHorario_inicial(time);
                        setDuracao();
                        buttonHoraSelecionada.setText(CalendarUtils.formattedShortTime(Agendamento.getHorario_inicial()));
                        outlinedButton.setText(CalendarUtils.formattedShortTime(Agendamento.getHorario_inicial()) + "  ~  " + CalendarUtils.formattedShortTime(Agendamento.getHorario_final()));
                        buttonHoraSelecionada.setTextColor(Color.BLACK);
                    }
                }, currentHour, currentMinute, true);
        timePickerDialog.show();
    }

    /**
     * Only the appointment's date changes here; its start and end times stay as they were.
     */
    private void createDataPicker() {
        // Cria o construtor do DatePickerType
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        // Define o titulo do seletor de data
        builder.setTitleText("Selecione uma data");

        MaterialDatePicker<Long> datePicker = builder.build();

        datePicker.addOnPositiveButtonClickListener(
                new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {
                        LocalDate diaDoServico = Instant.ofEpochMilli(selection).atZone(ZoneId.of("UTC")).toLocalDate();
                        // The picker reports the chosen day as milliseconds at UTC midnight, so it
                        // is read in UTC.
                        Agendamento.setData(diaDoServico);
                        selecionarData.setTextColor(Color.BLACK);
                        // Shows the chosen day written out in words, with its first letter
                        // upper-cased.
                        selecionarData.setText(capitalizeFirstLetter(CalendarUtils.diaExtenso(Agendamento.getData())));
                    }
                });

        datePicker.show(getSupportFragmentManager(), "DATE_PICKER");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Verificar se o requestCode é igual a REQUEST_CODE e o resultCode é RESULT_OK
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Recuperar o nome passado
                String Nome = data.getStringExtra("Cliente");
                String OID = data.getStringExtra("OID");
                if (OID != null && Nome != null) {
                    // get(0) throws when no client row matches that OID, and this method has no
                    // catch around it.
                    ObjCliente objCliente = SQL_Utils_Clientes.SelectCliente(Agendamento.getUser_oid(), " AND oid = '" + OID.replace("'", "''") + "'", getApplicationContext()).get(0);
                    Agendamento.setCliente_oid(objCliente.getOid());
                    clienteButton.setText(objCliente.getNome());
                    clienteButton.setTextColor(Color.BLACK);
                }
            }
        }
    }

    /**
     * Each handler reads the static fields when it is clicked, so it always sees the latest picker
     * and dialog choices.
     */
    private void initWidgets() {
        try {
            recyclerView = findViewById(R.id.recyclerViewServicosSelecionados);

            inserir_table_agendamento.setText("Atualizar Agendamento");
            inserir_table_agendamento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The appointment is checked as currently edited, with the new date, times
                        // and duration.
                        AgendamentosUtils.RetornoPossibilidadeAgendamento status = AgendamentosUtils.verificaConflito(Agendamento, getApplicationContext());
                        // Only these two statuses block saving. Any other status updates the row
                        // and its services and closes the screen.
                        if (! status.equals(AgendamentosUtils.RetornoPossibilidadeAgendamento.CONFLITO_HORARIO) && ! status.equals(AgendamentosUtils.RetornoPossibilidadeAgendamento.FORA_EXPEDIENTE)) {
                            // Atualiza no SQL
                            SQL_Utils_Agendamentos.UpdateAgendamento(Agendamento, getApplicationContext());
                            // Stored rows are updated and rows added here are inserted, as the add screen does.
                            for (int i = 0; i < ServicosAgendados.size(); i++) {
                                if (i < servicosGuardados) {
                                    SQL_Utils_ServicoAgendado.UpdateServicoAgendado(ServicosAgendados.get(i), getApplicationContext());
                                } else {
                                    SQL_Utils_ServicoAgendado.InsertServicoAgendado(ServicosAgendados.get(i), getApplicationContext());
                                }
                            }
                            // The screen closes only after every write has returned; if one
                            // throws, the catch below logs it, the screen stays open, and the
                            // calls made before it have already run.
                            finish();
                        } else {
                            // Se já existe um agendamento neste horario ou o horario não esta no expediente. Emite um AlertDialog
                            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(AtualizarAgendamentoActivity.this);
                            alertDialogBuilder.setTitle("Alerta!");
                            // Picks the message that matches whichever of the two blocking
                            // statuses was returned.
                            if (status.equals(AgendamentosUtils.RetornoPossibilidadeAgendamento.CONFLITO_HORARIO)) {
                                alertDialogBuilder.setMessage("Existe um conflito de horarios, você já tem um agendamento para este horario.");
                            }else if(status.equals(AgendamentosUtils.RetornoPossibilidadeAgendamento.FORA_EXPEDIENTE)){
                                alertDialogBuilder.setMessage("O horario definido esta fora do expediente!");
                            }
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.show();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onClick: ", e);
                    }
                }
            });

            clienteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), PegaContatoActivity.class);
                    // The chosen client comes back through onActivityResult with REQUEST_CODE.
                    AtualizarAgendamentoActivity.this.startActivityForResult(intent, REQUEST_CODE);
                }
            });

            ToolBarMain.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            buttonServicos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Names of all services of the appointment's user (empty filter), in the
                        // order the query returns them; the dialog's positions index into this
                        // array.
                        final String[] arrayStrings = SQL_Utils_Servicos.SelectServico(Agendamento.getUser_oid(), "", getApplicationContext()).stream().map(ObjServico::getNome).toArray(String[]::new);
                        // Starts all false, so nothing is checked on opening; choosing a service
                        // that is already on the appointment adds another row for it.
                        final boolean[] itensSelecionados = new boolean[arrayStrings.length];
                        new MaterialAlertDialogBuilder(AtualizarAgendamentoActivity.this)
                                .setTitle("Serviços")
                                .setMultiChoiceItems(arrayStrings, itensSelecionados, new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                        itensSelecionados[which] = isChecked;
                                    }
                                })
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Each checked position becomes one new scheduled-service
                                        // row, appended after the rows already in the list.
                                        for (int i = 0; i < itensSelecionados.length; i++) {
                                            if (itensSelecionados[i]) {
                                                ObjServicoAgendado objServicoAgendado = new ObjServicoAgendado();
                                                String servicoSelecionado = arrayStrings[i];
                                                // Caso tenha encontrado o servico lhe adiciona na lista de Servicos Agendados
                                                // Aspas simples no nome sao escapadas para o literal SQL
                                                ObjServico objServico = SQL_Utils_Servicos.SelectServico(ObjFirebase.gUser().getUid(), " AND nome = '" + servicoSelecionado.replace("'", "''") + "'", getApplicationContext()).get(0);
                                                if (objServico != null) {
                                                    // A fresh oid and a position at or past
                                                    // servicosGuardados make the save loop insert this
                                                    // row rather than update it. Quantity starts at "1",
                                                    // and the duration is copied from the service.
                                                    objServicoAgendado.setOid(OidGenerate.generateOID());
                                                    objServicoAgendado.setServico_oid(objServico.getOid());
                                                    objServicoAgendado.setDuracao(objServico.getDuracao());
                                                    objServicoAgendado.setQuantidade("1");
                                                    objServicoAgendado.setAgendamento_oid(Agendamento.getOid());
                                                    objServicoAgendado.setEmpresa_oid(Agendamento.getEmpresa_oid());
                                                    objServicoAgendado.setUser_oid(Agendamento.getUser_oid());
                                                }
                                                ServicosAgendados.add(objServicoAgendado);
                                            }
                                        }
                                        // Refreshes the list, then the duration (which also moves
                                        // the end time), then the total price.
                                        AtualizarRecycler();
                                        setDuracao();
                                        setValorAgendamento();
                                    }
                                })
                                .setNegativeButton("Cancelar", null)
                                .show();
                    } catch (Exception e) {
                        Log.e(TAG, "button servico onClick: ", e);
                    }
                }
            });

            selecionarData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDataPicker();
                }
            });

            buttonHoraSelecionada.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePickerDialog();
                }
            });
        } catch (Exception e){
            Log.e(TAG, "initWidgets: ", e);
        }
    }

    /**
     * Builds the adapter over the shared ServicosAgendados list and forwards each quantity edit
     * back into that list.
     */
    private void setupRecyclerView() {
        // setWidgets sets the list up already unless it failed first; a second run would add a
        // second divider.
        if (adapterAgendamento_Servicos != null) return;
        try {
            // Criando o meu adapter personalizado
            adapterAgendamento_Servicos = new AdapterAgendamento_Servicos(ServicosAgendados, getApplicationContext());

            // Definindo o listener para detectar alterações no EditText
            adapterAgendamento_Servicos.setOnEditTextChangeListener(new AdapterAgendamento_Servicos.OnEditTextChangeListener() {
                @Override
                public void onTextChanged(int position, String newText) {
                    // Atualiza o texto na lista de dados quando o texto do EditText é alterado
                    try {
                        // Used only as a check: text such as "" or "2.5" throws, so the stored
                        // quantity keeps its old value and nothing is recalculated. Text such as
                        // "3" passes and is stored as typed.
                        Integer.parseInt(newText);
                        // Número é valido
                        ServicosAgendados.get(position).setQuantidade(newText);
                        // Price and duration both depend on quantity, so both are rebuilt after
                        // each valid edit.
                        setValorAgendamento();
                        setDuracao();
                    } catch (Exception e) {
                        Log.i(TAG, "onTextChanged: entro no catch " + e);
                    }
                }
            });

            // Configurando o RecyclerView
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);

            // Setando algumas informações adicionais para melhorar performance
            recyclerView.setHasFixedSize(true);
            // Adiciona um traço para separar os itens
            recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapterAgendamento_Servicos);
        } catch (Exception e) {
            Log.e(TAG, "setupRecyclerView: ", e);
        }
    }

    /**
     * Recomputes each row's duration through TimeService.somarTemposUnit and then the total
     * through somarTemposList. With an empty list the stored duration is kept, but the end time is
     * still rebuilt from it.
     */
    private void setDuracao(){
        // Para alterar a duracao em dentro da lista
        if (ServicosAgendados.size() != 0) {
            for (int i = 0; i < ServicosAgendados.size(); i++) {
                ServicosAgendados.get(i).setDuracao(TimeService.somarTemposUnit(ServicosAgendados.get(i), getApplicationContext()));
            }
            Agendamento.setDuracao(TimeService.somarTemposList(ServicosAgendados, getApplicationContext()));
        }
        TransformarDuracao(Agendamento.getDuracao());
    }

    /**
     * Price is the sum of quantity × unit price, where the unit price comes from each row's
     * service record; for example 2 × "35.5" plus 1 × "20" gives 91.0, shown as "R$ 91,0". If any
     * row fails to parse or to load, the catch runs before setValor, so the stored value and the
     * text stay as they were.
     */
    private void setValorAgendamento(){
        try {
            Float valorAgendamento = new Float(0);
            for (int i = 0; i < ServicosAgendados.size(); i++) {
                ObjServico servico = SQL_Utils_Servicos.SelectServico(ServicosAgendados.get(i).getUser_oid(), "AND oid = '"+ServicosAgendados.get(i).getServico_oid()+"'", getApplicationContext()).get(0);
                // Quantities are text, so each is parsed here; a value that parseInt accepted
                // earlier also parses as a float.
                Float Quantidade = Float.parseFloat(ServicosAgendados.get(i).getQuantidade());
                Float ValorUnitario = Float.parseFloat(servico.getValor());
                valorAgendamento = valorAgendamento + (Quantidade * ValorUnitario);
            }
            Agendamento.setValor(valorAgendamento.toString());
            ValorTotal.setText("R$ "+ Agendamento.getValor().replace(".", ","));
        } catch (Exception e) {
            Log.e(TAG, "setValorAgendamento: ", e);
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest untouched, for example
     * "segunda-feira" becomes "Segunda-feira".
     */
    private String capitalizeFirstLetter(String input) {
        if (input == null || input.isEmpty()) {
            return input; // Return the input as is if it's null or empty
        }
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    /**
     * Passes the same list object again and redraws every row, since rows are appended in place
     * rather than replaced.
     */
    private void AtualizarRecycler() {
        try {
            if (adapterAgendamento_Servicos == null) {
                adapterAgendamento_Servicos = new AdapterAgendamento_Servicos(ServicosAgendados, getApplicationContext());
                recyclerView.setAdapter(adapterAgendamento_Servicos);
            } else {
                adapterAgendamento_Servicos.setListaServicos(ServicosAgendados); // Atualize o adaptador com a nova lista de servicos
                adapterAgendamento_Servicos.notifyDataSetChanged(); // Notifique o adaptador de que os dados foram alterados
            }
        } catch (Exception e) {
            Log.e(TAG, "buscarDados: " + e);
        }
    }

    /**
     * Splits the duration text into hours and minutes with TimeService, adds them to the start,
     * and refreshes the duration label and the start–end button.
     */
    private void TransformarDuracao(String Tempo){
        TimeService.HorasMinutos resultado = TimeService.obterQuantidadeHorasMinutos(Tempo);
        // Acrescentando a duracao em cima do Tempo atual
        LocalTime timeFinal = Agendamento.getHorario_inicial().plusHours(resultado.qtdHoras).plusMinutes(resultado.qtdMinutos);
        Agendamento.setHorario_final(timeFinal);
        DuracaoTotal.setText(Agendamento.getDuracao());
        outlinedButton.setText(CalendarUtils.formattedShortTime(Agendamento.getHorario_inicial()) + "  ~  " + CalendarUtils.formattedShortTime(Agendamento.getHorario_final()));
    }
}
