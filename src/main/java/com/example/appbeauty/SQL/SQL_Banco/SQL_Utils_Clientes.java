/*
 * Inserts, reads and updates client rows in the local database, one ObjCliente per row. Insert and
 * update first call SelectCliente with the owner and an escaped oid clause. Insert writes only
 * when the row is absent, and update only when it is present. Each successful write then starts an
 * AsyncTasks job flagged "up" with the same table, owner, object and oid. Every column goes in and
 * comes out as text, and failures in insert and update are logged rather than thrown.
 */
package com.example.appbeauty.SQL.SQL_Banco;

import static com.example.appbeauty.SQL.SQL_Banco.SQL_Banco.getDatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_BackUp_Background.BancoTasks.AsyncTasks;

import java.util.ArrayList;
import java.util.List;

public class SQL_Utils_Clientes {
    private static final String TAG = "suemar";

    /**
     * A client whose owner and oid already match a stored row is left untouched and triggers no
     * sync.
     */
    public static void InsertCliente(ObjCliente objCliente, Context Context_) {
        try {
            // No leading space is needed before AND, because the select's WHERE text already ends
            // with a space after the placeholder.
            List<ObjCliente> objClientes = SelectCliente(objCliente.getUser_oid(), "AND oid = " + DatabaseUtils.sqlEscapeString(String.valueOf(objCliente.getOid())), Context_);
            if (objClientes.size() == 0) {
                String TabelaClientes = Context_.getResources().getString(R.string.TabelaClientes);
                // String.valueOf stores a null field as the text "null"; for example, a client
                // without phone2 is saved with phone2 = 'null'.
                getDatabase(Context_).execSQL("INSERT INTO " + TabelaClientes +
                        "(empresa_oid, user_oid, oid, nome, phone1, phone2, nascimento, cpf) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{String.valueOf(objCliente.getEmpresa_oid()), String.valueOf(objCliente.getUser_oid()), String.valueOf(objCliente.getOid()), String.valueOf(objCliente.getNome()),
                        String.valueOf(objCliente.getPhone1()), String.valueOf(objCliente.getPhone2()), String.valueOf(objCliente.getNascimento()), String.valueOf(objCliente.getCpf())});
                AsyncTasks asyncTasks = new AsyncTasks(Context_, TabelaClientes, objCliente.getUser_oid(), objCliente, objCliente.getOid(), "up");
                asyncTasks.execute();
            }
        } catch (Exception ex) {
            Log.e(TAG, "InsertCliente: ", ex);
        }
    }

    /**
     * Returns every row for UserOID that also meets final_query. final_query is raw SQL appended
     * after the WHERE, so it must begin with AND or be empty. An empty list means no match; null
     * means the query or the reading failed.
     */
    public static List<ObjCliente> SelectCliente(String UserOID, String final_query, Context Context_) {
        try {
            String TabelaClientes = Context_.getResources().getString(R.string.TabelaClientes);
            List<ObjCliente> objClientes = new ArrayList<>();
            // The indexes 0 to 7 read below follow the column order of this SELECT.
            Cursor meuCursor = getDatabase(Context_).rawQuery("SELECT " +
                            "empresa_oid, " +
                            "user_oid, " +
                            "oid, " +
                            "nome, " +
                            "phone1, " +
                            "phone2, " +
                            "nascimento, " +
                            "cpf FROM " + TabelaClientes +
                            " WHERE user_oid = ? " + final_query
                    , new String[]{String.valueOf(UserOID)});
            if (meuCursor != null) {
                if (meuCursor.moveToFirst()) {
                    do {
                        ObjCliente objCliente = new ObjCliente(
                                meuCursor.getString(0), //empresa_oid
                                meuCursor.getString(1), //user_oid
                                meuCursor.getString(2), //oid
                                meuCursor.getString(3), //nome
                                meuCursor.getString(4), //phone1
                                meuCursor.getString(5), //phone2
                                meuCursor.getString(6), //nascimento
                                meuCursor.getString(7)  //cpf
                        );
                        objClientes.add(objCliente);
                    } while (meuCursor.moveToNext());
                }
            }
            meuCursor.close();
            getDatabase(Context_).close();
            return objClientes;
        }catch (Exception ex) {
            Log.e(TAG, "SelectTablesContatos: ", ex);
            // A null return makes size() throw in InsertCliente and UpdateCliente, so a failed
            // lookup ends in their catch blocks without writing.
            return null;
        }
    }
    /**
     * Runs only for a client already stored for this owner and oid. Otherwise nothing is written
     * or synced.
     */
    public static void UpdateCliente(ObjCliente objCliente, Context Context_) {
        try {
            String TabelaClientes = Context_.getResources().getString(R.string.TabelaClientes);
            List<ObjCliente> objClientes = SelectCliente(objCliente.getUser_oid(), "AND oid = " + DatabaseUtils.sqlEscapeString(String.valueOf(objCliente.getOid())), Context_);
            if (objClientes.size() != 0) {
                // The WHERE uses oid alone. The last bound value fills the WHERE, while the third
                // rewrites the oid column with the same text.
                String updateClienteQuery = "UPDATE " + TabelaClientes + " SET " +
                        "empresa_oid=?,user_oid=?,oid=?,nome=?,phone1=?,phone2=?,nascimento=?,cpf=?" +
                        " WHERE oid=?";
                getDatabase(Context_).execSQL(updateClienteQuery, new Object[]{
                        String.valueOf(objCliente.getEmpresa_oid()), String.valueOf(objCliente.getUser_oid()),
                        String.valueOf(objCliente.getOid()), String.valueOf(objCliente.getNome()),
                        String.valueOf(objCliente.getPhone1()), String.valueOf(objCliente.getPhone2()),
                        String.valueOf(objCliente.getNascimento()), String.valueOf(objCliente.getCpf()),
                        String.valueOf(objCliente.getOid())});
                AsyncTasks asyncTasks = new AsyncTasks(Context_, TabelaClientes, objCliente.getUser_oid(), objCliente, objCliente.getOid(), "up");
                asyncTasks.execute();
                Log.i(TAG, "UpdateCliente: teste");
            }
        } catch (Exception ex) {
            Log.e(TAG, "InserirTableContatos: ", ex);
        }
    }

}
