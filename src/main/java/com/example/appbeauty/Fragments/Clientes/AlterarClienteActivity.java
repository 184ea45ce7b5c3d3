/*
 * Edits an existing client. onCreate looks up the client whose oid arrives in the "OID" extra,
 * fills the form fields from it, and wires a toolbar item that opens a dialog listing the device's
 * phone contacts. Choosing a contact in that dialog, optionally narrowed by typing part of a name,
 * copies its name and number into the form. On submit, VerificarVazias requires a name and a first
 * phone, then SalvarContato writes all five fields back to the same ObjCliente and updates it in
 * the database. The contact list, the filtered list and the client are static fields shared by
 * these methods.
 */
package com.example.appbeauty.Fragments.Clientes;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.ClassesSup.ClickListener;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AlterarClienteActivity extends AppCompatActivity {

    private static final String TAG = "appbeauty";
    private MaterialToolbar ToolBarMain;
    private TextInputEditText Nome, Phone1, Phone2, Nascim, CPF;
    private TextInputLayout NomeLay, Phone1Lay;
    private Button buttonSalvar;
    /**
     * Rebuilt on every LerContatos call; holds one entry per distinct display name.
     */
    private static ArrayList<ObjCliente> ListaContatosNOME;
    private RecyclerView recyclerView;
    private AdapterClientes adapterClientes;
    private static ObjCliente Cliente;
    private HashSet<String> contactsSet;

    //cria objet para a lista filtrada de contatos
    private static List<ObjCliente> filteredList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_contatos);

        // initObj must run before findViewByIds, which reads Cliente immediately to fill the
        // fields.
        initObj();

        SetTopBar();

        findViewByIds();

    }

    private void initObj() {
        Intent intent = getIntent();
        if(intent.hasExtra("OID")){
            String id = intent.getStringExtra("OID");
            // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so
            // the fragment compares oid against a quoted string.
            String Where = " AND oid = " + DatabaseUtils.sqlEscapeString(id);

            // Takes the first matching row; if none matches, get(0) throws and onCreate fails.
            // Without an "OID" extra, Cliente keeps whatever the static field already held.
            Cliente = SQL_Utils_Clientes.SelectCliente(ObjFirebase.gUser().getUid(), Where, getApplicationContext()).get(0);
        }



    }

    /**
     * Each field is filled right after it is found, so a null Cliente fails here on the first
     * setText.
     */
    public void findViewByIds(){
        Nome = findViewById(R.id.textInputNome);
        Nome.setText(Cliente.getNome());
        Phone1 = findViewById(R.id.numero_01);
        Phone1.setText(Cliente.getPhone1());
        Phone2 = findViewById(R.id.numero_02);
        Phone2.setText(Cliente.getPhone2());
        Nascim = findViewById(R.id.dataNascimento);
        Nascim.setText(Cliente.getNascimento());
        CPF = findViewById(R.id.cpf);
        CPF.setText(Cliente.getCpf());

        // buttonSalvar is only looked up here; no listener is set on it in this class.
        buttonSalvar = findViewById(R.id.buttonSalvar);

    }

    private void SetTopBar() {
        ToolBarMain = findViewById(R.id.topAppBarImportClientes);
        // Clears the menu first so inflating does not add the import item a second time if the
        // toolbar already had items.
        ToolBarMain.getMenu().clear();
        ToolBarMain.inflateMenu(R.menu.topbar_import_clientes);
        ToolBarMain.setTitle("Novo Cliente");
        MenuItem importarContatos = ToolBarMain.getMenu().findItem(R.id.importClientesItem);
        importarContatos.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                CriarAlertDialog();
                // Returning false leaves the click unconsumed; the dialog has already been opened
                // by then.
                return false;
            }
        });

    }

    /**
     * Reads every phone row from the device contacts, sorted by display name ascending, and keeps
     * only the first number seen for each name. For example, rows Ana/1111 and Ana/2222 produce
     * one entry: Ana with 1111. Any exception, such as a SecurityException without contacts
     * permission, is logged, and the lists keep whatever was added before the failure.
     */
    private void LerContatos() {

        try {

            // Both collections are recreated, so each call discards earlier results instead of
            // appending to them.
            contactsSet = new HashSet<>();
            ListaContatosNOME = new ArrayList<>();

            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    // Each cursor row is one phone number, so a contact with several numbers
                    // yields several rows with the same name.
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // Verificar se o contato já está no HashSet
                    if (!contactsSet.contains(name)) {
                        contactsSet.add(name); // Adicionar nome ao HashSet

                        ObjCliente objCliente = new ObjCliente();
                        objCliente.setNome(name);
                        objCliente.setPhone1(phoneNumber);

                        // Adicionar à lista ArrayList
                        ListaContatosNOME.add(objCliente);
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            Log.e(TAG, "LerContatos: ",e );
        }

    }

    /**
     * Reloads contacts before building the dialog, so the list reflects the device's current
     * contacts each time the menu item is used.
     */
    private void CriarAlertDialog() {

        //leitura de contatos do aparelho, sem duplicados
        LerContatos();

        // Inflar o layout usando o LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the dialog supplies its own container.
        View dialogView = inflater.inflate(R.layout.layout_buscar_contato, null);

        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this);
        alertDialogBuilder.setView(dialogView);

        final AlertDialog alertDialogContatos = alertDialogBuilder.create();

        // The dialog is passed along so that an item click can dismiss it after filling the form.
        setRecyclerView(dialogView, alertDialogContatos);

        // buscador de contatos
        TextInputEditText buscarClientes = dialogView.findViewById(R.id.buscarClientes);

        buscarClientes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change and uses the whole current text.
                filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alertDialogContatos.show();
    }

    private void setRecyclerView(View dialogView, AlertDialog alertDialogContatos) {

        // apagar valor da lista filtrada
        filteredList = null;

        // filteredList was reset just above so that each new dialog starts unfiltered and clicks
        // map to the full list.
        recyclerView = dialogView.findViewById(R.id.recyclerVIEW);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter receives ListaContatosNOME by reference; filterList later swaps in other
        // lists through updateList.
        adapterClientes = new AdapterClientes(ListaContatosNOME);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapterClientes);

        recyclerView.addOnItemTouchListener(new ClickListener(this.getApplicationContext(), recyclerView, new ClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onItemClick(View view, int position) {

                try {

                    // The position is relative to whatever list the adapter currently shows, so an
                    // active filter requires indexing filteredList. For example, with filter "jo"
                    // giving [Joana, João], position 1 is João, not the second contact overall.
                    if (filteredList != null) {
                        Nome.setText(filteredList.get(position).getNome());
                        Phone1.setText(filteredList.get(position).getPhone1());
                    } else {
                        //sem filtro, usa a lista completa de contatos
                        Nome.setText(ListaContatosNOME.get(position).getNome());
                        Phone1.setText(ListaContatosNOME.get(position).getPhone1());
                    }


                    // The dialog is dismissed only when filling succeeded; on an exception it
                    // stays open and the error is logged.
                    alertDialogContatos.dismiss();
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
     * Matches names case-insensitively by substring: "an" keeps "Ana" and "JOANA" but not "Bruno".
     * The filtered list replaces the adapter's list. Clearing the text re-reads the device
     * contacts and shows the full list again.
     */
    private void filterList(String searchText) {
        if (!searchText.isEmpty() && !searchText.equals("")) {
            // Use um loop para percorrer a lista original e adicionar os elementos correspondentes à pesquisa
            filteredList = new ArrayList<>();
            for (ObjCliente objCliente : ListaContatosNOME) {
                // Both sides are lower-cased so that letter case does not affect the match.
                if (objCliente.getNome().toLowerCase().contains(searchText.toLowerCase())) {
                    filteredList.add(objCliente);
                }
            }
            // Agora, você pode passar a lista filtrada para o Adapter
            adapterClientes.updateList(filteredList);
        } else {
            //se digitação sumir, reseta o valor do filteredlist e atualiza a lista com o valor original
            filteredList = null;
            // LerContatos recreates ListaContatosNOME, so the fresh list object is the one handed
            // to the adapter on the next line.
            LerContatos();
            adapterClientes.updateList(ListaContatosNOME);
        }
    }


    /**
     * Checks the name first and checks the first phone only when the name is filled, so with both
     * empty only the name error is shown. The View argument is not read. Both errors are cleared
     * after a save attempt.
     */
    public void VerificarVazias(View view) {
        String nome = Nome.getText().toString();
        String phone = Phone1.getText().toString();
        if (nome.equals("")) {
            Nome.setError("Nome Vazio");
        } else {
            if (phone.equals("")) {
                Nome.setError(null);
                Phone1.setError("Phone Vazio");
            } else {
                // SalvarContato clears the fields on success; the error markers are cleared
                // afterwards in either case.
                SalvarContato();
                Nome.setError(null);
                Phone1.setError(null);
            }
        }
    }
    /**
     * Copies all five form fields into the loaded Cliente, whose oid is untouched, and passes it
     * to UpdateCliente. After the update the form is emptied and a confirmation dialog is shown.
     * Any exception is logged and leaves the fields as typed.
     */
    private void SalvarContato() {
        try {
            String nome = Nome.getText().toString();
            String phone = Phone1.getText().toString();
            String phone2 = Phone2.getText().toString();
            String nascim = Nascim.getText().toString();
            String cpf = CPF.getText().toString();

            Cliente.setNome(nome);
            Cliente.setPhone1(phone);
            Cliente.setPhone2(phone2);
            Cliente.setNascimento(nascim);
            Cliente.setCpf(cpf);

            SQL_Utils_Clientes.UpdateCliente(Cliente, getApplicationContext());

            // Fields are cleared only after UpdateCliente returns without throwing.
            Nome.setText("");
            Phone1.setText("");
            Phone2.setText("");
            Nascim.setText("");
            CPF.setText("");

            MakeAlertDialogBuild("Cliente Atualizado!", "Sucesso!", this);

        } catch (Exception e) {
            Log.e(TAG, "SalvarContato: ", e);
        }
    }

    /**
     * Shows a dialog with the given title and message and a single OK button that only closes it;
     * activity supplies the context for the builder.
     */
    public void MakeAlertDialogBuild(String msg, String titulo, Activity activity) {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity);
        alertDialogBuilder.setTitle(titulo)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }


}
