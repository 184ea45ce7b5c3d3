/*
 * Copies records between the Firebase Realtime Database and the local SQL tables off the main
 * thread. AsyncTasks is built with a table name, a user id, a node id and a request. "up" writes
 * objeto to tabela/user_oid/oidObject. "down" reads that node once and inserts each child,
 * converted to the model class the table name selects, through the matching SQL_Utils insert.
 * doInBackground returns false only when setting up the request throws; any other request string
 * does nothing and still returns true.
 */
package com.example.appbeauty.SQL.SQL_BackUp_Background;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjEmpresa;
import com.example.appbeauty.Objects.ObjFoto;
import com.example.appbeauty.Objects.ObjMsgPreDefinida;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Empresa;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Fotos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_MsgPreDefinida;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class BancoTasks {
    public static class AsyncTasks extends AsyncTask<Void, Void, Boolean> {
        /**
         * For "down", tabela must match one of the switch labels exactly; any other name still
         * reads the node but inserts nothing.
         */
        private String tabela, user_oid, oidObject, solicitacao;
        /**
         * The context is held until the read callback runs, since every insert needs it.
         */
        private Context context;
        private Object objeto;

        public AsyncTasks(Context context, String tabela,String user_oid, Object objeto, String oidObject, String solicitacao) {
            this.tabela = tabela; this.user_oid = user_oid; this.oidObject = oidObject; this.solicitacao = solicitacao; this.context = context;
            this.objeto = objeto;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference(tabela).child(user_oid).child(oidObject);

                // equals is called on the solicitacao field, so a null request throws
                // NullPointerException, is caught below and gives false.
                if(solicitacao.equals("up")){
                    // setValue only starts the write and returns a Task that is not observed, so
                    // true here does not mean the data reached the server.
                    dbRef.setValue(objeto);
                } else if (solicitacao.equals("down")){
                    // The node is read once, so listeners do not pile up over runs and later
                    // changes insert nothing until the next "down". The callback runs after this
                    // method returns, outside the try block.
                    dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Each direct child of the node is one record, so a node without
                            // children, or one that does not exist, inserts nothing.
                            for (DataSnapshot snap:snapshot.getChildren()) {
                                switch (tabela){
                                    // If a child cannot be mapped, getValue throws
                                    // DatabaseException from inside the callback, which stops the
                                    // remaining children.
                                    case "agendamentos" : ObjAgendamento objAgendamento = snap.getValue(ObjAgendamento.class);
                                    SQL_Utils_Agendamentos.InsertAgendamento(objAgendamento , context);break;

                                    case "servicos" :
                                        ObjServico objServico = snap.getValue(ObjServico.class);
                                        SQL_Utils_Servicos.InsertServico(objServico, context);
                                        break;

                                    case "clientes" :
                                        ObjCliente objCliente = snap.getValue(ObjCliente.class);
                                        SQL_Utils_Clientes.InsertCliente(objCliente, context);
                                        break;

                                    case "mensagens" :
                                        ObjMsgPreDefinida objMsgPreDefinida = snap.getValue(ObjMsgPreDefinida.class);
                                        SQL_Utils_MsgPreDefinida.InsertMensagem(objMsgPreDefinida, context);
                                        break;

                                    case "fotos" :
                                        ObjFoto objFoto = snap.getValue(ObjFoto.class);
                                        SQL_Utils_Fotos.InsertFoto(objFoto, context);
                                        break;

                                    case "servicos_agendados" :
                                        ObjServicoAgendado objServicoAgendado = snap.getValue(ObjServicoAgendado.class);
                                        SQL_Utils_ServicoAgendado.InsertServicoAgendado(objServicoAgendado,context);
                                        break;

                                    case "empresa" :
                                        ObjEmpresa objEmpresa = snap.getValue(ObjEmpresa.class);
                                        SQL_Utils_Empresa.InsertEmpresa(objEmpresa,context);
                                        break;

                                    case "usuarios" :   ObjUsuario objUsuario = snap.getValue(ObjUsuario.class);
                                        SQL_Utils_Usuario.InsertUsuario(objUsuario,context);
                                        break;

                                }
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                }
            } catch (Exception e) {
                // The same tag and message are logged whatever the table.
                Log.e("devtag", "Agendamentos - doInBackground: ", e);
                return false;
            }

            // Reached as soon as the request is issued; true says nothing about whether the write
            // or read later succeeds.
            return true;
        }

    }

}
