/*
 * Opens the app's private SQLite file and makes sure its eight tables exist, and offers raw DELETE
 * helpers over those tables. Each getDatabase call opens the file bdMeuNegocio_android, creating
 * it on first use. It stores the handle and context in static fields and runs every CREATE TABLE
 * IF NOT EXISTS statement before returning the handle, so callers always get a database with every
 * table present. Table names come from string resources, so the SQL and those resource values must
 * agree. Every column is VARCHAR, so numbers, dates and times are stored as text.
 */
package com.example.appbeauty.SQL.SQL_Banco;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.appbeauty.R;

public class SQL_Banco {

    /**
     * Last handle opened by getDatabase. Each call overwrites it, so it only ever refers to the
     * most recent open.
     */
    private static SQLiteDatabase bancoDados;
    /**
     * Context from the latest getDatabase call, which criaTablesBanco reads to look up table
     * names.
     */
    private static Context Context_;

    /**
     * Opens a new handle on each call and reruns table creation. The IF NOT EXISTS guards leave
     * existing tables and rows untouched. The returned handle is the caller's to close.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        bancoDados = context.openOrCreateDatabase("bdMeuNegocio_android", Context.MODE_PRIVATE, null);
        // Must be assigned before criaTablesBanco runs, because that method reads it.
        Context_ = context;
        criaTablesBanco();
        return bancoDados;
    }

    private static void criaTablesBanco() {
        CriaTabelas(bancoDados, Context_);
    }

    /**
     * Works on any handle. Each table name is spliced into the SQL text, so every resource value
     * must be a valid identifier. No oid column carries a key or unique constraint, so duplicate
     * prevention is left to helpers that select before they insert.
     */
    public static void CriaTabelas(SQLiteDatabase Banco, Context Context_){
        String TabelaClientes = Context_.getResources().getString(R.string.TabelaClientes);
        Banco.execSQL("CREATE TABLE IF NOT EXISTS " +
                TabelaClientes +
                " (empresa_oid VARCHAR, user_oid VARCHAR, oid VARCHAR, nome VARCHAR, phone1 VARCHAR, phone2 VARCHAR, nascimento VARCHAR, cpf VARCHAR)");

        String TabelaAgendamentos = Context_.getResources().getString(R.string.TabelaAgendamentos);
        Banco.execSQL("CREATE TABLE IF NOT EXISTS " +
                TabelaAgendamentos +
                " (empresa_oid VARCHAR, user_oid VARCHAR, oid VARCHAR, cliente_oid VARCHAR, data VARCHAR, horario_inicial VARCHAR, horario_final VARCHAR, observacoes VARCHAR, situacao VARCHAR, forma_de_pagamento VARCHAR, executor VARCHAR, valor VARCHAR, duracao VARCHAR)");

        String TabelaServicos =Context_.getResources().getString(R.string.TabelaServicos);
        Banco.execSQL("CREATE TABLE IF NOT EXISTS " +
                TabelaServicos +
                " (empresa_oid VARCHAR, user_oid VARCHAR, oid VARCHAR, nome VARCHAR, valor VARCHAR, duracao VARCHAR, custo VARCHAR)");

        String TabelaServicosAgendados = Context_.getResources().getString(R.string.TabelaServicosAgendados);
        Banco.execSQL("CREATE TABLE IF NOT EXISTS " +
                TabelaServicosAgendados +
                " (empresa_oid VARCHAR, user_oid VARCHAR, oid VARCHAR, servico_oid VARCHAR, duracao VARCHAR, agendamento_oid VARCHAR, quantidade VARCHAR)");

        String TabelaMensagens =Context_.getResources().getString(R.string.TabelaMensagens);
        Banco.execSQL("CREATE TABLE IF NOT EXISTS " +
                TabelaMensagens +
                " (empresa_oid VARCHAR, user_oid VARCHAR, oid VARCHAR, nome VARCHAR, mensagem VARCHAR)");

        String TabelaFotos = Context_.getResources().getString(R.string.TabelaFotos);
        Banco.execSQL("CREATE TABLE IF NOT EXISTS " +
                TabelaFotos +
                " (empresa_oid VARCHAR, user_oid VARCHAR, oid VARCHAR, caminho VARCHAR, agendamento_oid VARCHAR)");

        // The company table is the only one without user_oid; its rows carry just their own oid.
        String TabelaEmpresa =Context_.getResources().getString(R.string.TabelaEmpresa);
        Banco.execSQL("CREATE TABLE IF NOT EXISTS " +
                TabelaEmpresa +
                "  (oid VARCHAR, nome VARCHAR, cnpj VARCHAR, endereco VARCHAR)");

        String TabelaUsuario = Context_.getResources().getString(R.string.TabelaUsuario);
        Banco.execSQL("CREATE TABLE IF NOT EXISTS " +
                TabelaUsuario +
                "  (empresa_oid VARCHAR, user_oid VARCHAR, nome VARCHAR, telefone VARCHAR, email VARCHAR, funcao VARCHAR, expediente_inicial VARCHAR, expediente_final VARCHAR)");
    };

    /**
     * Runs the same WHERE text against seven tables in turn. Condicao is pasted in as raw SQL, so
     * it must only name columns that exist in every one of them. For example, user_oid = '...'
     * fails at the company table, and execSQL throws there, so the deletes on the user and photo
     * tables never run. An empty Condicao leaves a bare WHERE and the first statement fails.
     */
    public static void DeleteFromAllTables(SQLiteDatabase Banco, String Condicao, Context Context_){
        String TabelaClientes = Context_.getResources().getString(R.string.TabelaClientes);
        Banco.execSQL("DELETE FROM " + TabelaClientes + " WHERE " + Condicao);

        String TabelaAgendamentos = Context_.getResources().getString(R.string.TabelaAgendamentos);
        Banco.execSQL("DELETE FROM " + TabelaAgendamentos + " WHERE " + Condicao);

        String TabelaServicos =Context_.getResources().getString(R.string.TabelaServicos);
        Banco.execSQL("DELETE FROM " + TabelaServicos + " WHERE " + Condicao);

        String TabelaMensagens =Context_.getResources().getString(R.string.TabelaMensagens);
        Banco.execSQL("DELETE FROM " + TabelaMensagens + " WHERE " + Condicao);

        String TabelaEmpresa =Context_.getResources().getString(R.string.TabelaEmpresa);
        Banco.execSQL("DELETE FROM " + TabelaEmpresa + " WHERE " + Condicao);

        String TabelaUsuario = Context_.getResources().getString(R.string.TabelaUsuario);
        Banco.execSQL("DELETE FROM " + TabelaUsuario + " WHERE " + Condicao);

        String TabelaFotos = Context_.getResources().getString(R.string.TabelaFotos);
        Banco.execSQL("DELETE FROM " + TabelaFotos + " WHERE " + Condicao);
    }

    /**
     * Tabela and Condicao both go into the SQL text unescaped, so any values inside Condicao must
     * already be quoted by the caller.
     */
    public static void DeleteFromTabela(SQLiteDatabase Banco, String Condicao, String Tabela){
        Banco.execSQL("DELETE FROM " + Tabela + " WHERE " + Condicao);
    }
}
