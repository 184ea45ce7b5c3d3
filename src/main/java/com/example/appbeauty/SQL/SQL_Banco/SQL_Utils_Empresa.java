/*
 * Writes, updates and reads company rows in the local database. UpdateEmpresa looks the company up
 * through SelectEmpresa and rewrites all four columns only when that returns an object.
 * InsertEmpresa writes without any existence check. None of these methods starts a sync job, and
 * insert and update let exceptions reach the caller.
 */
package com.example.appbeauty.SQL.SQL_Banco;

import static com.example.appbeauty.SQL.SQL_Banco.SQL_Banco.getDatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.appbeauty.Objects.ObjEmpresa;
import com.example.appbeauty.R;

public class SQL_Utils_Empresa {
    private static final String TAG = "suemar";

    /**
     * Repeated calls with the same oid add repeated rows, because neither this method nor the
     * table rejects duplicates.
     */
    public static void InsertEmpresa(ObjEmpresa empresa, Context Context_) {
        String TabelaEmpresa =Context_.getResources().getString(R.string.TabelaEmpresa);
        String Query = "INSERT INTO " + TabelaEmpresa +
                " (oid, nome, cnpj, endereco ) " +
                "VALUES (?, ?, ?, ?)";
        getDatabase(Context_).execSQL(Query, new Object[]{
                String.valueOf(empresa.getOid()),
                String.valueOf(empresa.getNome()),
                String.valueOf(empresa.getCnpj()),
                String.valueOf(empresa.getEndereco())});
    }

    public static void UpdateEmpresa(ObjEmpresa empresa, Context Context_){
        String TabelaEmpresa =Context_.getResources().getString(R.string.TabelaEmpresa);
        // finalQuery is empty, so the lookup matches on oid alone. A null result, from no row or
        // from a failure, makes the update do nothing.
        ObjEmpresa objEmpresa = SelectEmpresa(empresa.getOid(), "", Context_);
        if (objEmpresa!=null)
        {
            String updateEmpresaQuery = "UPDATE " + TabelaEmpresa + " SET " +
                    "oid=?,nome=?,cnpj=?,endereco=?" +
                    " WHERE oid=?";
            // The oid is bound twice: as the new value of the oid column and as the WHERE key.
            getDatabase(Context_).execSQL(updateEmpresaQuery, new Object[]{
                    String.valueOf(empresa.getOid()), String.valueOf(empresa.getNome()),
                    String.valueOf(empresa.getCnpj()), String.valueOf(empresa.getEndereco()),
                    String.valueOf(empresa.getOid())});
        }

    }

    /**
     * Reads only the first row whose oid matches and that meets finalQuery, which is appended raw
     * after the WHERE; any further matching rows are ignored. Returns null when nothing matches or
     * the read fails, so callers test for null rather than for an empty result.
     */
    public static ObjEmpresa SelectEmpresa(String oid, String finalQuery, Context Context_){
        SQLiteDatabase banco = null;
        Cursor meuCursor = null;
        try{
            String TabelaEmpresa =Context_.getResources().getString(R.string.TabelaEmpresa);
            banco = getDatabase(Context_);
            meuCursor = banco.rawQuery("SELECT " +
                            "oid, " +
                            "nome, " +
                            "cnpj, " +
                            "endereco FROM " + TabelaEmpresa +
                            " WHERE oid = ? "+finalQuery
                    , new String[]{String.valueOf(oid)});
            // The result of moveToFirst is not checked. On an empty result the getString calls
            // throw, and the catch closes the cursor and handle and turns that into null.
            meuCursor.moveToFirst();
            // Indexes 0 to 3 follow the order of the columns in the SELECT above.
            ObjEmpresa objEmp = new ObjEmpresa(
                meuCursor.getString(0), //oid
                meuCursor.getString(1), //nome
                meuCursor.getString(2), //cnpj
                meuCursor.getString(3)  //endereco
            );
            meuCursor.close();
            banco.close();
            return objEmp;
        } catch (Exception ex){
            Log.e(TAG, "SelectTablesContatos: ", ex );
            if (meuCursor != null) meuCursor.close();
            if (banco != null) banco.close();
            return null;
        }
    }
}
