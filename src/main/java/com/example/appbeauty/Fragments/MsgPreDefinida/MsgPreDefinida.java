/*
 * Lists the user's predefined messages from a local SQL store, filters them by name as the user
 * types, and opens AdicionarMsgActivity to add, edit or import one. onCreateView inflates the
 * layout into ViewPrinc, wires the host toolbar's menu items, sets up the RecyclerView and search
 * box, then loads every message; onResume reloads using the current search text. Each load clears
 * and refills the static listaMensagens, which both the adapter and the item-click handler read,
 * so a clicked position maps to the list as last loaded. Importing reads a Firebase node once and
 * hands the matching message's name and text to AdicionarMsgActivity as extras.
 */
package com.example.appbeauty.Fragments.MsgPreDefinida;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.ClassesSup.ClickListener;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjMsgPreDefinida;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_MsgPreDefinida;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MsgPreDefinida extends Fragment {
    /**
     * Shared by the adapter, the row-click handler and each reload; being static, it outlives any
     * one fragment instance and is cleared and refilled in place rather than replaced.
     */
    public static List<ObjMsgPreDefinida> listaMensagens = new ArrayList<>();
    private AdapterMensagens adapterMensagens;
    private RecyclerView recyclerView;
    private MaterialToolbar ToolBarMain;
    /**
     * Set in onCreateView and reassigned on each creation; finderViews, SetupRecycler and onResume
     * all look up views in it, so they depend on onCreateView having run first.
     */
    private static View ViewPrinc;
    private static final String TAG = "applog";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before finderViews and SetupRecycler, which find their views through
        // it.
        ViewPrinc = inflater.inflate(R.layout.fragment_msg_pre_definida, container, false);
        finderViews();
        SetupRecycler();
        // An empty term loads all of the user's messages with no name filter.
        buscarMensagens("");
        return ViewPrinc;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list when returning, for example from AdicionarMsgActivity, filtered by any
        // text left in the search box.
        buscarMensagens(((TextInputEditText) ViewPrinc.findViewById(R.id.buscarMsg)).getText().toString());
    }

    public void finderViews() {
        recyclerView = ViewPrinc.findViewById(R.id.recyclerVIEW);

        // The toolbar lives in the host activity's layout, not this fragment's, so the fragment
        // must already be attached; the three items are then looked up in that toolbar's menu.
        ToolBarMain = getActivity().findViewById(R.id.topAppBar);

        MenuItem infoMsg = ToolBarMain.getMenu().findItem(R.id.infoMsg);
        infoMsg.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                infoMsgPreDefinida();
                // Returning false leaves the click unconsumed, so the activity's normal menu
                // handling still runs after this listener.
                return false;
            }
        });

        MenuItem importMsgPredefinida = ToolBarMain.getMenu().findItem(R.id.importMsgPredefinida);
        importMsgPredefinida.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                CriarAlertDialog();
                return false;
            }
        });

        MenuItem adicionarMSGItem = ToolBarMain.getMenu().findItem(R.id.adicionarMSGItem);
        adicionarMSGItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(getContext(), AdicionarMsgActivity.class));
                return false;
            }
        });
    }

    private void CriarAlertDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the dialog supplies the container when setView is
        // applied below.
        final View dialogView = inflater.inflate(R.layout.layout_import_msg, null);

        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        TextInputEditText codigoEdit = dialogView.findViewById(R.id.codigoMensagem);

        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Import code format: "<node>##<OID>"
                    String[] partes = codigoEdit.getText().toString().split("##");
                    // The part before "##" selects the node. With no "##" in the code, partes[1]
                    // fails here and the error dialog below is shown.
                    String oid = partes[1];
                    // For a code such as "abc##42", partes is {"abc", "42"}, so the read targets
                    // MsgPreDefinida/abc and looks for OID "42"; any segments after a second "##"
                    // are ignored.
                    DatabaseReference refMensagens = FirebaseDatabase.getInstance().getReference("MsgPreDefinida").child(partes[0]);
                    // The lookup is asynchronous and read once, so later changes of the node open
                    // nothing. Only failures thrown before this listener is registered reach the
                    // catch that shows the error dialog.
                    refMensagens.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            try {
                                if (snapshot.exists()) {
                                    // Every matching child starts the activity, so two children
                                    // with the same OID would open it twice.
                                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                        if (dataSnapshot.exists()) {
                                            // A child without an OID value does not match, and the
                                            // loop goes on to the next.
                                            if (oid.equals(dataSnapshot.child("OID").getValue())) {
                                                // Maps the whole child onto ObjMsgPreDefinida; only
                                                // its name and message text are passed on.
                                                ObjMsgPreDefinida objMsgPreDefinida = dataSnapshot.getValue(ObjMsgPreDefinida.class);
                                                if (objMsgPreDefinida != null) {
                                                    Intent intent = new Intent(getContext(), AdicionarMsgActivity.class);
                                                    intent.putExtra("NAME_IMPORT", objMsgPreDefinida.getNome());
                                                    intent.putExtra("MENSAGEM_IMPORT", objMsgPreDefinida.getMensagem());
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Mapping or navigation failures inside the callback are only
                                // logged, so the user sees no error dialog for them.
                                Log.e(TAG, "onDataChange: ", e);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // A cancelled or denied read is likewise only logged.
                            Log.e(TAG, "onDataChange: ", error.toException());
                        }
                    });
                } catch (Exception e) {
                    // The inner try keeps a failure while building or showing the error dialog
                    // from escaping the click handler; such a failure is dropped without logging.
                    try {
                        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
                        alertDialogBuilder.setTitle("Erro!");
                        alertDialogBuilder.setMessage("Erro ao importar. Ocorreu um erro de conexão ou a mensagem não existe!");
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.show();

                        Log.e(TAG, "onClick: ", e);
                    } catch (Exception ignored) {
                    }
                }

                // The import dialog closes right away whether or not the read was started; any
                // match opens the activity later, when the callback fires.
                dialog.dismiss();
            }
        });

        // The custom view must be set before create(), since the dialog is built from the
        // builder's state at that moment.
        alertDialogBuilder.setView(dialogView);
        AlertDialog alertDialogImportar = alertDialogBuilder.create();
        alertDialogImportar.show();
    }

    private void SetupRecycler() {
        try {
            recyclerView.setVisibility(View.VISIBLE);

            // The adapter holds the same list instance that buscarDados refills, so a refill
            // followed by notifyDataSetChanged is enough to redraw.
            adapterMensagens = new AdapterMensagens(listaMensagens);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapterMensagens);

            // The position indexes listaMensagens, and the message's OID is sent under
            // "EditarMensagem" so the activity opens in edit mode; long presses do nothing.
            recyclerView.addOnItemTouchListener(new ClickListener(requireContext(), recyclerView, new ClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        Intent intent = new Intent(getContext(), AdicionarMsgActivity.class);
                        intent.putExtra("EditarMensagem", listaMensagens.get(position).getOid());
                        startActivity(intent);
                    } catch (Exception e) {
                        // An out-of-range position, for example after a reload shrinks the list,
                        // lands here and is only logged.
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

            TextInputEditText textInputEditText = ViewPrinc.findViewById(R.id.buscarMsg);
            // Each text change reloads from SQL with the box's whole current text, so clearing the
            // box brings back the full list.
            textInputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    buscarMensagens(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SetupRecycler: ", e);
        }
    }

    /**
     * A term such as it's becomes AND Nome LIKE '%it''s%'; the percent and underscore characters
     * inside the term are not escaped and therefore keep their LIKE wildcard meaning.
     */
    private void buscarMensagens(String searchTerm) {
        if (!searchTerm.isEmpty()) {
            // Escape single quotes so the term stays inside the SQL literal
            buscarDados("AND Nome LIKE '%" + searchTerm.replace("'", "''") + "%'");
        } else {
            buscarDados("");
        }
    }

    /**
     * final_query is passed to SelectMensagem as an extra clause alongside the user id taken from
     * ObjFirebase.gUser(); any exception, such as a missing user or a detached fragment, is logged
     * and leaves the list and adapter as they were at that point.
     */
    private void buscarDados(String final_query) {
        try {
            // Clearing before addAll keeps one copy of each row; without it every reload would
            // append duplicates.
            listaMensagens.clear();
            listaMensagens.addAll(SQL_Utils_MsgPreDefinida.SelectMensagem(ObjFirebase.gUser().getUid(), final_query, getActivity().getApplicationContext()));
            // Normally SetupRecycler has already created the adapter, so this branch covers only a
            // load that runs without one, for example after SetupRecycler failed.
            if (adapterMensagens == null) {
                adapterMensagens = new AdapterMensagens(listaMensagens);
                recyclerView.setAdapter(adapterMensagens);
            } else {
                // Hands over the same list again, then notifyDataSetChanged rebinds every row,
                // since no finer change tracking is done.
                adapterMensagens.setListaMensagens(listaMensagens);
                adapterMensagens.notifyDataSetChanged();
            }
        } catch (
                Exception e) {
            Log.e(TAG, "buscarDados: " + e);
        }
    }

    /**
     * Shows a fixed explanatory dialog whose only button, "Legal!", dismisses it.
     */
    public void infoMsgPreDefinida() {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());
        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setMessage(
                "Mensagens pre-definidas são muito utéis para você economizar tempo.\n\n" +
                        "Usem elas para:\n" +
                        "- Explicar sua politica de não comparecimentos.\n" +
                        "- Instruir sobre procedimentos.\n" +
                        "- Dar detalhes de serviços.\n" +
                        "- Dar detalhes sobre pagamento.\n" +
                        "A criatividade é o limite. "
        );
        alertDialogBuilder.setPositiveButton("Legal!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }
}
