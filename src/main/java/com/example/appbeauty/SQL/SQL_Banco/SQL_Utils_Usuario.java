/*
 * Keeps the app user's profile rows, keyed by user_oid, in a SQLite table named by a string
 * resource. InsertUsuario and UpdateUsuario write all eight columns from an ObjUsuario; the update
 * first confirms the row through SelectUsuario. SelectUsuario turns the two stored working-hour
 * strings into LocalTime values through TimeService and closes its cursor and database on success
 * and on failure. Only the insert and select catch exceptions.
 */
package com.example.appbeauty.SQL.SQL_Banco;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.appbeauty.ClassesSup.TimeService;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.R;

import java.util.ArrayList;
import java.util.List;

public class SQL_Utils_Usuario {

    private static final String TAG = "suemar";
    /**
     * No existence check, so inserting the same user_oid twice depends on the table's constraints.
     */
    public static void InsertUsuario(ObjUsuario usuario, Context context) {
        try {
            String TabelaUsuario = context.getResources().getString(R.string.TabelaUsuario);
            String query = "INSERT INTO "+TabelaUsuario+ " " +
                    "(empresa_oid, user_oid, nome, telefone, email, funcao, expediente_inicial, expediente_final) " +
                    "VALUES " +
                    "(?,?,?,?,?,?,?,?)";

            // Eight String parameters in the column order of the INSERT list.
            SQL_Banco.getDatabase(context).execSQL(query, new Object[]{
                    String.valueOf(usuario.getEmpresa_oid()),
                    String.valueOf(usuario.getUser_oid()),
                    String.valueOf(usuario.getNome()),
                    String.valueOf(usuario.getTelefone()),
                    String.valueOf(usuario.getEmail()),
                    String.valueOf(usuario.getFuncao()),
                    String.valueOf(usuario.getExpediente_inicial()),
                    String.valueOf(usuario.getExpediente_final())});
        }catch (Exception e){
            Log.e(TAG, "InsertUsuario: ",e );
        }

    }

    /**
     * No try/catch: an empty result makes get(0) throw IndexOutOfBoundsException and a null result
     * a NullPointerException, both reaching the caller. The empty finalQuery selects all of the
     * user's rows.
     */
    public static void UpdateUsuario(ObjUsuario objUsuario, Context context) {
        String TabelaUsuario = context.getResources().getString(R.string.TabelaUsuario);
        ObjUsuario objUsuarioSelect = SelectUsuario(objUsuario.getUser_oid(),"",context).get(0);
        if (objUsuarioSelect != null) {
            // Here the key is user_oid, both in the lookup and in the WHERE clause.
            String updateUsuarioQuery = "UPDATE " + TabelaUsuario + " SET empresa_oid=?," +
                    "user_oid=?," +
                    "nome=?," +
                    "telefone=?," +
                    "email=?," +
                    "funcao=?," +
                    "expediente_inicial=?," +
                    "expediente_final=?" +
                    " WHERE user_oid=?";
            // Nine parameters: eight SET values, then user_oid for the WHERE clause.
            SQL_Banco.getDatabase(context).execSQL(updateUsuarioQuery, new Object[]{
                    String.valueOf(objUsuario.getEmpresa_oid()),
                    String.valueOf(objUsuario.getUser_oid()),
                    String.valueOf(objUsuario.getNome()),
                    String.valueOf(objUsuario.getTelefone()),
                    String.valueOf(objUsuario.getEmail()),
                    String.valueOf(objUsuario.getFuncao()),
                    String.valueOf(objUsuario.getExpediente_inicial()),
                    String.valueOf(objUsuario.getExpediente_final()),
                    String.valueOf(objUsuario.getUser_oid())});
        }
    }

    public static List<ObjUsuario> SelectUsuario(String user_oid, String finalQuery, Context context){
        // Declared outside the try so the catch block can close whichever was opened.
        SQLiteDatabase banco = null;
        Cursor c = null;
        try {
            String TabelaUsuario = context.getResources().getString(R.string.TabelaUsuario);
            List<ObjUsuario> objUsuarios = new ArrayList<>();
            banco = SQL_Banco.getDatabase(context);
            c = banco.rawQuery("SELECT " +
                    "empresa_oid, " +
                    "user_oid, " +
                    "nome, " +
                    "telefone, " +
                    "email, " +
                    "funcao, " +
                    "expediente_inicial, " +
                    "expediente_final FROM "+TabelaUsuario+" WHERE user_oid = ?  "+finalQuery, new String[]{String.valueOf(user_oid)});
            // This call's result is ignored; the condition below calls moveToFirst again and
            // decides on that.
            c.moveToFirst();
            if (c != null && c.moveToFirst()) {
                do {
                    // Columns 6 and 7 are parsed by TimeService.convertStringToLocalTime; if that
                    // throws, the catch returns null for the whole call.
                    ObjUsuario objUsuario = new ObjUsuario(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5), TimeService.convertStringToLocalTime(c.getString(6)), TimeService.convertStringToLocalTime(c.getString(7)));
                    objUsuarios.add(objUsuario);
                } while (c.moveToNext()); }
            c.close();
            banco.close();
            return objUsuarios;

        } catch (Exception e){
            Log.e(TAG, "SelectTablesAgendamento_Name: ",e );
            // On failure the cursor and database are closed only if they were obtained, then null
            // is returned.
            if (c != null) c.close();
            if (banco != null) banco.close();
            return null;
        }
    }
}
