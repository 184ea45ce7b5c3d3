/*
 * Keeps predefined messages in a local SQLite table whose name is read from a string resource.
 * InsertMensagem writes one row from an ObjMsgPreDefinida. UpdateMensagem first looks the row up
 * by oid through SelectMensagem and, when found, rewrites every column. SelectMensagem returns the
 * rows of one user_oid, optionally narrowed by an extra SQL fragment. Each method logs its
 * exceptions under TAG instead of rethrowing them.
 */
package com.example.appbeauty.SQL.SQL_Banco;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.example.appbeauty.Objects.ObjMsgPreDefinida;
import com.example.appbeauty.R;

import java.util.ArrayList;
import java.util.List;

public class SQL_Utils_MsgPreDefinida {

    /**
     * Log tag shared by the error logs of all three methods.
     */
    private static final String TAG = "suemar";

    public static void InsertMensagem(ObjMsgPreDefinida objMsgPreDefinida, Context context) {
        try {
            String TabelaMensagens = context.getResources().getString(R.string.TabelaMensagens);
            // Every value is bound as a String through String.valueOf, so a null field is stored
            // as the text "null" rather than SQL NULL.
            SQL_Banco.getDatabase(context).execSQL("INSERT INTO "+TabelaMensagens+
                    "(empresa_oid, user_oid, oid, nome, mensagem ) VALUES " +
                    "(?,?,?,?,?)",
                    new Object[]{String.valueOf(objMsgPreDefinida.getEmpresa_oid()),
                            String.valueOf(objMsgPreDefinida.getUser_oid()),
                            String.valueOf(objMsgPreDefinida.getOid()),
                            String.valueOf(objMsgPreDefinida.getNome()),
                            String.valueOf(objMsgPreDefinida.getMensagem())});
        }catch (Exception e){
            Log.e(TAG, "InserirTableMsgComObjeto: ",e );
        }
    }

    public static void UpdateMensagem(ObjMsgPreDefinida objMsgPreDefinida, Context context) {
        try {
            String TabelaMensagens = context.getResources().getString(R.string.TabelaMensagens);
            // get(0) throws when no row has this oid, so nothing is updated in that case
            ObjMsgPreDefinida objMsgPreDefinidaSelect = SelectMensagem(objMsgPreDefinida.getUser_oid(), " AND oid = '"+objMsgPreDefinida.getOid()+"'",context).get(0);
            // A missing row has already thrown at get(0), and a null list from a failed select
            // throws there too; both land in the catch below.
            if (objMsgPreDefinidaSelect != null){
                // The WHERE clause matches oid only, not user_oid, so every row with that oid
                // receives the new values.
                String updateMensagemQuery = "UPDATE " + TabelaMensagens + " SET "+
                        "empresa_oid=?," +
                        "user_oid=?," +
                        "oid=?," +
                        "nome=?," +
                        "mensagem=? " +
                        "WHERE oid=?";

                // Six parameters: the five SET values in column order, then the oid again for the
                // WHERE clause.
                SQL_Banco.getDatabase(context).execSQL(updateMensagemQuery, new Object[]{
                        String.valueOf(objMsgPreDefinida.getEmpresa_oid()),
                        String.valueOf(objMsgPreDefinida.getUser_oid()),
                        String.valueOf(objMsgPreDefinida.getOid()),
                        String.valueOf(objMsgPreDefinida.getNome()),
                        String.valueOf(objMsgPreDefinida.getMensagem()),
                        String.valueOf(objMsgPreDefinida.getOid())});
            }

        }catch (Exception e){
            Log.e(TAG, "UpdateTableMsgSemObjetoComPublicar: ",e );
        }
    }

    /**
     * final_query is appended verbatim after "WHERE user_oid = ? ", so it must start with a
     * connector such as " AND oid = 'X'" (as UpdateMensagem passes); an empty string returns all
     * of the user's rows.
     */
    public static List<ObjMsgPreDefinida> SelectMensagem(String UserOID, String final_query, Context context){
        try {
            String TabelaMensagens = context.getResources().getString(R.string.TabelaMensagens);
            List<ObjMsgPreDefinida> objMsgPreDefinidas = new ArrayList<>();
            Cursor c = SQL_Banco.getDatabase(context).rawQuery("SELECT " +
                    "empresa_oid, " +
                    "user_oid, " +
                    "oid, " +
                    "nome, " +
                    "mensagem FROM "+TabelaMensagens+" WHERE user_oid = ? "+final_query, new String[]{String.valueOf(UserOID)});
            // moveToFirst is false on an empty result, so the loop is skipped and an empty list is
            // returned.
            if (c != null && c.moveToFirst()) {
                do {
                    // Columns are read by position 0 to 4, so the constructor arguments must
                    // follow the SELECT list order.
                    ObjMsgPreDefinida objMsgPreDefinida = new ObjMsgPreDefinida(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getString(4));
                    objMsgPreDefinidas.add(objMsgPreDefinida);
                } while (c.moveToNext()); }
            c.close();
            // The database handle is closed after each read; UpdateMensagem calls getDatabase
            // again for its write.
            SQL_Banco.getDatabase(context).close();
            return objMsgPreDefinidas;
        }catch (Exception e){
            Log.e(TAG, "SelectTablesContatos: ",e );
            // Any failure yields null rather than an empty list, so callers must handle both.
            return null;
        }
    }
}
