/*
 * Manages the services table, named by a string resource, and mirrors each local change to a
 * background backup task. InsertServico writes a row only when SelectServico finds none with the
 * same user_oid and oid, and UpdateServico rewrites one only when such a row exists. After a
 * successful write, each starts a BancoTasks.AsyncTasks with the "up" mode and the service object.
 * SelectServico returns the matching rows, or null on error, and both writers branch on its list
 * size.
 */
package com.example.appbeauty.SQL.SQL_Banco;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_BackUp_Background.BancoTasks;

import java.util.ArrayList;
import java.util.List;

public class SQL_Utils_Servicos {

    /**
     * Repeated calls with the same user_oid and oid write once; later calls neither insert nor
     * start a backup task.
     */
    public static void InsertServico(ObjServico objServico, Context context){
        try {
            String TabelaServicos = context.getResources().getString(R.string.TabelaServicos);

            // If the select fails it returns null, size() then throws, and the catch below skips
            // the insert.
            List<ObjServico> objServicos = SelectServico(objServico.getUser_oid(), " AND oid = '"+objServico.getOid()+"'",context);

            if (objServicos.size() == 0) {
                String query = "INSERT INTO " + TabelaServicos + " (empresa_oid, user_oid, oid, nome, valor, duracao, custo) VALUES (?,?,?,?,?,?,?)";
                SQL_Banco.getDatabase(context).execSQL(query, new Object[]{
                        String.valueOf(objServico.getEmpresa_oid()),
                        String.valueOf(objServico.getUser_oid()),
                        String.valueOf(objServico.getOid()),
                        String.valueOf(objServico.getNome()),
                        String.valueOf(objServico.getValor()),
                        String.valueOf(objServico.getDuracao()),
                        String.valueOf(objServico.getCusto())});

                // Send the new service to the backup in the background
                BancoTasks.AsyncTasks asyncTasks = new BancoTasks.AsyncTasks(context,TabelaServicos,objServico.getUser_oid(),objServico,objServico.getOid(),"up");
                // The task starts only after execSQL returned without throwing, so a failed insert
                // is never sent to the backup; execute() returns without waiting for the task.
                asyncTasks.execute();
            }
        }catch (Exception e){
            Log.e("suemar", "InserirTableContatos: ",e );
        }

    }

    /**
     * The existence check filters on user_oid and oid, but the UPDATE itself matches oid alone.
     */
    public static void UpdateServico(ObjServico objServico, Context context){
        try {
            String TabelaServicos = context.getResources().getString(R.string.TabelaServicos);

            List<ObjServico> objServicos = SelectServico(objServico.getUser_oid(), " AND oid = '"+objServico.getOid()+"'",context);

            // A non-empty list means the row exists; an empty list skips both the update and the
            // backup task.
            if (objServicos.size() != 0) {
                String query = "UPDATE "+TabelaServicos+" SET empresa_oid = ?, " +
                        "user_oid = ?, " +
                        "oid = ?, " +
                        "nome = ?, " +
                        "valor = ?, " +
                        "duracao = ?, " +
                        "custo = ? " +
                        "WHERE oid = ?";
                // Eight parameters: seven SET values in column order, then oid again for the WHERE
                // clause.
                SQL_Banco.getDatabase(context).execSQL(query, new Object[]{
                        String.valueOf(objServico.getEmpresa_oid()),
                        String.valueOf(objServico.getUser_oid()),
                        String.valueOf(objServico.getOid()),
                        String.valueOf(objServico.getNome()),
                        String.valueOf(objServico.getValor()),
                        String.valueOf(objServico.getDuracao()),
                        String.valueOf(objServico.getCusto()),
                        String.valueOf(objServico.getOid())});

                // Send the updated service to the backup in the background
                BancoTasks.AsyncTasks asyncTasks = new BancoTasks.AsyncTasks(context,TabelaServicos,objServico.getUser_oid(),objServico,objServico.getOid(),"up");
                // As in InsertServico, the backup starts only after the local update succeeded.
                asyncTasks.execute();
            }
        }catch (Exception e){
            Log.e("suemar", "InserirTableContatos: ",e );
        }
    }

    public static List<ObjServico> SelectServico(String user_oid, String finalquery, Context context){
        try {

            String TabelaServicos = context.getResources().getString(R.string.TabelaServicos);

            List<ObjServico> objServicos = new ArrayList<>();
            // finalquery is appended after "WHERE user_oid = ? " as is, so it must begin with "
            // AND ..." or be empty.
            String queryToSelect = "SELECT " +
                    "empresa_oid, " +
                    "user_oid, " +
                    "oid, " +
                    "nome, " +
                    "valor, " +
                    "duracao, " +
                    "custo FROM "+TabelaServicos+" WHERE user_oid = ? "+finalquery;
            Cursor c = SQL_Banco.getDatabase(context).rawQuery(queryToSelect, new String[]{String.valueOf(user_oid)});
            // An empty result skips the loop and returns an empty list.
            if (c != null && c.moveToFirst()) {
                do {
                    // Positional reads 0 to 6 must stay aligned with the SELECT column order.
                    ObjServico objServico = new ObjServico(c.getString(0),c.getString(1),c.getString(2),c.getString(3),c.getString(4),c.getString(5),c.getString(6));
                    objServicos.add(objServico);
                } while (c.moveToNext()); }
            c.close();
            // The database is closed after each select, before the callers' own writes reopen it
            // through getDatabase.
            SQL_Banco.getDatabase(context).close();

            return objServicos;

        }catch (Exception e){
            // The exception is concatenated into the message, so only its toString is logged, not
            // the stack trace.
            Log.e("suemar", "CriarServicos: "+e);
            // Null here makes the callers' size() check throw into their own catch.
            return null;
        }
    }
}
