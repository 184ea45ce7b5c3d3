/*
 * Robolectric tests for the services and predefined-message screens that the main screen's drawer
 * reaches. Each test first calls open, which signs in a new user and sets uid and main; helpers
 * then start forms from main, and back resumes main so its list reloads from the database. Forms
 * are driven through their views, and results are checked in list rows, in stored rows read
 * through the SQL_Utils helpers, and in the intents the screens start. Sharing and importing a
 * message also pass through the ObjFirebase auth and database objects.
 */
package com.example.appbeauty;

import static com.example.appbeauty.TestApp.context;
import static com.example.appbeauty.TestApp.idle;
import static com.example.appbeauty.TestApp.laidOut;
import static com.example.appbeauty.TestApp.menu;
import static com.example.appbeauty.TestApp.startNext;
import static com.example.appbeauty.TestApp.tap;
import static com.example.appbeauty.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Activitys.MainActivity;
import com.example.appbeauty.Fragments.MsgPreDefinida.AdicionarMsgActivity;
import com.example.appbeauty.Fragments.Servicos.AdicionarServicosActivity;
import com.example.appbeauty.Fragments.Servicos.AtualizarServicosActivity;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjMsgPreDefinida;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Banco;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_MsgPreDefinida;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Services and predefined messages, from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ServicosMensagensTest {

    /**
     * Set by open; addService, newMessageForm, back and empresa read them, so open must run first
     * in each test.
     */
    private ActivityController<MainActivity> main;
    private String uid;

    /** A new signed-in user on the main screen, switched by the drawer to the given screen. */
    private MainActivity open(int drawerItem) {
        // Every open signs in a fresh user, so a second open in the same test switches users,
        // which the share test relies on.
        uid = TestApp.signedInUser();
        main = TestApp.openFromDrawer(drawerItem);
        return main.get();
    }

    /**
     * Back on the main screen after another screen finished, a second later (so that the next tap
     * on a list is not taken for the second half of a double tap).
     */
    private void back() {
        // Pause then resume makes the drawer fragment reload, so rows written by a form that has
        // finished show up.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static List<String> rows(Activity a, int list, int text) {
        // Only laid-out children are read, so after a search the result is the filtered set, in
        // display order.
        RecyclerView lista = laidOut(a.findViewById(list));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            out.add(((TextView) lista.getChildAt(i).findViewById(text)).getText().toString());
        }
        return out;
    }

    private static void pickDuration(Activity form, int index) {
        // The duration button opens a list dialog; performItemClick with position and id both set
        // to index picks that entry.
        form.findViewById(R.id.buttonServicos).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        idle();
    }

    private AdicionarServicosActivity addService(String nome, String preco, String custo, int duracao) {
        menu(main.get(), R.id.topAppBar, R.id.adicionarServicoItem);
        AdicionarServicosActivity form = startNext(main.get(), AdicionarServicosActivity.class).get();
        type(form, R.id.nomeServicos, nome);
        type(form, R.id.precoServicos, preco);
        type(form, R.id.custoServicos, custo);
        // A negative duracao skips the duration dialog, so the save is tried with no duration
        // picked.
        if (duracao >= 0) pickDuration(form, duracao);
        // Save is clicked even when a field is empty; the caller reads isFinishing on the returned
        // form to tell whether the save went through.
        form.findViewById(R.id.adicionarServicosButton).performClick();
        idle();
        return form;
    }

    private String empresa() {
        // get(0) expects the signed-in user to have a stored row.
        return SQL_Utils_Usuario.SelectUsuario(uid, "", context()).get(0).getEmpresa_oid();
    }

    @Test
    public void servicesAddedFromTheDrawerAreListedAndSearched() {
        MainActivity tela = open(R.id.servicosItem);
        assertTrue(addService("Corte feminino", "50.00", "10.00", 1).isFinishing());
        assertTrue(addService("Escova", "30.50", "5.00", 3).isFinishing());
        back();
        assertEquals(List.of("Corte feminino", "Escova"), rows(tela, R.id.RecyclerViewServices, R.id.NomeService));
        // Duration index 1 gives "30 min" and index 3 gives "1 h 0 min"; index 2, used further
        // down, gives "45 min".
        assertEquals(List.of("30 min", "1 h 0 min"), rows(tela, R.id.RecyclerViewServices, R.id.duracaoService));
        // Prices stored as "50.00" and "30.50" show as "R$ 50,00" and "R$ 30,50": the dot turns
        // into a comma and the digits stay as typed, as "60.0" showing as "R$ 60,0" confirms.
        assertEquals(List.of("R$ 50,00", "R$ 30,50"), rows(tela, R.id.RecyclerViewServices, R.id.precoService));

        // A field left empty, or no duration picked, saves nothing and keeps the form open
        assertFalse(addService("Manicure", "20.00", "", 0).isFinishing());
        // Index -1 leaves the duration unpicked while all three fields are filled.
        assertFalse(addService("Manicure", "20.00", "3.00", -1).isFinishing());
        // Only the two earlier services are stored after the two refused saves.
        assertEquals(2, SQL_Utils_Servicos.SelectServico(uid, "", context()).size());

        // Search by part of a name; a term matching no name falls through to the price
        type(tela, R.id.buscarServicos, "cova");
        assertEquals(List.of("Escova"), rows(tela, R.id.RecyclerViewServices, R.id.NomeService));
        // "30.5" is in no name, so this match comes from Escova's stored price "30.50".
        type(tela, R.id.buscarServicos, "30.5");
        assertEquals(List.of("Escova"), rows(tela, R.id.RecyclerViewServices, R.id.NomeService));

        // Signed in on a phone that holds no row of this user: the add screen closes, not left unusable
        ObjFirebase.gAuth().createUserWithEmailAndPassword("sem-dados" + System.nanoTime() + "@teste.com", "senha123");
        // Main is rebuilt after the new account is created, so the services screen and its add
        // form run under that account.
        main = TestApp.openFromDrawer(R.id.servicosItem);
        menu(main.get(), R.id.topAppBar, R.id.adicionarServicoItem);
        assertTrue(startNext(main.get(), AdicionarServicosActivity.class).get().isFinishing());
    }

    @Test
    public void serviceTappedIsUpdatedThenDeleted() {
        MainActivity tela = open(R.id.servicosItem);
        // Inserted straight into the table, then back reloads main so the row appears.
        SQL_Utils_Servicos.InsertServico(new ObjServico(empresa(), uid, "sv1", "Corte", "50.0", "30 min", "10.0"), context());
        back();
        tap(tela.findViewById(R.id.RecyclerViewServices), 0);
        AtualizarServicosActivity form = startNext(tela, AtualizarServicosActivity.class).get();
        assertEquals("Corte", ((EditText) form.findViewById(R.id.nomeServicos)).getText().toString());
        // The duration button's text is the stored duration, so an untouched duration is shown as
        // saved.
        assertEquals("30 min", ((TextView) form.findViewById(R.id.buttonServicos)).getText().toString());
        type(form, R.id.precoServicos, "60.0");
        pickDuration(form, 2);
        form.findViewById(R.id.adicionarServicosButton).performClick();
        // The form is finishing right after the click, with no idle in between.
        assertTrue(form.isFinishing());
        back();
        // The new price "60.0" shows as "R$ 60,0" and index 2 as "45 min".
        assertEquals(List.of("R$ 60,0"), rows(tela, R.id.RecyclerViewServices, R.id.precoService));
        assertEquals(List.of("45 min"), rows(tela, R.id.RecyclerViewServices, R.id.duracaoService));

        tap(tela.findViewById(R.id.RecyclerViewServices), 0);
        form = startNext(tela, AtualizarServicosActivity.class).get();
        // The form's own toolbar offers delete, which asks for confirmation; the positive button
        // deletes and closes the form.
        menu(form, R.id.topAppBarFragServicos, R.id.apagarServiço);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        back();
        // The reloaded list is empty once the only service is gone.
        assertEquals(List.of(), rows(tela, R.id.RecyclerViewServices, R.id.NomeService));
    }

    private AdicionarMsgActivity newMessageForm() {
        menu(main.get(), R.id.topAppBar, R.id.adicionarMSGItem);
        // Like addService, this starts the form from main's toolbar, so open must have run.
        return startNext(main.get(), AdicionarMsgActivity.class).get();
    }

    /** Picks an object in the first spinner, then a variable, and inserts it at the cursor. */
    private static void insertVariable(Activity form, int objeto, int variavel, int cursor) {
        ((Spinner) form.findViewById(R.id.spinnerObjeto)).setSelection(objeto);
        // idle lets the object selection take effect before the variable is chosen; variable 0
        // gives Contato[Nome] under object 2 but Agendamento[Data] under object 0.
        idle();
        ((Spinner) form.findViewById(R.id.spinnerVariavel)).setSelection(variavel);
        idle();
        ((EditText) form.findViewById(R.id.textMensagemEdit)).setSelection(cursor);
        form.findViewById(R.id.adicionarVariavel).performClick();
    }

    private static void saveMessage(Activity form) {
        form.findViewById(R.id.salvarMensagem).performClick();
        idle();
        // Save asks for confirmation; pressing the positive button must finish the form.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
    }

    @Test
    public void messagesWithVariablesAreCreatedListedAndSearched() {
        MainActivity tela = open(R.id.msgPredefinidasItem);
        AdicionarMsgActivity form = newMessageForm();
        MaterialToolbar barra = form.findViewById(R.id.topAppBar);
        // A new, unsaved message's toolbar hides both share and delete.
        assertFalse(barra.getMenu().findItem(R.id.compartilharMensagem).isVisible());
        assertFalse(barra.getMenu().findItem(R.id.deletarMensagem).isVisible());

        type(form, R.id.textTituloMensagemEdit, "Lembrete");
        // The text leaves gaps for the variables: position 4 is just after "Olá ", and once the
        // 16-character "#{Contato[Nome]}" is in, position 30 falls just after "dia ".
        type(form, R.id.textMensagemEdit, "Olá , até dia .");
        insertVariable(form, 2, 0, 4);
        insertVariable(form, 0, 0, 30);
        EditText texto = form.findViewById(R.id.textMensagemEdit);
        assertEquals("Olá #{Contato[Nome]}, até dia #{Agendamento[Data]}.", texto.getText().toString());
        // The cursor ends at 50, which is 30 plus the 20 characters of "#{Agendamento[Data]}",
        // right after the inserted text.
        assertEquals(50, texto.getSelectionStart());
        saveMessage(form);

        form = newMessageForm();
        type(form, R.id.textTituloMensagemEdit, "Promoção");
        type(form, R.id.textMensagemEdit, "Desconto de 10% nesta semana");
        saveMessage(form);
        back();
        assertEquals(List.of("Lembrete", "Promoção"), rows(tela, R.id.recyclerVIEW, R.id.nomeMensagem));
        // The stored text keeps the placeholders as typed, not filled-in values.
        assertEquals("Olá #{Contato[Nome]}, até dia #{Agendamento[Data]}.",
                SQL_Utils_MsgPreDefinida.SelectMensagem(uid, " AND nome = 'Lembrete'", context()).get(0).getMensagem());

        type(tela, R.id.buscarMsg, "moç");
        // "moç" matches inside "Promoção", so the search finds part of a title, accented letters
        // included.
        assertEquals(List.of("Promoção"), rows(tela, R.id.recyclerVIEW, R.id.nomeMensagem));
    }

    @Test
    public void messageWithEmptyNameOrTextShowsTheFieldsError() {
        open(R.id.msgPredefinidasItem);
        AdicionarMsgActivity form = newMessageForm();
        type(form, R.id.textMensagemEdit, "Texto");
        form.findViewById(R.id.salvarMensagem).performClick();
        // With the title empty, the error sits on the title's TextInputLayout, not on its
        // EditText.
        assertEquals("Nome da msg vazia!", ((TextInputLayout) form.findViewById(R.id.textTituloMensagem)).getError());

        type(form, R.id.textTituloMensagemEdit, "Nome");
        type(form, R.id.textMensagemEdit, "");
        form.findViewById(R.id.salvarMensagem).performClick();
        // Once a title is typed its error is cleared and only the text field's error is set.
        assertNull(((TextInputLayout) form.findViewById(R.id.textTituloMensagem)).getError());
        assertEquals("Mensagem vazia!", ((TextInputLayout) form.findViewById(R.id.textMensagem)).getError());
        assertFalse(form.isFinishing());
        // Neither refused save stored a message.
        assertTrue(SQL_Utils_MsgPreDefinida.SelectMensagem(uid, "", context()).isEmpty());
    }

    @Test
    public void messageTappedIsUpdatedThenDeleted() {
        MainActivity tela = open(R.id.msgPredefinidasItem);
        // Inserted straight into the table; back reloads main so the row can be tapped.
        SQL_Utils_MsgPreDefinida.InsertMensagem(new ObjMsgPreDefinida(empresa(), uid, "m1", "Aviso", "Chegue 10 min antes"), context());
        back();

        tap(tela.findViewById(R.id.recyclerVIEW), 0);
        AdicionarMsgActivity form = startNext(tela, AdicionarMsgActivity.class).get();
        // Tapping a row opens the same AdicionarMsgActivity with the stored text filled in.
        assertEquals("Chegue 10 min antes", ((EditText) form.findViewById(R.id.textMensagemEdit)).getText().toString());
        type(form, R.id.textTituloMensagemEdit, "Aviso importante");
        saveMessage(form);
        back();
        assertEquals(List.of("Aviso importante"), rows(tela, R.id.recyclerVIEW, R.id.nomeMensagem));
        // Saving a tapped message updates row m1 in place instead of adding a second row.
        assertEquals(1, SQL_Utils_MsgPreDefinida.SelectMensagem(uid, " AND oid = 'm1'", context()).size());

        tap(tela.findViewById(R.id.recyclerVIEW), 0);
        form = startNext(tela, AdicionarMsgActivity.class).get();
        // A stored message's toolbar offers delete, which a new one hides.
        menu(form, R.id.topAppBar, R.id.deletarMensagem);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        back();
        assertEquals(List.of(), rows(tela, R.id.recyclerVIEW, R.id.nomeMensagem));

        // A row tapped whose message was deleted since the list was loaded: its screen closes
        SQL_Utils_MsgPreDefinida.InsertMensagem(new ObjMsgPreDefinida(empresa(), uid, "m2", "Oferta", "Leve 2"), context());
        back();
        // The row is deleted straight from the table after main loaded it, so the list still shows
        // it when it is tapped.
        SQL_Banco.DeleteFromTabela(SQL_Banco.getDatabase(context()), " oid = 'm2'", context().getString(R.string.TabelaMensagens));
        tap(tela.findViewById(R.id.recyclerVIEW), 0);
        // Opened for a message that is no longer stored, the form finishes at once.
        assertTrue(startNext(tela, AdicionarMsgActivity.class).get().isFinishing());
    }

    @Test
    public void sharedCodeImportsTheMessage() {
        MainActivity tela = open(R.id.msgPredefinidasItem);
        // Keeps the first user's uid, because the open further down switches to another user.
        String dono = uid;
        SQL_Utils_MsgPreDefinida.InsertMensagem(new ObjMsgPreDefinida(empresa(), uid, "m-share", "Boas-vindas",
                "Oi #{Contato[Nome]}, seja bem-vinda!"), context());
        back();
        // An app that takes plain text, so that the share has somewhere to go
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "outro.app";
        app.activityInfo.name = "outro.app.Enviar";
        // Registers an activity for text/plain ACTION_SEND so the share intent resolves.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);

        tap(tela.findViewById(R.id.recyclerVIEW), 0);
        AdicionarMsgActivity form = startNext(tela, AdicionarMsgActivity.class).get();
        menu(form, R.id.topAppBar, R.id.compartilharMensagem);
        Intent chooser = shadowOf(form).getNextStartedActivity();
        // Share starts a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String texto = send.getStringExtra(Intent.EXTRA_TEXT);
        String codigo = dono + "##m-share";
        // The share text ends with ": " and the code, which is the owner's uid, "##" and the
        // message oid.
        assertTrue(texto, texto.endsWith(": " + codigo));

        // Another user imports it by the code
        tela = open(R.id.msgPredefinidasItem);
        // A code naming an oid that holds no message opens nothing.
        importCode(tela, dono + "##outra");
        assertNull(shadowOf(tela).getNextStartedActivity());
        importCode(tela, codigo);
        // A valid code opens the message form filled with the shared title and text.
        form = startNext(tela, AdicionarMsgActivity.class).get();
        assertEquals("Boas-vindas", ((EditText) form.findViewById(R.id.textTituloMensagemEdit)).getText().toString());
        assertEquals("Oi #{Contato[Nome]}, seja bem-vinda!", ((EditText) form.findViewById(R.id.textMensagemEdit)).getText().toString());

        // A later change of the shared message opens nothing again
        ObjFirebase.gDbUser().child("MsgPreDefinida").child(dono).child("m-share").child("nome").setValue("Olá");
        // Changing the shared message afterwards opens no form again, so an import shows the
        // message only once.
        assertNull(shadowOf(tela).getNextStartedActivity());
    }

    private static void importCode(Activity tela, String codigo) {
        // The import item opens a dialog with a code field; the positive button submits the code
        // typed there.
        menu(tela, R.id.topAppBar, R.id.importMsgPredefinida);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.codigoMensagem)).setText(codigo);
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
