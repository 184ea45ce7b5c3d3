/*
 * Shows the photos linked to one appointment and lets the user add or replace them from the device
 * gallery. onCreate loads the appointment named by the "OID" intent extra into the static
 * Agendamento, then setRecycler queries its photos and wires up the list and the add button.
 * Tapping a row or the button opens the gallery picker with UPDATE_IMAGE or INSERT_IMAGE.
 * onActivityResult uses that code to update the tapped photo or insert a new one, and
 * restartRecycler then reloads the list. initObj must run before setRecycler, because every photo
 * query filters on Agendamento.
 */
package com.example.appbeauty.Activitys;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Activitys.Adapters.FotoAdapter;
import com.example.appbeauty.ClassesSup.ClickListener;
import com.example.appbeauty.ClassesSup.OidGenerate;
import com.example.appbeauty.ClassesSup.Permissao;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjFoto;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Fotos;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FotosActivity extends AppCompatActivity{

    /**
     * Static, so every instance of this screen shares it and it keeps its value until initObj
     * replaces it; all photo queries and inserts read its oid.
     */
    private static ObjAgendamento Agendamento;
    /**
     * Set on a row tap just before the gallery opens, then read back in onActivityResult for
     * UPDATE_IMAGE, which writes the picked URI into this same object.
     */
    private static ObjFoto objFotoSelecionado;
    private RecyclerView recyclerView;
    private FotoAdapter fotoAdapter;
    /**
     * Also static; restartRecycler clears and refills this list in place, and first creates an
     * empty one if it is still null.
     */
    private static List<ObjFoto> objFotos;
    private FloatingActionButton FAB_add;
    /**
     * Passed to Permissao.validarPermissao with request code 1 in onCreate.
     */
    private static String[] PermissoesNecessarias = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int INSERT_IMAGE = 1; // Código de requisição para inserir imagem
    private static final int UPDATE_IMAGE = 2; // Código de requisição para atualizar imagem

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pega_imagem);

        try{
            // esconde a barra de navegação (modo imersivo)
            getWindow().getDecorView().setSystemUiVisibility (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );

            initObj();
            setRecycler();

            Permissao.validarPermissao(PermissoesNecessarias, this,1);
        }
        catch (Exception e){Log.e("suemar", "onCreate: ", e); }

    }

    private void setRecycler(){
        // Every step below runs inside one try, so an exception at any step is logged and the
        // later steps are skipped, such as attaching the add button's listener.
        try{
            // Loads only this appointment's photos by adding an SQL condition on agendamento_oid;
            // for an appointment oid A1 the condition is " AND agendamento_oid = 'A1'".
            objFotos = SQL_Utils_Fotos.SelectFoto(
                    Agendamento.getUser_oid(), " AND agendamento_oid = '"+Agendamento.getOid()+"'", getApplicationContext()
            );
            // When the query returns null, the placeholder text textView13 is made visible;
            // restartRecycler later swaps the null list for a real one.
            if(objFotos == null){
                TextView textView13 = findViewById(R.id.textView13);
                textView13.setVisibility(View.VISIBLE);
            }

            recyclerView = findViewById(R.id.recyclerFoto);
            fotoAdapter = new FotoAdapter(objFotos,getApplicationContext());

            // Sets the adapter
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(fotoAdapter);

            //Configurar evento de clique
            recyclerView.addOnItemTouchListener(new ClickListener(getApplicationContext(), recyclerView, new ClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    AnimarObject(view);
                    objFotoSelecionado = objFotos.get(position);
                    openGallery(UPDATE_IMAGE);
                }
                @Override
                public void onLongItemClick(View view, int position) { }
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) { }
            }));

            FAB_add = findViewById(R.id.FAB_add_foto);
            FAB_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(INSERT_IMAGE);
                }
            });

        } catch (Exception e) { Log.e("suemar", "SetupRecycler: ",e ); }
    }

    private void initObj() {
        // Obtenha o OID do intent
        Intent intent = getIntent();
        // Without the "OID" extra, Agendamento keeps whatever static value it already had.
        if(intent.hasExtra("OID")){
            String OID = intent.getStringExtra("OID");
            // escapa aspas simples para não quebrar o SQL
            if (OID != null) {
                // For example, ab'c becomes ab''c, so the filter reads AND oid = 'ab''c'.
                OID = OID.replace("'", "''");
            }

            //Busco lista com agendamento com OID
            List<ObjAgendamento> objAgendamentos = SQL_Utils_Agendamentos.SelectAgendamento(ObjFirebase.gUser().getUid()," AND oid = '"+OID+"'", getApplicationContext());
            // Takes the first appointment that matches this oid under the uid from
            // ObjFirebase.gUser().
            Agendamento = objAgendamentos.get(0);
        }
    }

    /**
     * Opens the system picker over external-storage images; reqcode comes back in onActivityResult
     * to choose between insert and update.
     */
    private void openGallery(int reqcode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, reqcode);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches need RESULT_OK, a non-null Intent and a non-null URI, so a cancelled pick
        // changes nothing.
        if (requestCode == INSERT_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                // Armazene os dados da imagem no banco de dados
                ObjFoto objFoto = new ObjFoto(
                        Agendamento.getEmpresa_oid(),
                        Agendamento.getUser_oid(),
                        OidGenerate.generateOID(),
                        selectedImageUri.toString(),
                        Agendamento.getOid());
                SQL_Utils_Fotos.InsertFoto(objFoto, getApplicationContext());
                restartRecycler();
            }
        }
        else if(requestCode == UPDATE_IMAGE && resultCode == RESULT_OK && data != null) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    // Atualize os dados da imagem no banco de dados
                    objFotoSelecionado.setCaminho(selectedImageUri.toString());
                    SQL_Utils_Fotos.UpdateFoto(objFotoSelecionado, getApplicationContext());
                    restartRecycler();
                }
        }
    }

    private void AnimarObject (View view){
        // Carregar a animação
        Animation zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.light_click_scale);
        // Iniciar a animação
        view.startAnimation(zoomAnimation);
    }

    /**
     * Reloads the photos after an insert or update and reuses objFotos, so the adapter sees the
     * same list instance; it builds a new adapter only when none exists yet.
     */
    private void restartRecycler(){
        try {
            // a lista é nula quando ainda não havia fotos
            if (objFotos == null) {
                objFotos = new ArrayList<>();
            }
            objFotos.clear();
            objFotos.addAll(SQL_Utils_Fotos.SelectFoto(ObjFirebase.gUser().getUid(), " AND agendamento_oid = '" + Agendamento.getOid() + "'", getApplicationContext()));
            if (fotoAdapter == null) {
                fotoAdapter = new FotoAdapter(objFotos,getApplicationContext());
                recyclerView.setAdapter(fotoAdapter);
            } else {
                fotoAdapter.setListaFotos(objFotos);
                fotoAdapter.notifyDataSetChanged();
            }
        }
        catch(Exception e){
            Log.e("suemar", "buscarDados: " + e );
        }
    }
}
