/*
 * Creates, edits, deletes and shares a user's predefined message stored in the local SQL tables.
 * The intent decides the mode. An "EditarMensagem" extra carries the OID of a stored message,
 * which is loaded into the static objMsgPreDefinida and enables the delete and share menu items.
 * The NAME_IMPORT and MENSAGEM_IMPORT pair only prefills the form for a new message. onCreate
 * finds the views and wires the listeners before updateMensagem fills the fields, because filling
 * writes into those views. Saving checks the title and text, then updates the loaded message or
 * inserts a new one for the current Firebase user and their company.
 */
package com.example.appbeauty.Fragments.MsgPreDefinida;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.appbeauty.ClassesSup.OidGenerate;
import com.example.appbeauty.Objects.ObjEmpresa;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjMsgPreDefinida;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Banco;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Empresa;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_MsgPreDefinida;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdicionarMsgActivity extends AppCompatActivity {

    private MaterialToolbar ToolBarMain;
    /**
     * Static, so every instance of this activity shares it and it keeps its last value; only edit
     * mode sets it, and the menu items and update path that read it are enabled only in that mode.
     */
    private static ObjMsgPreDefinida objMsgPreDefinida;
    private Spinner spinnerObjeto;
    private Spinner spinnerVariavel;
    private Button adicionarVariavel;
    private Button salvarMensagem;
    private TextView textAvisoServico;


    private TextInputLayout textMensagem;
    private TextInputEditText textMensagemEdit;

    private TextInputLayout textTituloMensagem;
    private TextInputEditText textTituloMensagemEdit;

    private static final String TAG = "AppBeauty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_msg);

        finderViews();
        // Fills the field spinner for "Agendamento" before any selection event from the object
        // spinner arrives.
        setSpinnerVariavel("Agendamento");
        updateMensagem();
    }

    /**
     * Reports whether the launching intent has the extra; any exception yields false.
     */
    private boolean temExtra(String msg) {

        boolean retorno = false;

        try {
            Intent intent = getIntent();
            // Verificar se a Intent possui uma extra específica
            retorno = intent.hasExtra(msg);

        } catch (Exception e) {

        }
        return retorno;
    }

    private void updateMensagem(){

        // Edit mode takes precedence: if edit and import extras are both present, only the stored
        // message is loaded.
        if(temExtra("EditarMensagem")){
            objMsgPreDefinida = ObjDaActivityupdateMensagem();
            // The message is gone (or the lookup failed): there is nothing to edit.
            if (objMsgPreDefinida == null) {
                finish();
                return;
            }
            textTituloMensagemEdit.setText(objMsgPreDefinida.getNome());
            textMensagemEdit.setText(objMsgPreDefinida.getMensagem());
            // Only the button label changes here; the save click checks the extra again to choose
            // between update and insert.
            salvarMensagem.setText("Atualizar mensagem");
        } else if (temExtra("NAME_IMPORT") && temExtra("MENSAGEM_IMPORT")) {
            Intent intent = getIntent();
            String Name = intent.getStringExtra("NAME_IMPORT");
            String Mensagem = intent.getStringExtra("MENSAGEM_IMPORT");

            textTituloMensagemEdit.setText(Name);
            textMensagemEdit.setText(Mensagem);
        }
    }

    private ObjMsgPreDefinida ObjDaActivityupdateMensagem() {
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("EditarMensagem")) {
                String OID = intent.getStringExtra("EditarMensagem");
                // The OID is quoted with sqlEscapeString before it is appended to the filter, and
                // the query is scoped to the current user's uid. An empty result makes get(0)
                // throw, which the catch turns into null.
                return SQL_Utils_MsgPreDefinida.SelectMensagem(ObjFirebase.gUser().getUid(), " AND oid = " + DatabaseUtils.sqlEscapeString(OID), getApplicationContext()).get(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "ObjDaActivityupdateMensagem: ", e );
        }
        return null;
    }


    /**
     * Must run before updateMensagem and the listeners, which all use these fields; it calls
     * setClickers itself at the end.
     */
    private void finderViews(){
        ToolBarMain = findViewById(R.id.topAppBar);
        spinnerObjeto = findViewById(R.id.spinnerObjeto);
        spinnerVariavel = findViewById(R.id.spinnerVariavel);
        adicionarVariavel = findViewById(R.id.adicionarVariavel);
        textMensagemEdit = findViewById(R.id.textMensagemEdit);
        salvarMensagem = findViewById(R.id.salvarMensagem);
        textTituloMensagemEdit = findViewById(R.id.textTituloMensagemEdit);
        textMensagem = findViewById(R.id.textMensagem);
        textTituloMensagem = findViewById(R.id.textTituloMensagem);
        textAvisoServico = findViewById(R.id.textAvisoServico);


        setClickers();
    }

    private void setClickers() {

        // Clearing first means the toolbar holds only the items from this menu resource.
        ToolBarMain.getMenu().clear();
        ToolBarMain.inflateMenu(R.menu.topbar_msg_predefinidas2);


        MenuItem deletarMSG = ToolBarMain.getMenu().findItem(R.id.deletarMensagem);
        deletarMSG.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(AdicionarMsgActivity.this);

                alertDialogBuilder.setTitle("Alerta!");
                alertDialogBuilder.setMessage("Tem certeza que deseja apagar essa mensagem?");
                alertDialogBuilder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes only the row matching both this message's OID and the current
                        // user's uid, each quoted with sqlEscapeString, then closes the screen
                        // without a confirmation message.
                        SQL_Banco.DeleteFromTabela(SQL_Banco.getDatabase(getApplicationContext()), " oid = " + DatabaseUtils.sqlEscapeString(objMsgPreDefinida.getOid()) + " AND user_oid = " + DatabaseUtils.sqlEscapeString(ObjFirebase.gUser().getUid()), getResources().getString(R.string.TabelaMensagens));
                        finish();
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
                // Returning false leaves the click unconsumed for the normal menu handling.
                return false;
            }
        });

        // Delete is offered only when a stored message was loaded for editing.
        deletarMSG.setVisible(temExtra("EditarMensagem"));


        MenuItem compartilharMensagem =  ToolBarMain.getMenu().findItem(R.id.compartilharMensagem);
        compartilharMensagem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // The shared text ends with the import code "<uid>##<oid>"; for uid "u1" and oid
                // "m7" it ends with "u1##m7".
                String msgCompartilhar = "Oii, Eu criei uma mensagem personalizada incrível para utilizar no aplicativo meu negocio! Essa mensagem facilita a comunicação com os clientes e agiliza o processo de agendamento. Você pode importá-la facilmente para o seu aplicativo utilizando o código abaixo: " +
                        ObjFirebase.gUser().getUid() +
                        "##" +
                        objMsgPreDefinida.getOid();

                // Publishes the message where MsgPreDefinida's import looks the code up:
                // MsgPreDefinida/<uid>/<oid>, with the OID it compares, the name and the text.
                Map<String, String> publicada = new HashMap<>();
                publicada.put("OID", objMsgPreDefinida.getOid());
                publicada.put("nome", objMsgPreDefinida.getNome());
                publicada.put("mensagem", objMsgPreDefinida.getMensagem());
                // setValue is not awaited, so the share sheet opens while the upload may still be
                // in progress.
                ObjFirebase.gDbUser().child("MsgPreDefinida").child(ObjFirebase.gUser().getUid()).child(objMsgPreDefinida.getOid()).setValue(publicada);
                compartilharTexto(msgCompartilhar);

                return false;
            }
        });
        compartilharMensagem.setVisible(temExtra("EditarMensagem"));

        ToolBarMain.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spinnerObjeto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Obtenha o item selecionado do Spinner
                String selectedItem = adapterView.getItemAtPosition(i).toString();
                // Changing the object type rebuilds the field spinner for that type.
                setSpinnerVariavel(selectedItem);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adicionarVariavel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAdicionarVariavel();
            }
        });

        salvarMensagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The title is checked before the text, so only one error shows at a time, and
                    // an empty title is reported even when the text is also empty.
                    if(!textTituloMensagemEdit.getText().toString().isEmpty()){
                        textTituloMensagem.setError(null);

                        if(!textMensagemEdit.getText().toString().isEmpty()){
                            textMensagem.setError(null);

                            // Reads the user row for the current uid and then that user's company;
                            // a missing user row makes get(0) throw, and the catch shows the "not
                            // saved" dialog.
                            ObjUsuario objUsuario = SQL_Utils_Usuario.SelectUsuario(ObjFirebase.gUser().getUid(), "", getApplicationContext()).get(0);
                            ObjEmpresa objEmpresa = SQL_Utils_Empresa.SelectEmpresa(objUsuario.getEmpresa_oid(),"", getApplicationContext());

                            // A fresh OID is generated on every save, but this object is stored
                            // only in create mode.
                            ObjMsgPreDefinida novaMensagem = new ObjMsgPreDefinida(
                                    objEmpresa.getOid(),
                                    objUsuario.getUser_oid(),
                                    OidGenerate.generateOID(),
                                    textTituloMensagemEdit.getText().toString(),
                                    textMensagemEdit.getText().toString()
                            );

                            if(temExtra("EditarMensagem")){

                                // Edit mode keeps the loaded OID and owners and changes only the
                                // name and text.
                                objMsgPreDefinida.setNome(textTituloMensagemEdit.getText().toString());
                                objMsgPreDefinida.setMensagem(textMensagemEdit.getText().toString());

                                SQL_Utils_MsgPreDefinida.UpdateMensagem(objMsgPreDefinida, getApplicationContext());

                            }else{

                                SQL_Utils_MsgPreDefinida.InsertMensagem(novaMensagem, getApplicationContext());
                            }


                            // temExtra is read again so the dialog text matches the branch taken
                            // above.
                            String msg = temExtra("EditarMensagem") ? "Mensagem atualizada!" : "Mensagem criada!";
                            new MaterialAlertDialogBuilder(AdicionarMsgActivity.this)
                                    .setTitle("Sucesso!")
                                    .setMessage(msg)
                                    .setPositiveButton("OK", (dialog, which) -> {
                                        // The activity closes only when the user confirms the
                                        // dialog.
                                        finish();
                                        dialog.dismiss();
                            }).show();



                        }else{
                            textMensagem.setError("Mensagem vazia!");
                        }

                    }else {
                        textTituloMensagem.setError("Nome da msg vazia!");
                    }
                } catch(Exception e) {
                    Log.e(TAG, "onClick: ", e);
                    // Any exception while saving, including a failed lookup, ends here with
                    // nothing stored by this click.
                    new MaterialAlertDialogBuilder(AdicionarMsgActivity.this)
                            .setTitle("Erro!")
                            .setMessage("Mensagem não salva!")
                            .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).show();
                }

            }
        });

    }

    /**
     * Wraps the text in an ACTION_SEND chooser; when no app can handle plain text, nothing
     * happens.
     */
    private void compartilharTexto(String texto) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, texto);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Compartilhar via"));
        }
    }

    /**
     * Inserts a placeholder built from both spinners at the cursor. Example: text "Olá amanhã",
     * cursor 4, object "Agendamento" and field "[Data]" give "#{Agendamento[Data]}" (20 chars),
     * the text "Olá #{Agendamento[Data]}amanhã", and the cursor at 24.
     */
    private void setAdicionarVariavel() {

        // posiçao onde o cursor está no editText
        int posicaoCursor = textMensagemEdit.getSelectionStart();

        String mensagemOriginal = textMensagemEdit.getText().toString();

        String variavel = "#{" + spinnerObjeto.getSelectedItem().toString() + spinnerVariavel.getSelectedItem().toString() + "}";

        // Divida a mensagem original em duas partes: antes e depois da posição do cursor
        String mensagemAntesCursor = mensagemOriginal.substring(0, posicaoCursor);
        // The cursor splits the text into the part before it and the part after it, and the
        // placeholder goes between them.
        String mensagemDepoisCursor = mensagemOriginal.substring(posicaoCursor);

        // Adicione a variável entre as duas partes
        String mensagemProcessada = mensagemAntesCursor + variavel + mensagemDepoisCursor;

        // Defina a mensagem atualizada de volta no EditText
        textMensagemEdit.setText(mensagemProcessada);

        // Posicione o cursor após a variável inserida
        textMensagemEdit.setSelection(posicaoCursor + variavel.length());
        // Clears the text error, since the message is no longer empty.
        textMensagem.setError(null);
    }

    /**
     * Builds the field list for the given object type. Only "Agendamento", "Servico" and "Contato"
     * add fields; any other value gives an empty list and leaves the service notice's visibility
     * unchanged.
     */
    private void setSpinnerVariavel(String objeto){

        List<String> listaDeStrings = new ArrayList<>();
        switch (objeto){
            case "Agendamento":
                listaDeStrings.add("[Data]");
                listaDeStrings.add("[Horario inicial]");
                listaDeStrings.add("[Horario Final]");
                listaDeStrings.add("[Observações]");
                listaDeStrings.add("[Valor]");
                listaDeStrings.add("[Situacao]");
                listaDeStrings.add("[Forma de pagamento]");
                listaDeStrings.add("[Duracao]");
                textAvisoServico.setVisibility(View.GONE);
                break;

            case "Servico":
                listaDeStrings.add("[Nome]");
                listaDeStrings.add("[Valor]");
                listaDeStrings.add("[Duracao]");
                listaDeStrings.add("[Custo]");
                // The service notice is shown only for the Servico fields.
                textAvisoServico.setVisibility(View.VISIBLE);
                break;

            case "Contato":
                listaDeStrings.add("[Nome]");
                listaDeStrings.add("[Telefone 1]");
                listaDeStrings.add("[Telefone 2]");
                listaDeStrings.add("[Nascimento]");
                listaDeStrings.add("[CPF]");
                textAvisoServico.setVisibility(View.GONE);
                break;

        }

        // Crie um Adapter para o Spinner
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaDeStrings);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A new adapter replaces the old one, so the selected field goes back to the first entry
        // of the new list.
        spinnerVariavel.setAdapter(arrayAdapter);
    }



}
