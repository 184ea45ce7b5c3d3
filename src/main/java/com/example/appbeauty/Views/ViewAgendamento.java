/*
 * Shows one appointment in a Material dialog, loading its client and first scheduled service from
 * the local SQL tables, and lets the user change, delete or act on it. CriarViewAgendamento stores
 * the contexts, the activity and the appointment in static fields, inflates the layout and hands
 * it to setViewsDialog, which fills the texts and attaches a click handler to each action row. The
 * edit dialogs write into the shared ObjAgendamento, save it through
 * SQL_Utils_Agendamentos.UpdateAgendamento and then refresh the main dialog. The reminder action
 * fills a stored message template with appointment, service and client fields and opens WhatsApp
 * with it.
 */
package com.example.appbeauty.Views;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.example.appbeauty.Activitys.FotosActivity;
import com.example.appbeauty.ClassesSup.TimeService;
import com.example.appbeauty.Fragments.Agenda.AdicionarAgendamento.AtualizarAgendamentoActivity;
import com.example.appbeauty.Fragments.Agenda.CalendarUtils;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjMsgPreDefinida;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Banco;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_MsgPreDefinida;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import java.net.URLEncoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every member is static, so one appointment dialog is tracked at a time, and a second
 * CriarViewAgendamento call replaces the state that open handlers read.
 */
public class ViewAgendamento {
    private static final String TAG = "agendalog";
    /**
     * Context handed to the SQL helpers, resource lookups and the click animation.
     */
    private static Context applicationContext;
    /**
     * Context that builds every dialog and the time picker.
     */
    private static Context activity_this;
    /**
     * Main dialog; the delete, edit and date/time save handlers dismiss it through this field.
     */
    private static AlertDialog alertDialogViewAgendamento;
    /**
     * Appointment shared by every handler; pickers and edit dialogs change it in place before
     * saving.
     */
    private static ObjAgendamento objAgendamentoSelecionado;
    /**
     * Starts the WhatsApp and detail activities and supplies the fragment manager for the date
     * picker.
     */
    private static Activity activity;
    /**
     * Must run before any other method, because all of them read the static fields it sets here.
     * An exception while filling the views, such as get(0) on an empty query result, is caught and
     * logged, and then the dialog is not shown.
     */
    public static void CriarViewAgendamento(Context applicationContext_, Context activity_this_, ObjAgendamento objAgendamento, Activity activity_){
        try {
            applicationContext = applicationContext_;
            activity_this = activity_this_;
            activity = activity_;
            objAgendamentoSelecionado = objAgendamento;
            LayoutInflater inflater = LayoutInflater.from(activity_this_);
            View dialogView = inflater.inflate(R.layout.view_agendamento_dialog, null);

            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity_this);
            alertDialogBuilder.setView(dialogView);
            alertDialogViewAgendamento = alertDialogBuilder.create();
            // The views are filled before show(), so the dialog opens with its data already set.
            setViewsDialog(dialogView);
            alertDialogViewAgendamento.show();
        }catch (Exception e){
            Log.e(TAG, "CriarViewAgendamento: ",e );
        }
    }

    /**
     * Receives the root view of the main dialog and is called again after each edit to rewrite the
     * texts. Each call also re-queries the database and replaces the click listeners.
     */
    private static void setViewsDialog(View dialogViewSuperior) {
        TextView textHorario = dialogViewSuperior.findViewById(R.id.textHorario);
        // Shows the range as start and end, e.g. 09:00 and 10:30 give "09:00 - 10:30".
        String HorarioString = objAgendamentoSelecionado.getHorario_inicial() + " - " + objAgendamentoSelecionado.getHorario_final();
        textHorario.setText(HorarioString);

        TextView textData = dialogViewSuperior.findViewById(R.id.textData);
        String DataString = capitalizeFirstLetter(CalendarUtils.formatarDataExtensao_diaAbrev(objAgendamentoSelecionado.getData()));
        textData.setText(DataString);

        TextView textTelefoneContato = dialogViewSuperior.findViewById(R.id.textTelefoneContato);
        // Looks the client up by the appointment's cliente_oid within its user_oid and uses the
        // first row.
        ObjCliente objCliente = SQL_Utils_Clientes.SelectCliente(objAgendamentoSelecionado.getUser_oid(),
                " AND oid = '" + objAgendamentoSelecionado.getCliente_oid() + "'",
                applicationContext).get(0);
        textTelefoneContato.setText(objCliente.getPhone1());

        TextView textNomeContato = dialogViewSuperior.findViewById(R.id.textNomeContato);
        textNomeContato.setText(capitalizeFirstLetter(objCliente.getNome()));

        TextView textServico = dialogViewSuperior.findViewById(R.id.textServico);
        // Only the first service scheduled for this appointment is shown. Its servico_oid then
        // leads to the service row that holds the name.
        ObjServicoAgendado objServicoAgendado = SQL_Utils_ServicoAgendado.SelectServicosAgendados(
                objAgendamentoSelecionado.getUser_oid(),
                " AND agendamento_oid = '" + objAgendamentoSelecionado.getOid() +"'",
                applicationContext).get(0);
        ObjServico objServico = SQL_Utils_Servicos.SelectServico(objAgendamentoSelecionado.getUser_oid(),
                " AND oid = '" + objServicoAgendado.getServico_oid() + "'",
                applicationContext).get(0);
        textServico.setText(capitalizeFirstLetter(objServico.getNome()));

        TextView textValorServico = dialogViewSuperior.findViewById(R.id.textValorServico);
        // The stored value is shown as it is, after a "R$ " prefix.
        textValorServico.setText("R$ "+objAgendamentoSelecionado.getValor());

        TextView textFormaDePagamento = dialogViewSuperior.findViewById(R.id.textFormaDePagamento);
        textFormaDePagamento.setText(objAgendamentoSelecionado.getForma_de_pagamento());

        TextView textObservacoes = dialogViewSuperior.findViewById(R.id.textObservacoes);
        textObservacoes.setText(objAgendamentoSelecionado.getObservacoes());
        TextView textSituacao = dialogViewSuperior.findViewById(R.id.textSituacao);
        textSituacao.setText(objAgendamentoSelecionado.getSituacao());
        LinearLayout linearWhats = dialogViewSuperior.findViewById(R.id.linearWhats);
        // Opens a WhatsApp chat with the client's first phone, with no message text.
        linearWhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimarObject_forte(v);
                // The client is queried again on each click, so the phone in use is the one stored
                // at click time.
                ObjCliente objClien = SQL_Utils_Clientes.SelectCliente(objAgendamentoSelecionado.getUser_oid(),
                        " AND oid = '" + objAgendamentoSelecionado.getCliente_oid() + "'",
                        applicationContext).get(0);
                String url = "https://api.whatsapp.com/send?phone=" + objClien.getPhone1();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        });

        // Asks for confirmation before deleting; nothing is removed when the user cancels.
        LinearLayout linearDeletar = dialogViewSuperior.findViewById(R.id.linearDeletar);
        linearDeletar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimarObject_forte(v);
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity_this);
                alertDialogBuilder.setTitle("Alerta!");
                alertDialogBuilder.setMessage("Tem certeza que deseja apagar esse agendamento?");
                alertDialogBuilder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the appointment row, matched on both oid and user_oid.
                        SQL_Banco.DeleteFromTabela(
                                SQL_Banco.getDatabase(applicationContext),
                                " oid = '" + objAgendamentoSelecionado.getOid() + "' " +
                                        "AND user_oid = '" + objAgendamentoSelecionado.getUser_oid() + "'",
                                applicationContext.getResources().getString(R.string.TabelaAgendamentos));
                        // Also deletes the scheduled-service rows that point to this appointment
                        // through agendamento_oid.
                        SQL_Banco.DeleteFromTabela(
                                SQL_Banco.getDatabase(applicationContext),
                                " agendamento_oid = '" + objAgendamentoSelecionado.getOid() + "' " +
                                        "AND user_oid = '" + objAgendamentoSelecionado.getUser_oid() + "'",
                                applicationContext.getResources().getString(R.string.TabelaServicosAgendados));
                        // Closes the main dialog as well, since the appointment it shows no longer
                        // exists.
                        alertDialogViewAgendamento.dismiss();
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        });

        // Lets the user pick a stored message template, fill it with this appointment's data and
        // send it on WhatsApp.
        LinearLayout linearLembrete = dialogViewSuperior.findViewById(R.id.linearLembrete);
        linearLembrete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AnimarObject_forte(v);
                    // The empty filter loads every template of the signed-in user, whose names
                    // become the choice list.
                    List<ObjMsgPreDefinida> mensagems = SQL_Utils_MsgPreDefinida.SelectMensagem(
                            ObjFirebase.gUser().getUid(),
                            "",
                            applicationContext
                    );
                    List<String> namesMensagens = new ArrayList<>();
                    for (ObjMsgPreDefinida objMsgPreDefinida : mensagems){
                        namesMensagens.add(objMsgPreDefinida.getNome());
                    }
                    String[] arrayStrings = namesMensagens.toArray(new String[0]);
                    // Held in a one-element array so the anonymous listeners can change it. -1
                    // means no item is checked, and it is also passed as the initial checked
                    // index.
                    final int[] selectedItemIndex = {-1};

                    new MaterialAlertDialogBuilder(activity_this)
                            .setTitle("Mensagens")
                            .setSingleChoiceItems(arrayStrings, selectedItemIndex[0], new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    selectedItemIndex[0] = i;

                                }
                            })
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Nenhuma mensagem escolhida
                                    if (selectedItemIndex[0] < 0) {
                                        dialog.dismiss();
                                        return;
                                    }
                                    try {
                                        // Reloads the chosen template by name. A single quote in
                                        // the name is doubled so it stays inside the SQL string
                                        // literal. With duplicate names, the first row wins.
                                        ObjMsgPreDefinida objMsgPreDefinida = SQL_Utils_MsgPreDefinida.SelectMensagem(
                                                ObjFirebase.gUser().getUid(),
                                                " AND nome = '" + arrayStrings[selectedItemIndex[0]].replace("'", "''") + "'",
                                                applicationContext
                                        ).get(0);
                                        ObjCliente objClien = SQL_Utils_Clientes.SelectCliente(objAgendamentoSelecionado.getUser_oid(),
                                                " AND oid = '" + objAgendamentoSelecionado.getCliente_oid() + "'",
                                                applicationContext).get(0);
                                        // The filled message goes to a preview dialog, where the
                                        // user can still send it or cancel.
                                        dialogEnviarMensagem(criarMensagem(objMsgPreDefinida.getMensagem(),objAgendamentoSelecionado),objClien.getPhone1());
                                    }catch (Exception e) {
                                        // Logs the chosen name before the stack trace, so a failed
                                        // lookup or fill can be traced to its template.
                                        Log.i(TAG, "onClick: " + arrayStrings[selectedItemIndex[0]]);
                                        Log.e(TAG, "onClick: ",e );
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Cancelar",null)
                            .show();

                } catch (Exception e) {
                    Log.e(TAG, "button servico onClick: ", e);
                }
            }
        });


        // Opens a dialog to move the appointment to another date and start time. The end time
        // follows from the recomputed duration.
        LinearLayout linearDataHorario = dialogViewSuperior.findViewById(R.id.linearDataHorario);
        linearDataHorario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimarObject_forte(view);
                LayoutInflater inflater = LayoutInflater.from(activity_this);
                View dialogView = inflater.inflate(R.layout.trocar_data_hora_agendamento, null);

                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity_this);
                alertDialogBuilder.setView(dialogView);
                // Created but not shown until the buttons and pickers below are wired.
                AlertDialog alertDialogViewDataHorario = alertDialogBuilder.create();

                // The pickers write into the appointment at once, so closing without saving puts
                // the stored date, times and duration back.
                LocalDate dataSalva = objAgendamentoSelecionado.getData();
                LocalTime inicioSalvo = objAgendamentoSelecionado.getHorario_inicial(), fimSalvo = objAgendamentoSelecionado.getHorario_final();
                String duracaoSalva = objAgendamentoSelecionado.getDuracao();
                alertDialogViewDataHorario.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        objAgendamentoSelecionado.setData(dataSalva);
                        objAgendamentoSelecionado.setHorario_inicial(inicioSalvo);
                        objAgendamentoSelecionado.setHorario_final(fimSalvo);
                        objAgendamentoSelecionado.setDuracao(duracaoSalva);
                    }
                });

                // cancel(), unlike dismiss(), fires the cancel listener, so closing here undoes
                // any picker changes.
                Button buttonFecharDialog = dialogView.findViewById(R.id.buttonFecharDialog);
                buttonFecharDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogViewDataHorario.cancel(); // Fechar o dialog
                    }
                });

                Button buttonSalvarDialog = dialogView.findViewById(R.id.buttonSalvarDialog);
                buttonSalvarDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves the picked date and times. The main dialog is then rebuilt from
                        // scratch through CriarViewAgendamento so it shows the new values.
                        SQL_Utils_Agendamentos.UpdateAgendamento(objAgendamentoSelecionado,
                                applicationContext);
                        alertDialogViewAgendamento.dismiss();
                        CriarViewAgendamento(
                                applicationContext,
                                activity_this,
                                objAgendamentoSelecionado,
                                activity
                        );
                        // dismiss() does not fire the cancel listener, so the saved values are
                        // kept.
                        alertDialogViewDataHorario.dismiss(); // Fechar o dialog
                    }
                });

                Button buttonHorarioSelecionar = dialogView.findViewById(R.id.buttonHorarioSelecionar);
                // The button starts with the current start time, e.g. "14:00".
                buttonHorarioSelecionar.setText(objAgendamentoSelecionado.getHorario_inicial().toString());
                buttonHorarioSelecionar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showTimePickerDialog(buttonHorarioSelecionar); // Adicionar o horário aos dados
                    }
                });

                // The date button is looked up by the id editLayoutObervacoes and shows the
                // appointment's day in words.
                Button buttonSelecionarData = dialogView.findViewById(R.id.editLayoutObervacoes);
                String DataAgendamento = capitalizeFirstLetter(CalendarUtils.diaExtenso(objAgendamentoSelecionado.getData()));
                buttonSelecionarData.setText(DataAgendamento);
                buttonSelecionarData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createDataPickerMudarAgendamento(buttonSelecionarData);
                    }
                });
                // Exibir o dialog
                alertDialogViewDataHorario.show();
            }
        });

        // Edits the observation text, starting from the stored one.
        LinearLayout linearObservacoes = dialogViewSuperior.findViewById(R.id.linearObservacoes);
        linearObservacoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimarObject_forte(view);
                LayoutInflater inflater = LayoutInflater.from(activity_this);
                View dialogView = inflater.inflate(R.layout.observacoes_dialog, null);

                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity_this);
                alertDialogBuilder.setView(dialogView);
                AlertDialog alertDialogObservacoes = alertDialogBuilder.create();

                Button buttonFecharDialog = dialogView.findViewById(R.id.buttonFecharDialog);
                buttonFecharDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogObservacoes.dismiss(); // Fechar o dialog
                    }
                });

                TextInputEditText editObservacoes = dialogView.findViewById(R.id.editObservacoes);
                editObservacoes.setText(objAgendamentoSelecionado.getObservacoes());

                Button buttonSalvarDialog = dialogView.findViewById(R.id.buttonSalvarDialog);
                buttonSalvarDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The text is written only on save; closing with the close button leaves
                        // the appointment unchanged.
                        objAgendamentoSelecionado.setObservacoes(editObservacoes.getText().toString());
                        SQL_Utils_Agendamentos.UpdateAgendamento(
                                objAgendamentoSelecionado,
                                applicationContext
                        );
                        // Refills the main dialog so it shows the new text.
                        setViewsDialog(dialogViewSuperior);
                        alertDialogObservacoes.dismiss(); // Fechar o dialog
                    }
                });


                // Exibir o dialog
                alertDialogObservacoes.show();
            }
        });

        // Lets the user choose a payment method from a radio group.
        LinearLayout linearFormadePagamento = dialogViewSuperior.findViewById(R.id.linearFormadePagamento);
        linearFormadePagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimarObject_forte(view);
                LayoutInflater inflater = LayoutInflater.from(activity_this);
                View dialogView = inflater.inflate(R.layout.layout_formade_pagamento, null);

                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity_this);
                alertDialogBuilder.setView(dialogView);
                AlertDialog alertDialogFormaDePagamento = alertDialogBuilder.create();

                Button buttonFecharDialog = dialogView.findViewById(R.id.buttonFecharDialog);
                buttonFecharDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogFormaDePagamento.dismiss(); // Fechar o dialog
                    }
                });


                Button buttonSalvarDialog = dialogView.findViewById(R.id.buttonSalvarDialog);
                buttonSalvarDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // The radio group is read only when save is clicked, so the last checked
                       // choice counts.
                       RadioGroup radioGroup = dialogView.findViewById(R.id.radio_group);

                        int selectedRadioButtonId = radioGroup.getCheckedRadioButtonId();

                        // View.NO_ID means no radio button is checked. Then nothing is saved and this
                        // dialog stays open.
                        if (selectedRadioButtonId != View.NO_ID) {
                            RadioButton selectedRadioButton = dialogView.findViewById(selectedRadioButtonId);
                            // The button's label is stored as the payment method, so what is saved
                            // is whatever the layout shows.
                            String textoSelecionado = selectedRadioButton.getText().toString();
                            objAgendamentoSelecionado.setForma_de_pagamento(textoSelecionado);
                            // This update gets the dialog context, while the other updates use the
                            // application context.
                            SQL_Utils_Agendamentos.UpdateAgendamento(
                                    objAgendamentoSelecionado,
                                    activity_this
                            );
                            setViewsDialog(dialogViewSuperior);
                            alertDialogFormaDePagamento.dismiss(); // Fechar o dialog
                        }
                    }
                });

                // Exibir o dialog
                alertDialogFormaDePagamento.show();
            }
        });

        // Lets the user choose the appointment's status from a radio group. Errors while building
        // the dialog are logged instead of thrown.
        LinearLayout linearSituacaoStatus = dialogViewSuperior.findViewById(R.id.linearSituacaoStatus);
        linearSituacaoStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AnimarObject_forte(view);
                    LayoutInflater inflater = LayoutInflater.from(activity_this);
                    View dialogView = inflater.inflate(R.layout.layout_situacao_agendamento, null);

                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity_this);
                    alertDialogBuilder.setView(dialogView);
                    AlertDialog alertDialogSituacao = alertDialogBuilder.create();

                    Button buttonFecharDialog = dialogView.findViewById(R.id.buttonFecharDialog);
                    buttonFecharDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogSituacao.dismiss(); // Fechar o dialog
                        }
                    });


                    Button buttonSalvarDialog = dialogView.findViewById(R.id.buttonSalvarDialog);
                    buttonSalvarDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RadioGroup radioGroup = dialogView.findViewById(R.id.radio_group);

                            int selectedRadioButtonId = radioGroup.getCheckedRadioButtonId();

                            // As with the payment method, nothing is saved and the dialog stays
                            // open while no option is checked.
                            if (selectedRadioButtonId != View.NO_ID) {
                                RadioButton selectedRadioButton = dialogView.findViewById(selectedRadioButtonId);
                                String textoSelecionado = selectedRadioButton.getText().toString();
                                objAgendamentoSelecionado.setSituacao(textoSelecionado);
                                SQL_Utils_Agendamentos.UpdateAgendamento(
                                        objAgendamentoSelecionado,
                                        applicationContext
                                );
                                setViewsDialog(dialogViewSuperior);
                                alertDialogSituacao.dismiss(); // Fechar o dialog
                            }
                        }
                    });

                    // Exibir o dialog
                    alertDialogSituacao.show();
                }catch (Exception e){
                    Log.e(TAG, "onClick: ",e );
                }
            }
        });

        // Opens the full edit screen, identified by the appointment oid, and closes this dialog.
        LinearLayout linearEditarAgendamento = dialogViewSuperior.findViewById(R.id.linearEditarAgendamento);
        linearEditarAgendamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimarObject_forte(view);
                // Quando o usuário clica no objeto
                // você pode iniciar a nova Activity passando o ID do objeto
                Intent intent = new Intent(applicationContext, AtualizarAgendamentoActivity.class);
                intent.putExtra("OID", objAgendamentoSelecionado.getOid()); // Passar o ID do objeto para a nova Activity
                activity.startActivity(intent);
                alertDialogViewAgendamento.dismiss();
            }
        });

        // Opens the photo screen for this appointment; this dialog stays open behind it.
        LinearLayout linearImagens = dialogViewSuperior.findViewById(R.id.linearImagens);
        linearImagens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimarObject_forte(view);
                Intent intent = new Intent(applicationContext, FotosActivity.class);
                intent.putExtra("OID", objAgendamentoSelecionado.getOid()); // Passar o ID do objeto para a nova Activity
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Plays the click_scale animation on the touched row. Every action handler calls this first.
     */
    private static void AnimarObject_forte(View view){
        Animation animacao = AnimationUtils.loadAnimation(applicationContext, R.anim.click_scale);
        view.startAnimation(animacao);
    }

    /**
     * Upper-cases only the first character, using the default locale. For example "maria silva"
     * becomes "Maria silva"; null and "" are returned as they are.
     */
    private static String capitalizeFirstLetter(String input) {
        // Verifica se a string não é nula e não está vazia
        if (input != null && !input.isEmpty()) {
            // Obtém a primeira letra e a converte para maiúscula, então concatena com o restante da string
            return input.substring(0, 1).toUpperCase() + input.substring(1);
        }
        // Se a string é nula ou vazia, retorna a string original
        return input;
    }

    /**
     * Shows a Material date picker. Confirming writes the day into the appointment and onto the
     * button, and the change stays pending until the date/time save button is clicked.
     */
    private static void createDataPickerMudarAgendamento(Button buttonSelecionarData) {
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText("Selecione uma data");
        MaterialDatePicker<Long> datePicker = builder.build();
        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                // Converte a data selecionada em LocalDate
                LocalDate diaDoServico = Instant.ofEpochMilli(selection)
                        .atZone(ZoneId.of("UTC"))
                        .toLocalDate();
                // The picker returns milliseconds for midnight UTC of the chosen day, so it is
                // read in UTC.
                objAgendamentoSelecionado.setData(diaDoServico);
                buttonSelecionarData.setText(
                        capitalizeFirstLetter(
                                CalendarUtils.diaExtenso(
                                        objAgendamentoSelecionado.getData())));

            }
        });
        // MaterialDatePicker needs the support FragmentManager, so with any other kind of activity
        // the picker is not shown and the click does nothing.
        if (activity instanceof FragmentActivity) {
            datePicker.show(((FragmentActivity) activity).getSupportFragmentManager(), "DATE_PICKER");
        }    }



    // Método para exibir o TimePickerDialog
    private static void showTimePickerDialog(Button buttonSelecionarData) {
        // Obtém a hora e o minuto atual
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Cria o TimePickerDialog com a hora e o minuto atual
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                activity_this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Atualiza o texto do botão com a hora selecionada
                        LocalTime time = LocalTime.of(hourOfDay, minute);
                        // A new start changes the end, so the duration and end time are
                        // recalculated right after.
                        objAgendamentoSelecionado.setHorario_inicial(time);
                        setDuracao();
                        // LocalTime.toString gives HH:mm when there are no seconds, e.g. 9:05
                        // becomes "09:05".
                        buttonSelecionarData.setText(objAgendamentoSelecionado.getHorario_inicial().toString());
                    }
                },
                hour,
                minute,
                true // 24 horas
        );
        timePickerDialog.show();
    }

    /**
     * Recomputes the appointment's duration from its scheduled services and then derives the end
     * time.
     */
    private static void setDuracao(){
        // 1- Pegar todos os serviços agendados
        List<ObjServicoAgendado> ServicosAgendados = SQL_Utils_ServicoAgendado.SelectServicosAgendados(
                objAgendamentoSelecionado.getUser_oid(),
                " AND agendamento_oid = '" + objAgendamentoSelecionado.getOid() + "'",
                applicationContext
        );


        // With no scheduled services, the stored duration is kept and only the end time is derived
        // from it.
        if(ServicosAgendados.size()!=0){
            // 1- Pegue os servicosAgendados e some suas duracoes
            for (int i =0; i <ServicosAgendados.size(); i++ ){
                // Each scheduled service gets its own duration from TimeService.somarTemposUnit
                // first, because somarTemposList then sums those per-service values.
                ServicosAgendados.get(i).setDuracao(
                        TimeService.somarTemposUnit(
                                ServicosAgendados.get(i),
                                applicationContext)
                );
            }

            // Depois Some todos os servicosAgendados para pegar sua duracao
            objAgendamentoSelecionado.setDuracao(
                    TimeService.somarTemposList(
                            ServicosAgendados,
                            applicationContext)
            );
        }
        // Runs in both cases, so the end time always follows the current start.
        TransformarDuracao();
    }
    /**
     * Turns the duration string into hours and minutes through TimeService and adds them to the
     * start time.
     */
    private static void TransformarDuracao(){
        // Agora temos a duração final, só transformar em horario

        TimeService.HorasMinutos resultado = TimeService.obterQuantidadeHorasMinutos(
                objAgendamentoSelecionado.getDuracao());


        // For example a 09:30 start and a duration of 1 hour 45 minutes give 11:15. LocalTime
        // wraps past midnight, so 23:00 plus 2 hours gives 01:00.
        LocalTime timeFinal = objAgendamentoSelecionado.getHorario_inicial()
                .plusHours(resultado.qtdHoras)
                .plusMinutes(resultado.qtdMinutos);


        objAgendamentoSelecionado.setHorario_final(
                timeFinal);

    }

    /**
     * Shows the filled message. Send opens a WhatsApp link for the given phone with the text as a
     * URL parameter.
     */
    private static void dialogEnviarMensagem(String mensagem, String phone){
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity_this);
        alertDialogBuilder.setTitle("Visualizar mensagem");
        alertDialogBuilder.setMessage(mensagem);

        alertDialogBuilder.setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // URLEncoder uses form encoding, so the text's spaces become "+" and its symbols
                // become percent escapes in the link.
                String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + URLEncoder.encode(mensagem);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        });

        alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.show();
    }
    /**
     * Replaces each placeholder in the template with a field from the appointment, its first
     * scheduled service, that service's record and the client. Placeholders not listed here stay
     * in the text.
     */
    private static String criarMensagem(String mensagem, ObjAgendamento agendamento){

        ObjCliente objCliente = SQL_Utils_Clientes.SelectCliente(objAgendamentoSelecionado.getUser_oid(),
                " AND oid = '" + objAgendamentoSelecionado.getCliente_oid() + "'",
                applicationContext).get(0);

        ObjServicoAgendado objServicoAgendado = SQL_Utils_ServicoAgendado.SelectServicosAgendados(
                agendamento.getUser_oid(),
                " AND agendamento_oid = '" + agendamento.getOid() +"'",
                applicationContext).get(0);
        ObjServico objServico = SQL_Utils_Servicos.SelectServico(agendamento.getUser_oid(),
                " AND oid = '" + objServicoAgendado.getServico_oid() + "'",
                applicationContext).get(0);

        // Service value times quantity, e.g. "50" and "2" give 100.0, printed as "100.0". Text
        // that is not a number throws NumberFormatException, which the OK handler in the reminder
        // flow catches and logs.
        Float valorServico = Float.parseFloat(objServico.getValor()) * Float.parseFloat(objServicoAgendado.getQuantidade());

        // The date is formatted by CalendarUtils.dia_Mes; the times use LocalTime.toString.
        String resultado = substituirVariavel(mensagem, "#{Agendamento[Data]}", CalendarUtils.dia_Mes(agendamento.getData()));
        resultado = substituirVariavel(resultado, "#{Agendamento[Horario inicial]}", agendamento.getHorario_inicial().toString());
        resultado = substituirVariavel(resultado, "#{Agendamento[Horario Final]}", agendamento.getHorario_final().toString());
        resultado = substituirVariavel(resultado, "#{Agendamento[Observações]}", agendamento.getObservacoes());
        resultado = substituirVariavel(resultado, "#{Agendamento[Valor]}", agendamento.getValor());
        resultado = substituirVariavel(resultado, "#{Agendamento[Situacao]}", agendamento.getSituacao());
        resultado = substituirVariavel(resultado, "#{Agendamento[Forma de pagamento]}", agendamento.getForma_de_pagamento());
        resultado = substituirVariavel(resultado, "#{Agendamento[Duracao]}", agendamento.getDuracao());
        resultado = substituirVariavel(resultado, "#{Servico[Nome]}", objServico.getNome());
        resultado = substituirVariavel(resultado, "#{Servico[Valor]}", valorServico.toString());
        resultado = substituirVariavel(resultado, "#{Servico[Duracao]}", objServicoAgendado.getDuracao());
        resultado = substituirVariavel(resultado, "#{Servico[Custo]}", objServico.getCusto());
        resultado = substituirVariavel(resultado, "#{Contato[Nome]}", objCliente.getNome());
        resultado = substituirVariavel(resultado, "#{Contato[Telefone 1]}", objCliente.getPhone1());
        resultado = substituirVariavel(resultado, "#{Contato[Telefone 2]}", objCliente.getPhone2());
        resultado = substituirVariavel(resultado, "#{Contato[Nascimento]}", objCliente.getNascimento());
        resultado = substituirVariavel(resultado, "#{Contato[CPF]}", objCliente.getCpf());

        // Placeholders are matched exactly, including case and accents, so "#{Agendamento[horario
        // final]}" would stay in the text.
        return resultado;
    }


    /**
     * Replaces every occurrence of the placeholder. A null value makes replace throw, and then the
     * text comes back unchanged with the placeholder kept.
     */
    private static String substituirVariavel(String resultado, String variavel, String valor) {
        try {
            if(resultado.contains(variavel)) {
                return resultado.replace(variavel, valor);
            }
            return resultado;
        }catch (Exception e){
            // Logs the failure but returns the text, so one bad field does not stop the other
            // replacements.
            Log.e(TAG, "substituirVariavel: ",e );
            return resultado;
        }
    }

}
