/*
 * Inserts, updates and reads photo rows in the local database, each holding caminho and
 * agendamento_oid text for an owner and oid. Insert and update both check for the row with
 * SelectFoto, using the owner and an escaped oid, before writing. Unlike the client and
 * appointment helpers, no sync job is started after a write. Only InsertFoto catches exceptions;
 * UpdateFoto and SelectFoto let a database failure reach the caller.
 */
package com.example.appbeauty.SQL.SQL_Banco;

import static com.example.appbeauty.SQL.SQL_Banco.SQL_Banco.getDatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.example.appbeauty.Objects.ObjFoto;
import com.example.appbeauty.R;

import java.util.ArrayList;
import java.util.List;

public class SQL_Utils_Fotos {
    private static final String TAG = "suemar";

    /**
     * Writes only when SelectFoto found the row. SelectFoto either returns a list or throws, so
     * isEmpty is the not-found test.
     */
    public static void UpdateFoto(ObjFoto objFoto, Context context){
        String TabelaFotos = context.getResources().getString(R.string.TabelaFotos);
        List<ObjFoto> objFotosSelect = SelectFoto(objFoto.getUser_oid(), " AND oid = " + DatabaseUtils.sqlEscapeString(String.valueOf(objFoto.getOid())), context);
        if (!objFotosSelect.isEmpty() && objFotosSelect.get(0)!=null)
        {
            String updateFotoQuery = "UPDATE " + TabelaFotos + " SET " +
                    "empresa_oid=?,user_oid=?,oid=?,caminho=?,agendamento_oid=?" +
                    " WHERE oid=?";
            // The WHERE matches on oid alone. The oid is bound twice: as the new oid column value
            // and as the WHERE key.
            getDatabase(context).execSQL(updateFotoQuery, new Object[]{
                    String.valueOf(objFoto.getEmpresa_oid()), String.valueOf(objFoto.getUser_oid()),
                    String.valueOf(objFoto.getOid()), String.valueOf(objFoto.getCaminho()),
                    String.valueOf(objFoto.getAgendamento_oid()),
                    String.valueOf(objFoto.getOid())});
        }
    }

    /**
     * Skips the insert when this owner already has a row with the oid, so saving the same photo
     * twice keeps one row. Errors, including a failing lookup, are logged and swallowed.
     */
    public static void InsertFoto(ObjFoto objFoto, Context Context_) {
        try {
            String TabelaFotos = Context_.getResources().getString(R.string.TabelaFotos);
            List<ObjFoto> objFotos = SelectFoto(objFoto.getUser_oid(), " AND oid = " + DatabaseUtils.sqlEscapeString(String.valueOf(objFoto.getOid())), Context_);
            if (objFotos.size()==0)
            {
                getDatabase(Context_).execSQL("INSERT INTO " + TabelaFotos +
                        "(empresa_oid, user_oid, oid, caminho, agendamento_oid) " +
                        "VALUES (?, ?, ?, ?, ?)",
                        new Object[]{String.valueOf(objFoto.getEmpresa_oid()), String.valueOf(objFoto.getUser_oid()), String.valueOf(objFoto.getOid()), String.valueOf(objFoto.getCaminho()),
                        String.valueOf(objFoto.getAgendamento_oid())});
            }

        } catch (Exception ex) {
            Log.e(TAG, "InsertFoto: ", ex);
        }
    }

    /**
     * Returns every row for UserOID that also meets final_query, raw SQL appended after the WHERE
     * that must start with AND or be empty. An empty list means no match. With no try block, any
     * query or read error is thrown to the caller instead of turning into null.
     */
    public static List<ObjFoto> SelectFoto(String UserOID, String final_query, Context Context) {
        String TableFotos = Context.getResources().getString(R.string.TabelaFotos);
        List<ObjFoto> objFotos = new ArrayList<ObjFoto>();
        Cursor meuCursor = getDatabase(Context).rawQuery("SELECT " +
                        "empresa_oid, " +
                        "user_oid, " +
                        "oid, " +
                        "caminho, " +
                        "agendamento_oid " +
                        "FROM " + TableFotos +
                        " WHERE user_oid = ? " + final_query
                , new String[]{String.valueOf(UserOID)});
        if (meuCursor != null) {
            if (meuCursor.moveToFirst()) {
                do {
                    // Indexes 0 to 4 follow the SELECT's column order; changing that order means
                    // renumbering these reads.
                    ObjFoto minhaFoto = new ObjFoto(
                            meuCursor.getString(0), //empresa_oid
                            meuCursor.getString(1), //user_oid
                            meuCursor.getString(2), //oid
                            meuCursor.getString(3), //caminho
                            meuCursor.getString(4)  //agendamento_oid
                    );
                    objFotos.add(minhaFoto);
                } while (meuCursor.moveToNext());
            }
        }
        meuCursor.close();
        getDatabase(Context).close();
        return objFotos;
    }
}
