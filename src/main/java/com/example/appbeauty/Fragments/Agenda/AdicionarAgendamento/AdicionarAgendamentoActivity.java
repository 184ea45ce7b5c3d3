/*
 * Screen that assembles a new appointment and its booked services, then stores them in the local
 * SQL tables. The static appointment and service list are the shared state: initObject rebuilds
 * both when the screen is created, and the date picker, time picker, client result and services
 * dialog each change them. After each change, setDuracao and setValorAgendamento recompute the
 * duration, end time and total from the service list and redraw the labels. The save button calls
 * AgendamentosUtils.verificaConflito first and writes rows only when it reports neither a time
 * conflict nor out-of-hours.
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
import com.example.appbeauty.Objects.ObjEmpresa;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Empresa;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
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

public class AdicionarAgendamentoActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult for the contact picker; onActivityResult acts
     * only on results carrying this code.
     */
    private static final int REQUEST_CODE= 1001;
    private static final String TAG = "AppLog";
    private Button selecionarData, buttonServicos, clienteButton, inserir_table_agendamento, outlinedButton;
    private Button buttonHoraSelecionada;
    private RecyclerView recyclerView;
    private AdapterAgendamento_Servicos adapterAgendamento_Servicos;
    private MaterialToolbar ToolBarMain;
    private TextView DuracaoTotal;
    private TextView ValorTotal;
    /**
     * Static, so the object is shared by every instance of this activity; initObject replaces it
     * on each onCreate, so it starts fresh each time the screen opens.
     */
    private static ObjAgendamento Agendamento = new ObjAgendamento();
    /**
     * Services chosen for the appointment, in selection order; the adapter, the duration and value
     * totals, and the final inserts all read this same list.
     */
    private static List<ObjServicoAgendado> ServicosAgendados = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initObject must build the appointment before dataAtual reads it, and
        // findViewByIds must bind the views before dataAtual and setupRecyclerView use them. An
        // exception in any step is logged and skips the steps after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_agendamento);
        try {
            initObject();
            findViewByIds();
            dataAtual();
            setupRecyclerView();
        } catch (Exception e){
            Log.e(TAG, "onCreate: ", e );
        }
    }
    /**
     * Binds every widget and then wires the listeners through initWidgets, so listeners are
     * attached only after all fields they touch are set.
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
    public void initObject(){

        // Takes the first user row for the signed-in Firebase uid, then loads that user's company;
        // the appointment is owned by both.
        ObjUsuario objUsuario = SQL_Utils_Usuario.SelectUsuario(ObjFirebase.gUser().getUid(), "", getApplicationContext()).get(0);
        ObjEmpresa objEmpresa = SQL_Utils_Empresa.SelectEmpresa(objUsuario.getEmpresa_oid(),  "", getApplicationContext());
        // Defaults: fresh oid, no client yet, today's date, current time truncated to the minute
        // as both start and end, status "Agendado", payment "Dinheiro", value "0" and duration "1
        // h 0 min". End equals start here; dataAtual later adds the hour.
        Agendamento = new ObjAgendamento(objEmpresa.getOid(), objUsuario.getUser_oid(), OidGenerate.generateOID(), null, LocalDate.now(), LocalTime.now().withSecond(0).withNano(0), LocalTime.now().withSecond(0).withNano(0), " - ", "Agendado", "Dinheiro", objUsuario.getNome(), "0", "1 h 0 min");
        Intent intent = getIntent();
        // A new list per screen so services from an earlier visit are not carried over into this
        // appointment.
        ServicosAgendados = new ArrayList<>();

        // Both extras are required; with only one of them the defaults from today and the current
        // time are kept.
        if(intent.hasExtra("Data_Selecionada") && intent.hasExtra("Horario_Selecionada")){
            // LocalDate.parse expects ISO text such as "2024-05-10" and throws on any other
            // format, which onCreate catches and logs.
            LocalDate data = LocalDate.parse(intent.getStringExtra("Data_Selecionada"));
            Agendamento.setData(data);
            selecionarData = findViewById(R.id.buttonHorarioSelecionar);
            // Black text marks a field the user (or the caller) has already set; the same color
            // change happens when each picker returns.
            selecionarData.setTextColor(Color.BLACK);

            LocalTime horarioInit = TimeService.convertStringToLocalTime(intent.getStringExtra("Horario_Selecionada"));

            Agendamento.setHorario_inicial(horarioInit);
            // End is set equal to start so dataAtual's one-hour addition gives the default
            // one-hour slot from the chosen time.
            Agendamento.setHorario_final(horarioInit);
            buttonHoraSelecionada = findViewById(R.id.horaSelecionada);
            buttonHoraSelecionada.setTextColor(Color.BLACK);

        }
    }


    /**
     * Fills the date, time and range buttons from the appointment and moves the end one hour past
     * the start, matching the default "1 h 0 min" duration.
     */
    private void dataAtual() {
        try {
            selecionarData.setText(capitalizeFirstLetter(CalendarUtils.diaExtenso(Agendamento.getData())));
            buttonHoraSelecionada.setText(CalendarUtils.formattedShortTime(Agendamento.getHorario_inicial()));
            // The range text adds the hour itself because the stored end is only updated on the
            // next line; e.g. start and end 14:30 show "14:30  ~  15:30" and end becomes 15:30.
            outlinedButton.setText(CalendarUtils.formattedShortTime(Agendamento.getHorario_inicial()) + "  ~  " + CalendarUtils.formattedShortTime(Agendamento.getHorario_final().plusHours(1)));
            Agendamento.setHorario_final(Agendamento.getHorario_final().plusHours(1));
        } catch (Exception e){
            Log.e(TAG, "dataAtual: ", e );
        }

    }
    /**
     * Picks a new start time; the dialog opens at the device's current clock time rather than the
     * appointment's stored start.
     */
    private void showTimePickerDialog() {
        // Obter a hora e o minuto atuais para definir os valores iniciais
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        // Criar e exibir o TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        LocalTime time = LocalTime.of(hourOfDay, minute);
                        Agendamento.setHorario_inicial(time);
                        // Must run after the new start is stored, since it recomputes the end as
                        // start plus the current duration; e.g. start 09:00 with "1 h 30 min"
                        // gives end 10:30.
                        setDuracao();
                        buttonHoraSelecionada.setText(CalendarUtils.formattedShortTime(Agendamento.getHorario_inicial()));
                        outlinedButton.setText(CalendarUtils.formattedShortTime(Agendamento.getHorario_inicial()) + "  ~  " + CalendarUtils.formattedShortTime(Agendamento.getHorario_final()));
                        buttonHoraSelecionada.setTextColor(Color.BLACK);
                    }
                },
                currentHour,
                currentMinute,
                true // true para formato de 24 horas, false para formato de 12 horas
        );

        timePickerDialog.show();
    }
    /**
     * Lets the user change only the appointment date; times, duration and services stay as they
     * are.
     */
    private void createDataPicker() {
        // Construir o MaterialDatePicker
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText("Selecione uma data");

        MaterialDatePicker<Long> datePicker = builder.build();

        // Configurar o listener para obter a data selecionada
        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                // Converter o timestamp em uma data
                LocalDate diaDoServico = Instant.ofEpochMilli(selection)
                        .atZone(ZoneId.of("UTC"))
                        .toLocalDate();
                // The picker's selection is milliseconds at UTC midnight of the chosen day, so it
                // is read in UTC.
                Agendamento.setData(diaDoServico);
                selecionarData.setTextColor(Color.BLACK);
                selecionarData.setText(capitalizeFirstLetter(CalendarUtils.diaExtenso(Agendamento.getData())));
            }
        });
        // The tag names the fragment in the support fragment manager.
        datePicker.show(getSupportFragmentManager(), "DATE_PICKER");
    }
    /**
     * Receives the client chosen in PegaContatoActivity and stores its oid on the appointment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if(data != null){
                String Nome = data.getStringExtra("Cliente");
                String OID = data.getStringExtra("OID");
                // Both extras must be present; if either is missing the result is ignored and the
                // client stays unset.
                if (OID != null && Nome != null) {
                    // Single quotes in the oid are doubled before it is placed inside the SQL
                    // literal; the first matching client of this user is taken.
                    ObjCliente objCliente = SQL_Utils_Clientes.SelectCliente( Agendamento.getUser_oid(), " AND oid = '" + OID.replace("'", "''") +"'", getApplicationContext()).get(0);
                    Agendamento.setCliente_oid(objCliente.getOid());
                    clienteButton.setText(objCliente.getNome());
                    clienteButton.setTextColor(Color.BLACK);
                }
            }
        }
    }
    /**
     * Attaches every click handler; it runs from findViewByIds, so all buttons it uses are already
     * bound.
     */
    private void initWidgets() {
        try{
            recyclerView = findViewById(R.id.recyclerViewServicosSelecionados);
            inserir_table_agendamento.setText("Adicionar Agendamento");
            inserir_table_agendamento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The conflict check runs on the current appointment state, including the
                        // end time derived from the services' duration.
                        AgendamentosUtils.RetornoPossibilidadeAgendamento status = AgendamentosUtils.verificaConflito(Agendamento, getApplicationContext());
                        // Either blocking status shows an alert and keeps the screen open with
                        // nothing written; any other status falls through to saving.
                        if(status.equals(AgendamentosUtils.RetornoPossibilidadeAgendamento.CONFLITO_HORARIO) || status.equals(AgendamentosUtils.RetornoPossibilidadeAgendamento.FORA_EXPEDIENTE)){
                            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(AdicionarAgendamentoActivity.this);
                            //configura o titulo e a menssagem
                            alertDialogBuilder.setTitle("Alerta!");
                            if (status.equals(AgendamentosUtils.RetornoPossibilidadeAgendamento.CONFLITO_HORARIO)) {
                                alertDialogBuilder.setMessage("Existe um conflito de horarios, você já tem um agendamento para este horario.");
                            } else if (status.equals(AgendamentosUtils.RetornoPossibilidadeAgendamento.FORA_EXPEDIENTE)) {
                                alertDialogBuilder.setMessage("O horario definido esta fora do expediente!");
                            }
                            //colocar botão positivo para sair do alerta
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // Criar e mostrar o AlertDialog
                            alertDialogBuilder.show();
                        }else{
                            // The appointment row is written before its services, each of which
                            // carries this appointment's oid in agendamento_oid.
                            SQL_Utils_Agendamentos.InsertAgendamento(Agendamento, getApplicationContext());
                            for(ObjServicoAgendado objServicoAgendado :ServicosAgendados) {
                                SQL_Utils_ServicoAgendado.InsertServicoAgendado(objServicoAgendado, getApplicationContext());
                            }
                            Intent intentResultado = new Intent();
                            // The caller receives the date as ISO text, e.g. "2024-05-10", in the
                            // "Data" extra alongside RESULT_OK.
                            intentResultado.putExtra("Data", Agendamento.getData().toString());
                            setResult(RESULT_OK, intentResultado);
                            finish();
                        }
                    } catch (Exception e){
                        Log.e(TAG, "onClick: ", e );
                    }

                }
            });
        // Opens the contact picker for a result; the choice comes back through onActivityResult
        // with REQUEST_CODE.
        clienteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PegaContatoActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        ToolBarMain.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the toolbar finishes without setting a result and without writing
                // anything.
                finish();
            }
        });
        buttonServicos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    List<String> strings = new ArrayList<>();
                    // Lists every service registered for the appointment's user; the names become
                    // the dialog's choices, in query order.
                    List<ObjServico> objServicoList = SQL_Utils_Servicos.SelectServico(Agendamento.getUser_oid(),  "", getApplicationContext());
                    for(ObjServico objServico : objServicoList){
                        strings.add(objServico.getNome());
                    }
                    //aqui será chamada a lista de serviços...
                    final String[] arrayStrings = strings.toArray(new String[0]);

                    // One flag per name, all unchecked when the dialog opens; indexes line up with
                    // arrayStrings.
                    final boolean[] itensSelecionados = new boolean[arrayStrings.length];

                    new MaterialAlertDialogBuilder(AdicionarAgendamentoActivity.this)
                            .setTitle("Serviços")
                            .setMultiChoiceItems(arrayStrings, itensSelecionados, new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                    // Records each toggle so the OK handler can read the final
                                    // state of every item.
                                    itensSelecionados[which] = isChecked;
                                }
                            })
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Each checked service is appended to the existing list, so
                                    // choosing the same service again in a later dialog adds a
                                    // second entry rather than replacing the first.
                                    for (int i = 0; i < itensSelecionados.length; i++) {
                                        if (itensSelecionados[i]) {
                                            ObjServicoAgendado objServicoAgendado = new ObjServicoAgendado();

                                            // aspas simples no nome são duplicadas para não quebrar a consulta
                                            String servicoSelecionado = arrayStrings[i].replace("'", "''");
                                            // The service is looked up again by its name, scoped
                                            // to the Firebase uid, and the first match is used;
                                            // two services with the same name resolve to the first
                                            // row.
                                            ObjServico objServico = SQL_Utils_Servicos.SelectServico(ObjFirebase.gUser().getUid(), " AND nome = '" + servicoSelecionado +"'", getApplicationContext()).get(0) ;
                                            if(objServico != null){
                                                objServicoAgendado.setOid(OidGenerate.generateOID());
                                                objServicoAgendado.setServico_oid(objServico.getOid());
                                                objServicoAgendado.setDuracao(objServico.getDuracao());
                                                // Each new entry starts with quantity "1"; the
                                                // adapter's text field can change it later.
                                                objServicoAgendado.setQuantidade("1");
                                                objServicoAgendado.setAgendamento_oid(Agendamento.getOid());
                                                objServicoAgendado.setEmpresa_oid(Agendamento.getEmpresa_oid());
                                                objServicoAgendado.setUser_oid(Agendamento.getUser_oid());
                                            }
                                            ServicosAgendados.add(objServicoAgendado);
                                        }
                                    }
                                    // Order: refresh the list first, then recompute duration
                                    // (which updates the end time) and value from the updated
                                    // services.
                                    AtualizarRecycler();
                                    setDuracao();
                                    setValorAgendamento();
                                }
                            })
                            .setNegativeButton("Cancelar", null)
                            .show();
                }catch (Exception e){
                    Log.e(TAG, "button servico onClick: ", e );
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

        }catch (Exception e){
            Log.e(TAG, "initWidgets: ", e );
        }
    }
    /**
     * Builds the adapter over the shared service list and hooks quantity edits so each valid
     * change updates the totals.
     */
    private void setupRecyclerView(){
        try {
            adapterAgendamento_Servicos = new AdapterAgendamento_Servicos(ServicosAgendados, getApplicationContext());
            adapterAgendamento_Servicos.setOnEditTextChangeListener(new AdapterAgendamento_Servicos.OnEditTextChangeListener() {
                @Override
                public void onTextChanged(int position, String newText) {
                    try{
                        // Used only to validate the text as an integer; blank or non-numeric input
                        // such as "" while the user is typing throws, is logged at info level, and
                        // leaves the previous quantity and totals untouched.
                        Integer.parseInt(newText);
                        // The text is stored as typed, e.g. "3", and both totals are recomputed
                        // from it.
                        ServicosAgendados.get(position).setQuantidade(newText);
                        setValorAgendamento();
                        setDuracao();
                    }catch (Exception e){
                        Log.i(TAG, "onTextChanged: entro no catch " + e );
                    }
                }
            });
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            // Fixed size tells RecyclerView that content changes do not alter the list's own
            // dimensions.
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapterAgendamento_Servicos);
        } catch (Exception e){
            Log.e(TAG, "setupRecyclerView: ", e );
        }

    }
    /**
     * With services present, each one's duration is recalculated through TimeService and the
     * appointment duration becomes their combined total; with an empty list the existing duration
     * string (initially "1 h 0 min") is kept. Either way the end time and labels are refreshed
     * from it.
     */
    private void setDuracao(){
        if(ServicosAgendados.size() != 0){
            for(int i = 0; i < ServicosAgendados.size(); i++){
                ServicosAgendados.get(i).setDuracao(TimeService.somarTemposUnit(ServicosAgendados.get(i), getApplicationContext()));
            }
            Agendamento.setDuracao(TimeService.somarTemposList(ServicosAgendados, getApplicationContext()));
        }
        TransformarDuracao(Agendamento.getDuracao());
    }

    /**
     * Total is the sum of quantity times unit price, with each price read fresh from the services
     * table by oid.
     */
    private void setValorAgendamento(){
        try {
            Float valorAgendamento = new Float(0);
            for(int i = 0; i < ServicosAgendados.size(); i++){
                ObjServico servico = SQL_Utils_Servicos.SelectServico(ServicosAgendados.get(i).getUser_oid(),  "AND oid = '" + String.valueOf(ServicosAgendados.get(i).getServico_oid()).replace("'", "''") +"'", getApplicationContext()).get(0);
                Float Quantidade = Float.parseFloat(ServicosAgendados.get(i).getQuantidade());
                Float ValorUnitario = Float.parseFloat(servico.getValor());
                // E.g. quantities 2 and 1 with prices 35.5 and 20 give 2 × 35.5 + 1 × 20 = 91.0.
                valorAgendamento = valorAgendamento + (Quantidade * ValorUnitario);
            }
            // Stored as Float text, so 91.0 becomes "91.0" and is shown as "R$ 91,0" after
            // swapping the decimal point for a comma. Any failed lookup or parse skips both the
            // store and the label update.
            Agendamento.setValor(valorAgendamento.toString());
            ValorTotal.setText("R$ " + Agendamento.getValor().replace(".", ","));
        } catch (Exception e){
            Log.e(TAG, "setValorAgendamento: ", e );
        }
    }
    /**
     * Uppercases only the first character, e.g. "quarta" becomes "Quarta"; null and empty input
     * are returned as they are.
     */
    private String capitalizeFirstLetter(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }
    /**
     * Creates the adapter if setupRecyclerView did not, otherwise hands it the current list and
     * redraws every row.
     */
    private void AtualizarRecycler(){
        try {
            if(adapterAgendamento_Servicos == null){
                adapterAgendamento_Servicos = new AdapterAgendamento_Servicos(ServicosAgendados, getApplicationContext());
                recyclerView.setAdapter(adapterAgendamento_Servicos);
            } else{
                adapterAgendamento_Servicos.setListaServicos(ServicosAgendados);
                adapterAgendamento_Servicos.notifyDataSetChanged();
            }
        } catch (Exception e){
            Log.e(TAG, "buscarDados: " + e );
        }
    }
    /**
     * Converts the duration text into hours and minutes through TimeService and sets the end as
     * start plus both.
     */
    private void TransformarDuracao(String Tempo){
        TimeService.HorasMinutos resultado = TimeService.obterQuantidadeHorasMinutos(Tempo);
        // LocalTime arithmetic wraps at midnight, so a 23:00 start with "2 h 0 min" gives an end
        // of 01:00.
        LocalTime timeFinal = Agendamento.getHorario_inicial().plusHours(resultado.qtdHoras).plusMinutes(resultado.qtdMinutos);
        Agendamento.setHorario_final(timeFinal);
        DuracaoTotal.setText(Agendamento.getDuracao());
        // Redraws the range button so it always shows the stored start and the newly derived end.
        outlinedButton.setText(CalendarUtils.formattedShortTime(Agendamento.getHorario_inicial()) + "  ~  " + CalendarUtils.formattedShortTime(Agendamento.getHorario_final()));
    }

}
