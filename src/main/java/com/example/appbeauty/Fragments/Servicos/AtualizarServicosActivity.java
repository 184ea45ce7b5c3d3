/*
 * Edits or deletes one existing service, reusing the add-service layout. initObject reads the
 * "OID" extra and loads that service for the current Firebase user. initWidgets then fills the
 * form from it, and SetClickers swaps the toolbar menu and attaches listeners. Saving writes the
 * edited object back through UpdateServico, deleting asks for confirmation first, and both close
 * the screen.
 */
package com.example.appbeauty.Fragments.Servicos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Banco;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

public class AtualizarServicosActivity extends AppCompatActivity {
    private static MaterialToolbar ToolBarMain;
    private Button setDuracao, inserir_table;
    private TextInputEditText NOME, PRECO, CUSTO;
    /**
     * This field is static, so it holds the last service loaded by any instance. onCreate must
     * call initObject before initWidgets reads it. Without an OID extra it keeps its earlier
     * value, which is null on first use.
     */
    private static ObjServico objServico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same layout as the add screen. The button label and the toolbar menu are
        // changed in code to make it an edit screen.
        setContentView(R.layout.activity_adicionar_servicos);
        try {
            initObject();
            initWidgets();
        }catch (Exception e) {
            Log.e("suemar", "onCreate: " + e);
        }
    }

    public void initObject(){
        Intent intent = getIntent();
        if (intent.hasExtra("OID")) {
            String oid = intent.getStringExtra("OID");
            // Escapa aspas simples para não quebrar a consulta SQL
            oid = oid == null ? "" : oid.replace("'", "''");
            // get(0) expects at least one match. With none, it throws, and onCreate catches the
            // exception and only logs it.
            objServico = SQL_Utils_Servicos.SelectServico(ObjFirebase.gUser().getUid()," AND oid = '" + oid + "'",getApplicationContext()).get(0);
        }
    }

    public void initWidgets(){
        ToolBarMain = findViewById(R.id.topAppBarFragServicos);
        NOME = findViewById(R.id.nomeServicos);
        PRECO = findViewById(R.id.precoServicos);
        CUSTO = findViewById(R.id.custoServicos);
        setDuracao = findViewById(R.id.buttonServicos);
        inserir_table = findViewById(R.id.adicionarServicosButton);
        inserir_table.setText("Atualizar serviço");
        NOME.setText(objServico.getNome());
        PRECO.setText(objServico.getValor());
        CUSTO.setText(objServico.getCusto());
        // Setting the stored duration as the button text lets the save check's "Duração" test pass
        // without reopening the dialog.
        setDuracao.setText(objServico.getDuracao());

        SetClickers();
    }

    private void SetClickers() {
        // The menu is cleared before topbar_servicos2 is inflated, so items the layout's toolbar
        // already had are not kept next to it. The delete item is then looked up in the new menu.
        ToolBarMain.getMenu().clear();
        ToolBarMain.inflateMenu(R.menu.topbar_servicos2);

        ToolBarMain.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtualizarServicosActivity.this.finish();
            }
        });

        MenuItem deletarServico = ToolBarMain.getMenu().findItem(R.id.apagarServiço);
        deletarServico.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Pede confirmação antes de apagar o serviço
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(AtualizarServicosActivity.this);
                alertDialogBuilder.setTitle("Alerta!");
                alertDialogBuilder.setMessage("Tem certeza que deseja apagar esse serviço?");
                alertDialogBuilder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Single quotes in the oid are doubled, so an oid a'b yields the clause
                        // oid = 'a''b'. The table name comes from a string resource.
                        SQL_Banco.DeleteFromTabela(
                                SQL_Banco.getDatabase(getApplicationContext()),
                                " oid = '" + objServico.getOid().replace("'", "''") + "'",
                                getResources().getString(R.string.TabelaServicos)
                        );
                        AtualizarServicosActivity.this.finish();
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
                // Returning false lets normal menu handling continue. The dialog has already been
                // shown by then.
                return false;
            }
        });

        setDuracao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] tempoArray = getResources().getStringArray(R.array.tempo_array);
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(AtualizarServicosActivity.this);
                alertDialogBuilder.setTitle("Duração").setItems(tempoArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trate a seleção da opção aqui
                        String selectedItem = tempoArray[which];
                        // The duration goes onto the object at once, but nothing reaches the
                        // database until UpdateServico. Leaving by the back arrow drops the
                        // change.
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
                // These are the same checks as on the add screen. An empty name, price or cost, or
                // a button still reading "Duração", makes the tap do nothing.
                if(
                        !NOME.getText().toString().equals("")
                                && !setDuracao.getText().toString().equals("Duração")
                                && !PRECO.getText().toString().equals("")
                                && !CUSTO.getText().toString().equals("")
                ){
                    objServico.setNome(NOME.getText().toString());
                    objServico.setCusto(CUSTO.getText().toString());
                    objServico.setValor(PRECO.getText().toString());
                    // The object keeps the oid and owner fields loaded in initObject. Only its
                    // name, cost, price and duration were changed here.
                    SQL_Utils_Servicos.UpdateServico(objServico,getApplicationContext());
                    AtualizarServicosActivity.this.finish();
                }
            }
        });
    }

}
