/*
 * A form for creating a client, with an optional picker that fills the name and first phone from
 * the device contacts. The toolbar item opens a dialog that reads the contacts into
 * ListaContatosNOME, shows them in a list, and filters them by name as the user types. Tapping a
 * row copies that contact into the form and closes the dialog. Saving checks that name and first
 * phone are not empty, then inserts a client linked to the signed-in uid and to that user's
 * company, clears the form, and reports the outcome in a dialog. The static filteredList records
 * which list the dialog rows currently index: it is null for the full contact list and non-null
 * for a filtered one.
 */
package com.example.appbeauty.Fragments.Clientes;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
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
import com.example.appbeauty.ClassesSup.OidGenerate;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjEmpresa;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Empresa;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CriarClienteActivity extends AppCompatActivity {
    private TextInputEditText Nome;
    private TextInputEditText Phone1;
    private TextInputEditText Phone2;
    private TextInputEditText Nascim;
    private TextInputEditText CPF;
    private TextInputLayout NomeLay;
    private TextInputLayout Phone1Lay;
    /**
     * One entry per distinct display name, rebuilt each time LerContatos runs.
     */
    private static ArrayList<ObjCliente> ListaContatosNOME;
    /**
     * Set to null whenever the full list is shown and replaced by a new list on each non-empty
     * filter, so the click handler can tell which list the positions refer to.
     */
    private static List<ObjCliente> filteredList;
    private static final String TAG = "beautylog";
    private MaterialToolbar ToolBarMain;
    private Button buttonSalvar;
    /**
     * Overwritten each time the picker dialog opens, so it always points at the current dialog's
     * list.
     */
    private RecyclerView recyclerView;
    private HashSet<String> contactsSet;
    private AdapterClientes adapterClientes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_contatos);
        SetTopBar();
        findViewByIds();
    }

    public void findViewByIds() {
        Nome = findViewById(R.id.textInputNome);
        Phone1 = findViewById(R.id.numero_01);
        Phone2 = findViewById(R.id.numero_02);
        Nascim = findViewById(R.id.dataNascimento);
        CPF = findViewById(R.id.cpf);
        buttonSalvar = findViewById(R.id.buttonSalvar);
        setOnClickListeners();
    }

    public void setOnClickListeners() {
        buttonSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerificarVazias();
            }
        });
    }

    private void SetTopBar() {
        ToolBarMain = findViewById(R.id.topAppBarImportClientes);
        ToolBarMain.getMenu().clear();
        ToolBarMain.inflateMenu(R.menu.topbar_import_clientes);
        ToolBarMain.setTitle("Novo Cliente");

        MenuItem importarContatos = ToolBarMain.getMenu().findItem(R.id.importClientesItem);
        importarContatos.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                CriarAlertDialog();
                // Returning false leaves the menu click unconsumed after the dialog is opened.
                return false;
            }
        });
    }

    /**
     * Queries every phone row, sorted by display name, and keeps only the first row seen for each
     * name. For example, a contact "Ana" with two numbers yields a single entry holding whichever
     * number the provider returns first. The set and the list are recreated on each call, so a
     * re-read reflects the current contacts. Any failure, such as a missing column index, is
     * logged and leaves the list with whatever rows were read before the failure.
     */
    private void LerContatos() {
        try {
            contactsSet = new HashSet<>();
            ListaContatosNOME = new ArrayList<>();
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // Null projection and selection fetch all columns of all phone rows.
            String[] projection = null;
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";

            Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    if (!contactsSet.contains(name)) {
                        contactsSet.add(name);
                        ObjCliente objCliente = new ObjCliente();
                        objCliente.setNome(name);
                        objCliente.setPhone1(phoneNumber);
                        ListaContatosNOME.add(objCliente);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "LerContatos: ", e);
        }
    }

    private void CriarAlertDialog() {
        // Contacts are re-read every time the dialog opens, and this must run before
        // setRecyclerView, which builds its adapter on ListaContatosNOME.
        LerContatos();

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_buscar_contato, null);
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this);
        alertDialogBuilder.setView(dialogView);
        AlertDialog alertDialogContatos = alertDialogBuilder.create();

        setRecyclerView(dialogView, alertDialogContatos);
        TextInputEditText buscarClientes = dialogView.findViewById(R.id.buscarClientes);
        buscarClientes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alertDialogContatos.show();
    }

    private void setRecyclerView(View dialogView, AlertDialog alertDialogContatos) {
        // Resets the filter state, so a click before any typing indexes the full list that this
        // adapter starts with.
        filteredList = null;
        recyclerView = dialogView.findViewById(R.id.recyclerVIEW);
        recyclerView.setVisibility(View.VISIBLE);
        //Configurar adapter
        adapterClientes = new AdapterClientes(ListaContatosNOME);
        // Configura o recycler view
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);    // Define o  layout manager
        recyclerView.setHasFixedSize(true); // Define que não iremos alterar o tamanho do recycler

        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapterClientes);

        //        Ao clicar preenche nome e telefone com o contato escolhido
        recyclerView.addOnItemTouchListener(new ClickListener(getApplicationContext(), recyclerView, new ClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The adapter may be showing either list, so the position is looked up in the
                    // one filterList last handed to it.
                    if (filteredList != null) {
                        Nome.setText(filteredList.get(position).getNome());
                        Phone1.setText(filteredList.get(position).getPhone1());
                    } else {
                        Nome.setText(ListaContatosNOME.get(position).getNome());
                        Phone1.setText(ListaContatosNOME.get(position).getPhone1());
                    }
                    // The dialog is closed only after both fields are filled; if the lookup
                    // throws, the error is logged and the dialog stays open.
                    alertDialogContatos.dismiss();
                } catch (Exception e) {
                    Log.e(TAG, "onItemClick: ", e);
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

    /**
     * Keeps the contacts whose name contains the text, ignoring case; for example, "an" keeps
     * "Ana" and "Joana". Each keystroke rebuilds the filtered list from the full list rather than
     * narrowing the previous result.
     */
    private void filterList(String searchText) {
        if (!searchText.isEmpty() && !searchText.equals("")) {
            filteredList = new ArrayList<>();
            for (ObjCliente objCliente : ListaContatosNOME) {
                if (objCliente.getNome().toLowerCase().contains(searchText.toLowerCase())) {
                    filteredList.add(objCliente);
                }
            }
            adapterClientes.updateList(filteredList);
        } else {
            // Clearing the search re-reads the contacts, which creates a new ListaContatosNOME;
            // that new list is then handed to the adapter so rows and click lookups stay in step.
            filteredList = null;
            LerContatos();
            adapterClientes.updateList(ListaContatosNOME);
        }
    }

    /**
     * Only name and first phone are required; Phone2, birth date and CPF may be left empty. The
     * name is checked first, so with both empty only the name shows an error.
     */
    private void VerificarVazias() {
        String nome = Nome.getText().toString();
        String phone = Phone1.getText().toString();
        if (!nome.equals("")) {
            if (!phone.equals("")) {
                SalvarContato();
                // These errors are cleared whether or not the save succeeds, since SalvarContato
                // handles its own failures.
                Nome.setError(null);
                Phone1.setError(null);
            } else {
                Nome.setError(null);
                Phone1.setError("Phone Vazio");
            }
        } else {
            Nome.setError("Nome Vazio");
        }
    }

    private void SalvarContato() {
        try {
            String nome = Nome.getText().toString();
            String phone = Phone1.getText().toString();
            String phone2 = Phone2.getText().toString();
            String nascim = Nascim.getText().toString();
            String cpf = CPF.getText().toString();
            ObjCliente cliente = new ObjCliente();
            // Takes the first user row for the signed-in uid. If none exists, get(0) throws, the
            // exception is logged, an error dialog is shown and nothing is saved.
            ObjUsuario objUsuario = SQL_Utils_Usuario.SelectUsuario(ObjFirebase.gUser().getUid(), "", getApplicationContext()).get(0);
            // The company is taken from the user record's empresa oid, so the client inherits the
            // company of the signed-in user.
            ObjEmpresa objEmpresa = SQL_Utils_Empresa.SelectEmpresa(objUsuario.getEmpresa_oid(), "", getApplicationContext());

            cliente.setUser_oid(ObjFirebase.gUser().getUid());
            cliente.setEmpresa_oid(objEmpresa.getOid());
            // Each save gets a freshly generated OID, so saving the same data twice creates two
            // separate clients.
            cliente.setOid(OidGenerate.generateOID());
            cliente.setNome(nome);
            cliente.setCpf(cpf);
            cliente.setPhone1(phone);
            cliente.setPhone2(phone2);
            cliente.setNascimento(nascim);
            SQL_Utils_Clientes.InsertCliente(cliente, getApplicationContext());
            // The fields are cleared only when the insert returns without throwing; on failure,
            // the typed data stays in the form so it can be retried.
            Nome.setText("");
            Phone1.setText("");
            Phone2.setText("");
            Nascim.setText("");
            CPF.setText("");
            MakeAlertDialogBuild("Cliente salvo!", "Sucesso!", CriarClienteActivity.this);
        } catch (Exception e) {
            Log.e(TAG, "SalvarContato: ", e);
            MakeAlertDialogBuild("Cliente não salvo!", "Erro!", CriarClienteActivity.this);
        }
    }
    /**
     * Shows a titled message with a single OK button that just dismisses it; it is used for both
     * the success and the error outcome of a save.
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
