/*
 * Stores scheduled services, rows linking a service, a duration, an appointment and a quantity, in
 * a SQLite table named by a string resource. InsertServicoAgendado adds a row without checking for
 * duplicates. UpdateServicoAgendado reads the row through SelectServicosAgendados and, if present,
 * overwrites all seven columns. SelectServicosAgendados builds objects from one user's rows plus
 * an optional SQL fragment. Only the update catches exceptions; insert and select let them reach
 * the caller.
 */
package com.example.appbeauty.SQL.SQL_Banco;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.R;

import java.util.ArrayList;
import java.util.List;

public class SQL_Utils_ServicoAgendado {

    /**
     * Log tag used by the update's error log.
     */
    private static final String TAG = "suemar";

    /**
     * There is no try/catch here, so a resource or SQL failure propagates to the caller; calling
     * it twice with the same oid inserts two rows unless the schema forbids it.
     */
    public static void InsertServicoAgendado(ObjServicoAgendado objServicoAgendado, Context context) {

        String TabelaServicosAgendados = context.getResources().getString(R.string.TabelaServicosAgendados);

        String query = "INSERT INTO "+TabelaServicosAgendados+ " " +
                "(empresa_oid, user_oid, oid, servico_oid, duracao, agendamento_oid, quantidade ) " +
                "VALUES " +
                "(?,?,?,?,?,?,?)";

        // Values are bound as Strings, so a null getter result becomes the text "null".
        SQL_Banco.getDatabase(context).execSQL(query, new Object[]{
                String.valueOf(objServicoAgendado.getEmpresa_oid()),
                String.valueOf(objServicoAgendado.getUser_oid()),
                String.valueOf(objServicoAgendado.getOid()),
                String.valueOf(objServicoAgendado.getServico_oid()),
                String.valueOf(objServicoAgendado.getDuracao()),
                String.valueOf(objServicoAgendado.getAgendamento_oid()),
                String.valueOf(objServicoAgendado.getQuantidade())});
    }

    public static void UpdateServicoAgendado(ObjServicoAgendado objServicoAgendado, Context context){
        try {
            String TabelaServicosAgendados = context.getResources().getString(R.string.TabelaServicosAgendados);
            // get(0) throws when no row has this oid, so nothing is updated in that case
            ObjServicoAgendado objServicoAgendadoSelect = SelectServicosAgendados(objServicoAgendado.getUser_oid(), " AND oid = '"+objServicoAgendado.getOid()+"' ",context).get(0);
            // Only reached when get(0) succeeded; an empty list has already thrown and been
            // caught.
            if (objServicoAgendadoSelect != null) {
                // Rows are matched on oid alone, not on user_oid.
                String updateServicoAgendadoQuery = "UPDATE " + TabelaServicosAgendados + " SET empresa_oid=?," +
                        "user_oid=?," +
                        "oid=?," +
                        "servico_oid=?," +
                        "duracao=?," +
                        "agendamento_oid=?," +
                        "quantidade=?" +
                        " WHERE oid=?";
                // Eight parameters: the seven SET values in column order, then oid for the WHERE
                // clause.
                SQL_Banco.getDatabase(context).execSQL(updateServicoAgendadoQuery, new Object[]{
                        String.valueOf(objServicoAgendado.getEmpresa_oid()),
                        String.valueOf(objServicoAgendado.getUser_oid()),
                        String.valueOf(objServicoAgendado.getOid()),
                        String.valueOf(objServicoAgendado.getServico_oid()),
                        String.valueOf(objServicoAgendado.getDuracao()),
                        String.valueOf(objServicoAgendado.getAgendamento_oid()),
                        String.valueOf(objServicoAgendado.getQuantidade()),
                        String.valueOf(objServicoAgendado.getOid())});
            }
        }catch (Exception e){
            // Logs the exception; the caller gets no signal that nothing was written.
            Log.e(TAG, "InserirTableContatos: ",e );
        }
    }

    /**
     * No try/catch, so a query failure propagates; inside UpdateServicoAgendado such failures end
     * in its catch.
     */
    public static List<ObjServicoAgendado> SelectServicosAgendados(String user_oid, String final_query, Context context){
        String TabelaServicosAgendados = context.getResources().getString(R.string.TabelaServicosAgendados);
        List<ObjServicoAgendado> objServicoAgendados = new ArrayList<>();
        // final_query follows "WHERE user_oid = ? " verbatim, e.g. " AND oid = 'X' ", so it must
        // start with a connector.
        String queryToSelect = "SELECT empresa_oid, user_oid, oid, servico_oid, duracao, agendamento_oid, quantidade FROM "+TabelaServicosAgendados+" WHERE user_oid = ? "+final_query;

        Cursor c = SQL_Banco.getDatabase(context).rawQuery(queryToSelect, new String[]{String.valueOf(user_oid)});
        // An empty result skips the loop and returns an empty list.
        if (c != null && c.moveToFirst()) {
            do {
                // Columns are read by position 0 to 6 in SELECT order, matching the constructor's
                // seven arguments.
                ObjServicoAgendado objServicoAgendado = new ObjServicoAgendado(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getString(6));
                objServicoAgendados.add(objServicoAgendado);
            } while (c.moveToNext());
        }
        c.close();
        // Closes the database after reading; the next getDatabase call is relied on to reopen it.
        SQL_Banco.getDatabase(context).close();
        return objServicoAgendados;
    }
}
