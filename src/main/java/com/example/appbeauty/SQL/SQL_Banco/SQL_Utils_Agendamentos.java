/*
 * Stores appointment rows in the local database and reads them back as ObjAgendamento objects.
 * Insert and update first look the record up by owner and oid through SelectAgendamento, which
 * opens, queries and closes its own handle. Insert writes only when that lookup finds nothing, and
 * update only when it finds the row. After writing, each opens a fresh handle, writes every column
 * as text, closes it, and starts an AsyncTasks job flagged "up" with the same table, owner, object
 * and oid. Failures are logged and swallowed, so callers get no signal that a write did not
 * happen.
 */
package com.example.appbeauty.SQL.SQL_Banco;

import static com.example.appbeauty.SQL.SQL_Banco.SQL_Banco.getDatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.appbeauty.ClassesSup.TimeService;
import com.example.appbeauty.Fragments.Agenda.CalendarUtils;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_BackUp_Background.BancoTasks.AsyncTasks;

import java.util.ArrayList;
import java.util.List;

public class SQL_Utils_Agendamentos {
    /**
     * Skips the write when a row with this owner and oid already exists, so repeated calls with
     * the same object leave a single row and queue no second sync.
     */
    public static void InsertAgendamento(ObjAgendamento objAgendamento, Context Context_) {
        try {
            String TabelaAgendamentos = Context_.getResources().getString(R.string.TabelaAgendamentos);

            // sqlEscapeString wraps the oid in quotes and doubles inner quotes, so ab'c becomes
            // 'ab''c' and the clause stays one string comparison. If the select fails it returns
            // null, size() then throws, and control lands in the catch below without writing.
            List<ObjAgendamento> verifyAgendamento = SelectAgendamento(objAgendamento.getUser_oid(), " AND oid = " + DatabaseUtils.sqlEscapeString(String.valueOf(objAgendamento.getOid())), Context_);
            if (verifyAgendamento.size()==0)
            {
                SQLiteDatabase banco = getDatabase(Context_);
                // String.valueOf turns a null field into the text "null" rather than SQL NULL. The
                // date and time objects are stored as their string form, which SelectAgendamento
                // must be able to parse back through its converters.
                banco.execSQL("INSERT INTO " + TabelaAgendamentos +
                        "(empresa_oid, user_oid, oid, cliente_oid, data, horario_inicial, horario_final, observacoes, situacao, forma_de_pagamento, executor, valor, duracao) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{String.valueOf(objAgendamento.getEmpresa_oid()), String.valueOf(objAgendamento.getUser_oid()), String.valueOf(objAgendamento.getOid()), String.valueOf(objAgendamento.getCliente_oid()),
                        String.valueOf(objAgendamento.getData()), String.valueOf(objAgendamento.getHorario_inicial()),
                        String.valueOf(objAgendamento.getHorario_final()), String.valueOf(objAgendamento.getObservacoes()), String.valueOf(objAgendamento.getSituacao()),
                        String.valueOf(objAgendamento.getForma_de_pagamento()), String.valueOf(objAgendamento.getExecutor()),
                        String.valueOf(objAgendamento.getValor()), String.valueOf(objAgendamento.getDuracao())});
                // The handle opened for the write is closed after it.
                banco.close();
                // Reached only after the local insert succeeded, because an exception above jumps
                // straight to the catch.
                AsyncTasks asyncTasks = new AsyncTasks(Context_, TabelaAgendamentos, objAgendamento.getUser_oid(), objAgendamento, objAgendamento.getOid(), "up");
                asyncTasks.execute();
            }
        }
        catch (Exception ex){
            Log.e("suemar", "InserirTableContatos: ", ex );
        }
    }
    /**
     * Writes only when the lookup finds the row, so updating an unknown oid changes nothing and
     * queues no sync.
     */
    public static void UpdateAgendamento(ObjAgendamento objAgendamento, Context Context_) {
        try {
            String TabelaAgendamentos = Context_.getResources().getString(R.string.TabelaAgendamentos);
            List<ObjAgendamento> verifyAgendamento = SelectAgendamento(objAgendamento.getUser_oid(), " AND oid = " + DatabaseUtils.sqlEscapeString(String.valueOf(objAgendamento.getOid())), Context_);
            if (verifyAgendamento.size()!=0)
            {
                // The WHERE matches on oid alone, not user_oid, so every row with that oid is
                // rewritten. The oid is bound twice: once as the new oid column value and once as
                // the WHERE key.
                String updateAgendamentoQuery = "UPDATE " + TabelaAgendamentos + " SET " +
                        "empresa_oid=?,user_oid=?,oid=?,cliente_oid=?,data=?,horario_inicial=?,horario_final=?," +
                        "observacoes=?,situacao=?,forma_de_pagamento=?,executor=?,valor=?,duracao=?" +
                        " WHERE oid=?";
                SQLiteDatabase banco = getDatabase(Context_);
                banco.execSQL(updateAgendamentoQuery, new Object[]{
                        String.valueOf(objAgendamento.getEmpresa_oid()), String.valueOf(objAgendamento.getUser_oid()),
                        String.valueOf(objAgendamento.getOid()), String.valueOf(objAgendamento.getCliente_oid()),
                        String.valueOf(objAgendamento.getData()), String.valueOf(objAgendamento.getHorario_inicial()),
                        String.valueOf(objAgendamento.getHorario_final()), String.valueOf(objAgendamento.getObservacoes()),
                        String.valueOf(objAgendamento.getSituacao()), String.valueOf(objAgendamento.getForma_de_pagamento()),
                        String.valueOf(objAgendamento.getExecutor()), String.valueOf(objAgendamento.getValor()),
                        String.valueOf(objAgendamento.getDuracao()),
                        String.valueOf(objAgendamento.getOid())});
                banco.close();
                AsyncTasks asyncTasks = new AsyncTasks(Context_, TabelaAgendamentos, objAgendamento.getUser_oid(), objAgendamento, objAgendamento.getOid(), "up");
                asyncTasks.execute();
            }
        }
        catch (Exception ex){
            Log.e("suemar", "InserirTableContatos: ", ex );
        }
    }

    /**
     * Builds one list from every row whose user_oid matches and that also meets finalQuery.
     * finalQuery is appended raw after the WHERE, so it must start with AND or be empty, and it
     * must carry its own escaping. Returns an empty list when no row matches and null on any
     * failure, so callers must tell those two cases apart.
     */
    public static List<ObjAgendamento> SelectAgendamento(String user_oid, String finalQuery, Context Context_) {
        SQLiteDatabase banco = null;
        Cursor meuCursor = null;
        try {
            String TabelaAgendamentos = Context_.getResources().getString(R.string.TabelaAgendamentos);

            List<ObjAgendamento> objAgendamentos = new ArrayList<>();
            banco = getDatabase(Context_);
            // The column order here fixes the indexes 0 to 12 read below. Adding or moving a
            // column means renumbering every getString call.
            meuCursor = banco.rawQuery("SELECT " +
                            "empresa_oid, " +
                            "user_oid, " +
                            "oid, " +
                            "cliente_oid, " +
                            "data, " +
                            "horario_inicial, " +
                            "horario_final, " +
                            "observacoes, " +
                            "situacao, " +
                            "forma_de_pagamento, " +
                            "executor, " +
                            "valor, " +
                            "duracao " +
                            "FROM " + TabelaAgendamentos +
                            " WHERE user_oid = ?  " + finalQuery,
                    new String[]{String.valueOf(user_oid)});
            // moveToFirst returns false on an empty result, so the loop is skipped and the list
            // stays empty.
            if (meuCursor != null) {
                if (meuCursor.moveToFirst()) {
                    do {
                        // If a date or time converter throws on any row, the whole call ends in
                        // the catch and returns null, which drops the rows already read.
                        ObjAgendamento objAgendamento = new ObjAgendamento(
                                meuCursor.getString(0), //empresa_oid
                                meuCursor.getString(1), //user_oid
                                meuCursor.getString(2), //oid
                                meuCursor.getString(3), //cliente_oid
                                CalendarUtils.convertStringToDate(meuCursor.getString(4)), //data
                                TimeService.convertStringToLocalTime(meuCursor.getString(5)), //horario_inicial
                                TimeService.convertStringToLocalTime(meuCursor.getString(6)), //horario_final
                                meuCursor.getString(7), //observacoes
                                meuCursor.getString(8), //situacao
                                meuCursor.getString(9), //forma_de_pagamento
                                meuCursor.getString(10), //executor
                                meuCursor.getString(11), //valor
                                meuCursor.getString(12)  //duracao
                        );
                        objAgendamentos.add(objAgendamento);
                    } while (meuCursor.moveToNext());
                }
            }
            meuCursor.close();
            // Closes the handle the query used. The next getDatabase call opens the file again.
            banco.close();
            return objAgendamentos;

        } catch (Exception ex) {
            Log.e("suemar", "SelectTablesAgendamento_Name: ", ex);
            // A failed query or a row that fails to convert leaves the cursor and handle open.
            if (meuCursor != null) meuCursor.close();
            if (banco != null) banco.close();
            // Returning null here, rather than an empty list, is what makes the insert and update
            // callers fall into their own catch blocks.
            return null;

        }
    }
}
