/*
 * Lets the user create a new service and save it to the local database. onCreate binds the form
 * widgets and their listeners, then loads the current user's row and company and builds a blank
 * ObjServico with a fresh oid. The listeners fill that one object as the user picks a duration and
 * taps save. Saving inserts the row and closes the screen, and the toolbar's navigation icon
 * closes it without saving.
 */
package com.example.appbeauty.Fragments.Servicos;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.appbeauty.ClassesSup.OidGenerate;
import com.example.appbeauty.Objects.ObjEmpresa;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Empresa;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

public class AdicionarServicosActivity extends AppCompatActivity{
    private MaterialToolbar ToolBar;
    private Button setDuracao, inserir_table;
    private TextInputEditText NOME, PRECO, CUSTO;

    //Objetos referentes ao banco de dados! <~~~~~~~~~°°•
    private static ObjUsuario objUsuario;
    /**
     * These fields are static, so the object being built is shared by every instance of this
     * screen. initObj replaces it each time the screen is created.
     */
    private static ObjServico objServico;
    private static ObjEmpresa objEmpresa;
    //È Oq salva no SQL direto<~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~°

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_servicos);
        // If findersView throws, initObj is skipped. Either failure is logged and the screen
        // closes, since it has no service to fill in.
        try {
            findersView();
            initObj();
        }catch (Exception e) {
            Log.e("suemar", "onCreate: " + e);
            finish();
        }
    }

    private void initObj(){
        // get(0) expects the local table to hold a row for the current Firebase user. An empty
        // result throws, and onCreate catches it and closes the screen.
        objUsuario = SQL_Utils_Usuario.SelectUsuario(
                ObjFirebase.gUser().getUid(),"",getApplicationContext()).get(0);

        // The company is found through the user's empresa_oid. Its oid and the user's oid become
        // the owner keys of the new service.
        objEmpresa = SQL_Utils_Empresa.SelectEmpresa(
                objUsuario.getEmpresa_oid(),"",getApplicationContext());
        // The oid is generated once per opening of the screen, and a save finishes the screen, so
        // each opening inserts at most one row. The trailing empty strings are placeholders until
        // the dialog and the save tap fill in the values.
        objServico = new ObjServico(
                objEmpresa.getOid(),
                objUsuario.getUser_oid(),
                OidGenerate.generateOID(),
                "","","",""
        );
    }

    private void findersView(){

        NOME = findViewById(R.id.nomeServicos);
        PRECO = findViewById(R.id.precoServicos);
        CUSTO = findViewById(R.id.custoServicos);
        ToolBar = findViewById(R.id.topAppBarFragServicos);
        setDuracao = findViewById(R.id.buttonServicos);
        inserir_table = findViewById(R.id.adicionarServicosButton);

        SetClickers();
    }

    private void SetClickers() {
        ToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdicionarServicosActivity.this.finish();
            }
        });

        setDuracao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options come from a string array resource. The chosen text is stored on the
                // object and also shown on the button, and the save check reads it from the
                // button.
                String[] tempoArray = getResources().getStringArray(R.array.tempo_array);
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(AdicionarServicosActivity.this);
                alertDialogBuilder.setTitle("Duração").setItems(tempoArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trate a seleção da opção aqui
                        String selectedItem = tempoArray[which];
                        objServico.setDuracao(selectedItem);
                        setDuracao.setText(selectedItem);
                    }
                });
                alertDialogBuilder.show();
            }
        });

        inserir_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a non-empty name, price and cost, and a button label other than
                // "Duração", which means no duration was picked yet. If any check fails, the tap
                // does nothing and shows no message.
                if(
                        !NOME.getText().toString().equals("")
                                && !setDuracao.getText().toString().equals("Duração")
                                && !PRECO.getText().toString().equals("")
                                && !CUSTO.getText().toString().equals("")
                ){
                    // Price and cost are stored as the raw text typed into the fields.
                    objServico.setNome(NOME.getText().toString());
                    objServico.setValor(PRECO.getText().toString());
                    objServico.setCusto(CUSTO.getText().toString());
                    SQL_Utils_Servicos.InsertServico(objServico,getApplicationContext());
                    // Closing returns to the caller. FragmentServico reloads its list in onResume,
                    // and that reload is how the new row appears there.
                    AdicionarServicosActivity.this.finish();
                }
            }
        });
    }

}
