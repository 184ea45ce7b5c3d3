/*
 * Robolectric tests drive the client screens the way a user would: each test seeds rows through
 * the SQL_Utils helpers, opens MainActivity switched to Clientes in its drawer, then types, taps
 * and clicks views. They check list rows, dialogs, stored rows and the intents the screens start.
 * signedIn runs before every test and fills uid and empresa, which the seeding helpers cliente and
 * agendamento need. Screens are started from main with startNext, so clientes or novoCliente must
 * run before abrir, voltar or startNext. The import test registers Contatos under the contacts
 * authority, so the import dialog reads only the contacts the test inserted.
 */
package com.example.appbeauty;

import static com.example.appbeauty.TestApp.context;
import static com.example.appbeauty.TestApp.idle;
import static com.example.appbeauty.TestApp.laidOut;
import static com.example.appbeauty.TestApp.mensagem;
import static com.example.appbeauty.TestApp.menu;
import static com.example.appbeauty.TestApp.startNext;
import static com.example.appbeauty.TestApp.tap;
import static com.example.appbeauty.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Activitys.MainActivity;
import com.example.appbeauty.Activitys.PegaContatoActivity;
import com.example.appbeauty.Fragments.Clientes.AlterarClienteActivity;
import com.example.appbeauty.Fragments.Clientes.ClienteActivity;
import com.example.appbeauty.Fragments.Clientes.CriarClienteActivity;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Clients as a user meets them from the drawer's Clientes, and the client picker of the appointment screens. */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    /**
     * Set in signedIn before each test; empresa comes from the first user row stored for uid and
     * is written into every seeded client and appointment.
     */
    private String uid, empresa;
    /**
     * Assigned only by clientes, so voltar, novoCliente and abrir work only after a clientes call
     * in the same test.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void signedIn() {
        uid = TestApp.signedInUser();
        // get(0) expects signedInUser to have stored a user row for uid; an empty result throws
        // here, before any test body runs.
        empresa = SQL_Utils_Usuario.SelectUsuario(uid, "", context()).get(0).getEmpresa_oid();
    }

    private void cliente(String oid, String nome, String phone) {
        // The last three ObjCliente fields are empty strings; the tests set only the oid, name and
        // phone that they later assert.
        SQL_Utils_Clientes.InsertCliente(new ObjCliente(empresa, uid, oid, nome, phone, "", "", ""), context());
    }

    private void agendamento(String oid, String cliente, LocalDate data, String situacao) {
        // Every seeded appointment runs 09:00 to 09:30 with price "50.0" and "30 min". Only the
        // client oid, date and situacao vary, and the client screen's counts, last visit and list
        // are built from those.
        SQL_Utils_Agendamentos.InsertAgendamento(new ObjAgendamento(empresa, uid, oid, cliente, data,
                LocalTime.of(9, 0), LocalTime.of(9, 30), "", situacao, "", "", "50.0", "30 min"), context());
    }

    private List<ObjCliente> salvos() {
        // Reads the clients stored for uid with an empty extra filter, so a test can check what a
        // screen wrote to the database and not only what it displays.
        return SQL_Utils_Clientes.SelectCliente(uid, "", context());
    }

    /** The main screen, switched to Clientes in its drawer; returns the client list. */
    private RecyclerView clientes() {
        main = TestApp.openFromDrawer(R.id.clientesItem);
        return laidOut(main.get().findViewById(R.id.recyclerVIEW));
    }

    /** Back on the main screen: its fragment resumes and reloads. */
    private RecyclerView voltar() {
        // Pausing and then resuming the controller makes the drawer fragment reload from the
        // database, which picks up rows written by a form that has since finished; idle then runs
        // the posted work before the list is read.
        main.pause().resume();
        idle();
        return laidOut(main.get().findViewById(R.id.recyclerVIEW));
    }

    private static List<String> nomes(RecyclerView lista) {
        // Only attached children are read, so after a search the result is the filtered set, in
        // display order.
        laidOut(lista);
        List<String> nomes = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            nomes.add(((TextView) lista.getChildAt(i).findViewById(R.id.nomeContato)).getText().toString());
        }
        return nomes;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Casts the newest dialog shown, so the caller must have just opened one; another dialog
        // type would fail the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private CriarClienteActivity novoCliente() {
        clientes();
        // The toolbar's add item makes main start the form, and startNext builds and returns that
        // started activity.
        menu(main.get(), R.id.topAppBar, R.id.adicionarClientesItem);
        return startNext(main.get(), CriarClienteActivity.class).get();
    }

    private static void salvar(Activity form, String nome, String phone) {
        // The new and the edit client forms share these view ids, so one helper fills both.
        type(form, R.id.textInputNome, nome);
        type(form, R.id.numero_01, phone);
        form.findViewById(R.id.buttonSalvar).performClick();
        // idle lets the dialog, field error or reload posted by the click run before the caller
        // asserts.
        idle();
    }

    private ActivityController<ClienteActivity> abrir(RecyclerView lista, int posicao) {
        // Tapping a row of the main list starts ClienteActivity for that client; the controller is
        // returned so a test can pause and resume that screen.
        tap(lista, posicao);
        return startNext(main.get(), ClienteActivity.class);
    }

    @Test
    public void listShowsClientsAndSearchNarrowsByNameAndPhone() {
        cliente("c1", "Carla", "11999990000");
        cliente("c2", "Bruno", "21988887777");
        cliente("c3", "Marcos", "31977776666");
        RecyclerView lista = clientes();
        // The three clients show in insert order, not sorted by name.
        assertEquals(Arrays.asList("Carla", "Bruno", "Marcos"), nomes(lista));
        assertEquals("11999990000", ((TextView) lista.getChildAt(0).findViewById(R.id.numeroContato)).getText().toString());

        // "ar" matches Carla and Marcos by name; neither Bruno's name nor his phone contains it.
        type(main.get(), R.id.buscarClientes, "ar");
        assertEquals(Arrays.asList("Carla", "Marcos"), nomes(lista));
        // "8888" is in no name, only in Bruno's phone, so the search also scans phone numbers.
        type(main.get(), R.id.buscarClientes, "8888");
        assertEquals(Arrays.asList("Bruno"), nomes(lista));
        type(main.get(), R.id.buscarClientes, "");
        // Clearing the search restores all three rows.
        assertEquals(3, nomes(lista).size());
    }

    @Test
    public void newClientScreenSavesTwoAndRefusesEmptyFields() {
        CriarClienteActivity form = novoCliente();
        salvar(form, "Ana", "11911112222");
        assertEquals("Cliente salvo!", mensagem(dialog()));
        // After a save the form stays open with the name cleared, so the second client can be
        // typed straight away.
        assertEquals("", text(form, R.id.textInputNome));
        salvar(form, "Bia", "11933334444");

        // A missing name or phone sets an error on that field and stores nothing; the count of 2
        // below shows both refusals wrote no row.
        salvar(form, "", "11955556666");
        assertEquals("Nome Vazio", ((EditText) form.findViewById(R.id.textInputNome)).getError().toString());
        salvar(form, "Caio", "");
        assertEquals("Phone Vazio", ((EditText) form.findViewById(R.id.numero_01)).getError().toString());
        assertEquals(2, salvos().size());

        form.finish();
        // Finishing the form and resuming main lists both saved clients in save order.
        assertEquals(Arrays.asList("Ana", "Bia"), nomes(voltar()));
    }

    /** A stand-in for the phone's contacts provider: the phone rows put in, sorted by name. */
    public static class Contatos extends ContentProvider {
        /**
         * Rows added by insert, in insert order; query sorts a copy, so this list's order never
         * changes.
         */
        private final List<String[]> linhas = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has only the display-name and number columns, whatever projection or
            // selection the caller passes.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            List<String[]> ordenadas = new ArrayList<>(linhas);
            // String.compareTo puts "Amanda" before "Zélia", and List.sort is stable, so rows with
            // equal names keep their insert order and the first Amanda number is read first.
            ordenadas.sort((a, b) -> a[0].compareTo(b[0]));
            for (String[] linha : ordenadas) cursor.addRow(linha);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the name and number are kept from the values; any other key is dropped.
            linhas.add(new String[]{values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER)});
            // Returns the uri it was given, not a uri for the new row.
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            // getType, delete and update do nothing; the tests only insert and query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void contato(String nome, String numero) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, nome);
        values.put(Phone.NUMBER, numero);
        // Goes through the resolver, so it reaches Contatos only after setupContentProvider has
        // registered it.
        context().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    @Test
    public void importListsPhoneContactsSearchesAndFillsTheForm() {
        // Granted before the form opens, so the import path can read contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Phone.CONTENT_URI is under ContactsContract.AUTHORITY, so both the contato inserts and
        // the screen's query reach this provider.
        Robolectric.setupContentProvider(Contatos.class, ContactsContract.AUTHORITY);
        contato("Zélia", "+55 11 90000-0001");
        contato("Amanda", "+55 11 90000-0002");
        // A second Amanda with another number checks that contacts with the same name collapse
        // into one row.
        contato("Amanda", "+55 11 90000-0003");

        CriarClienteActivity form = novoCliente();
        menu(form, R.id.topAppBarImportClientes, R.id.importClientesItem);
        AlertDialog dialog = dialog();
        // The import dialog holds its own list and search field, with the same ids as those on the
        // main screen.
        RecyclerView lista = dialog.findViewById(R.id.recyclerVIEW);
        // one row per name, the first number kept
        assertEquals(Arrays.asList("Amanda", "Zélia"), nomes(lista));

        ((EditText) dialog.findViewById(R.id.buscarClientes)).setText("zé");
        // Lower-case "zé" matching "Zélia" shows the dialog search ignores case.
        assertEquals(Arrays.asList("Zélia"), nomes(lista));
        tap(lista, 0);
        // Tapping a contact copies its name and number into the form's fields and closes the
        // dialog.
        assertEquals("Zélia", text(form, R.id.textInputNome));
        assertEquals("+55 11 90000-0001", text(form, R.id.numero_01));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clientScreenShowsCountsLastVisitAndOpensWhatsAppAndDialer() {
        // Bruno is inserted first, so Carla sits at position 1, which abrir opens below.
        cliente("c2", "Bruno", "21988887777");
        cliente("c1", "Carla", "11999990000");
        // Carla gets two no-shows, one cancellation and one paid visit; her screen counts 2 and 1,
        // and the latest-dated one, "Pago", is shown as the last visit.
        agendamento("a1", "c1", LocalDate.of(2024, 3, 1), "Não comparecimento");
        agendamento("a2", "c1", LocalDate.of(2024, 2, 1), "Não comparecimento");
        agendamento("a3", "c1", LocalDate.of(2024, 3, 10), "Cancelado");
        agendamento("a4", "c1", LocalDate.of(2024, 3, 15), "Pago");
        // Bruno's cancellation must stay out of Carla's counts and list.
        agendamento("a5", "c2", LocalDate.of(2024, 4, 20), "Cancelado");
        SQL_Utils_Servicos.InsertServico(new ObjServico(empresa, uid, "s1", "Corte", "50.0", "30 min", "10.0"), context());
        // Links service s1 to appointment a4 so the appointment dialog has a service name to show.
        SQL_Utils_ServicoAgendado.InsertServicoAgendado(new ObjServicoAgendado(empresa, uid, "sa1", "s1", "30 min", "a4", "1"), context());

        ClienteActivity tela = abrir(clientes(), 1).get();
        assertEquals("Carla", text(tela, R.id.textNomeContato));
        assertEquals("11999990000", text(tela, R.id.textPhoneContato));
        assertEquals("Não comparecimentos: 2", text(tela, R.id.NaoComparecimentos));
        assertEquals("Cancelamentos: 1", text(tela, R.id.cancelamentos));
        assertTrue(text(tela, R.id.ultimoAtendimento), text(tela, R.id.ultimoAtendimento).contains("15 de mar"));
        RecyclerView agendamentos = tela.findViewById(R.id.recyclerVIEW);
        // All four of Carla's appointments are listed, whatever their situacao; Bruno's is not.
        assertEquals(4, agendamentos.getAdapter().getItemCount());
        tap(agendamentos, 0); // the newest one opens in the appointment dialog
        assertEquals("Corte", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textServico)).getText().toString());

        tela.findViewById(R.id.linearWhats).performClick();
        Intent whats = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whats.getAction());
        // The messaging link carries the phone exactly as stored, with no country code added.
        assertEquals("https://api.whatsapp.com/send?phone=11999990000", whats.getDataString());

        tela.findViewById(R.id.linearLigar).performClick();
        Intent ligar = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, ligar.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        assertEquals("tel:11999990000", ligar.getDataString());
    }

    @Test
    public void editChangesTheClientAndShowsOnReturn() {
        cliente("c1", "Carla", "11999990000");
        ActivityController<ClienteActivity> tela = abrir(clientes(), 0);
        tela.get().findViewById(R.id.linearEditarContato).performClick();
        // Editing is started from the client screen, not from main, so startNext is given tela.
        AlterarClienteActivity form = startNext(tela.get(), AlterarClienteActivity.class).get();
        // The edit form opens with the stored name and phone already filled in.
        assertEquals("Carla", text(form, R.id.textInputNome));
        assertEquals("11999990000", text(form, R.id.numero_01));

        // An empty name is refused here just as on the new-client form.
        salvar(form, "", "11900001111");
        assertEquals("Nome Vazio", ((EditText) form.findViewById(R.id.textInputNome)).getError().toString());
        salvar(form, "Carla Souza", "11900001111");
        assertEquals("Cliente Atualizado!", mensagem(dialog()));

        form.finish();
        // The client screen reloads its client on resume, so the edited values show without
        // reopening it.
        tela.pause().resume();
        assertEquals("Carla Souza", text(tela.get(), R.id.textNomeContato));
        assertEquals("11900001111", text(tela.get(), R.id.textPhoneContato));
        tela.get().finish();
        // The edit also replaces the row in the main list.
        assertEquals(Arrays.asList("Carla Souza"), nomes(voltar()));
    }

    /**
     * Clicks delete and confirms; checking the question first makes sure the confirmation dialog,
     * not an older one, gets pressed.
     */
    private static void apagar(Activity tela) {
        tela.findViewById(R.id.linearDeletar).performClick();
        idle();
        AlertDialog confirma = dialog();
        assertEquals("Tem certeza que deseja apagar esse Contato?", mensagem(confirma));
        confirma.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deleteRemovesAClientWithoutAppointmentsAndRefusesOneWithSome() {
        cliente("c1", "Carla", "11999990000");
        cliente("c2", "Bruno", "21988887777");
        // Only Carla has an appointment, so her deletion is the one that must be refused.
        agendamento("a1", "c1", LocalDate.of(2024, 3, 1), "Cancelado");

        // Position 1 is Bruno because the list keeps insert order.
        ClienteActivity bruno = abrir(clientes(), 1).get();
        apagar(bruno);
        // A successful delete finishes the client screen.
        assertTrue(bruno.isFinishing());
        RecyclerView lista = voltar();
        assertEquals(Arrays.asList("Carla"), nomes(lista));

        ClienteActivity carla = abrir(lista, 0).get();
        apagar(carla);
        // For a client with appointments, confirming shows a refusal instead; the screen stays
        // open and the row stays stored.
        assertEquals("Esse contato tem agendamentos marcados, exclua os agendamento para poder deleta-lo", mensagem(dialog()));
        assertFalse(carla.isFinishing());
        assertEquals(1, salvos().size());
    }

    @Test
    public void pickerReturnsTheTappedClientsOidAndName() {
        cliente("c1", "Carla", "11999990000");
        cliente("c2", "Bruno", "21988887777");
        // A plain Activity stands in the place of the appointment screen that asks for a client;
        // the request code 1001 is not checked below.
        Activity agendamento = Robolectric.buildActivity(Activity.class).setup().get();
        agendamento.startActivityForResult(new Intent(agendamento, PegaContatoActivity.class), 1001);
        Intent pedido = shadowOf(agendamento).getNextStartedActivityForResult().intent;
        // The recorded intent is used to build the picker, so it starts with what
        // startActivityForResult sent.
        PegaContatoActivity picker = Robolectric.buildActivity(PegaContatoActivity.class, pedido).setup().get();
        // The picker uses its own ids, recyclerVIEW_sup and buscarClientes_Sup, instead of those
        // of the main list.
        RecyclerView lista = picker.findViewById(R.id.recyclerVIEW_sup);
        assertEquals(Arrays.asList("Carla", "Bruno"), nomes(lista));

        type(picker, R.id.buscarClientes_Sup, "Bru");
        // After filtering by "Bru", position 0 is Bruno, so the result shows the tap maps to the
        // filtered row and not to the unfiltered position, where Carla is.
        tap(lista, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked client's oid comes back in the "OID" extra and the name in "Cliente", and the
        // picker finishes.
        assertEquals("c2", shadowOf(picker).getResultIntent().getStringExtra("OID"));
        assertEquals("Bruno", shadowOf(picker).getResultIntent().getStringExtra("Cliente"));
        assertTrue(picker.isFinishing());
    }
}
