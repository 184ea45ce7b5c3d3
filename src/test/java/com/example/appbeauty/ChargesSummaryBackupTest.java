/*
 * Robolectric tests in the pt-BR locale for the charges list, the monthly financial summary,
 * Firebase upload and download, the public SQL update and delete calls, phone formatting, duration
 * sums and scheduling checks. Before each test a signed-in user gets one client and two services
 * in the local database, and agendamento writes appointments with their booked services straight
 * through the SQL helpers. Tests either open a screen from MainActivity's drawer and read its
 * texts, or read records back from Firebase with read. Because AsyncTasks run on the calling
 * thread, saves and their uploads finish before the next statement.
 */
package com.example.appbeauty;

import static com.example.appbeauty.TestApp.context;
import static com.example.appbeauty.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Activitys.MainActivity;
import com.example.appbeauty.ClassesSup.FormatarNumeroTelefone;
import com.example.appbeauty.ClassesSup.PhoneTextWatcher;
import com.example.appbeauty.ClassesSup.TimeService;
import com.example.appbeauty.Fragments.Agenda.AgendamentosUtils;
import com.example.appbeauty.Fragments.Agenda.AgendamentosUtils.RetornoPossibilidadeAgendamento;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjEmpresa;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.SQL.SQL_BackUp_Background.BancoTasks;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Banco;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Empresa;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Charges, the financial summary, the backup and the public calls; their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ChargesSummaryBackupTest {

    /**
     * Set in signedIn before every test: the user's id and the company oid taken from that user's
     * row.
     */
    private String uid, empresa;

    @Before
    public void signedIn() {
        // AsyncTasks run their doInBackground on the calling thread, so uploads are done on return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        uid = TestApp.signedInUser();
        // The company oid is read from the user row so every record created here belongs to the
        // same company.
        empresa = SQL_Utils_Usuario.SelectUsuario(uid, "", context()).get(0).getEmpresa_oid();
        SQL_Utils_Clientes.InsertCliente(new ObjCliente(empresa, uid, "c1", "Carla", "+5511987654321", "", "", ""), context());
        // Corte costs 50.0 with cost 10.0 and lasts 45 min; Escova costs 80.0 with cost 30.0 and
        // lasts 1 h; the summary and duration tests are worked from these numbers.
        SQL_Utils_Servicos.InsertServico(new ObjServico(empresa, uid, "corte", "Corte", "50.0", "45 min", "10.0"), context());
        SQL_Utils_Servicos.InsertServico(new ObjServico(empresa, uid, "escova", "Escova", "80.0", "1 h 0 min", "30.0"), context());
    }

    /** Saves a one-hour appointment of Carla with its services given as oid, quantity, oid, quantity... */
    private ObjAgendamento agendamento(String oid, LocalDate data, int hora, String situacao, String forma, String valor, String... servicos) {
        // The end time is hora + 1, so hora must be at most 22 or LocalTime.of throws.
        ObjAgendamento a = new ObjAgendamento(empresa, uid, oid, "c1", data, LocalTime.of(hora, 0), LocalTime.of(hora + 1, 0),
                "", situacao, forma, "", valor, "1 h 0 min");
        SQL_Utils_Agendamentos.InsertAgendamento(a, context());
        // Services come as oid, quantity pairs, so an odd count would overrun the array; each
        // booked service gets the appointment oid plus its index, e.g. "a2" with escova then corte
        // gives "a20" and "a22".
        for (int i = 0; i < servicos.length; i += 2) {
            SQL_Utils_ServicoAgendado.InsertServicoAgendado(new ObjServicoAgendado(empresa, uid, oid + i, servicos[i],
                    "", oid, servicos[i + 1]), context());
        }
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand its snapshot back to this method.
        DataSnapshot[] got = new DataSnapshot[1];
        ObjFirebase.gDbUser().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Returns whatever the listener stored before addListenerForSingleValueEvent returned,
        // which is null unless the value was delivered synchronously.
        return got[0];
    }

    @Test
    public void chargesListOnlyUnpaidAppointmentsAndOpenTheDialog() {
        // Only the two "Não pago" appointments should be listed, including one two months old;
        // paid and merely scheduled ones are left out.
        agendamento("pago", LocalDate.now(), 9, "Pago", "Dinheiro", "50.0", "corte", "1");
        agendamento("agendado", LocalDate.now(), 9, "Agendado", "", "50.0", "corte", "1");
        agendamento("devendo1", LocalDate.now().minusDays(3), 9, "Não pago", "", "80.0", "escova", "1");
        agendamento("devendo2", LocalDate.now().minusMonths(2), 9, "Não pago", "", "50.0", "corte", "1");

        MainActivity main = TestApp.openFromDrawer(R.id.cobrançasItem).get();
        RecyclerView lista = TestApp.laidOut(main.findViewById(R.id.recyclerVIEW));
        assertEquals(2, lista.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("Não pago", text(lista.getChildAt(i), R.id.textSituacaoAgendamento));
        }
        // Typing a name and deleting it lists them all again; each search closes the handle it opened
        int handles = openHandles();
        EditText busca = main.findViewById(R.id.buscarClientes);
        busca.setText("Carla");
        busca.setText("");
        assertEquals(2, lista.getAdapter().getItemCount());
        // Compared with <= rather than ==, since handles closed or collected during the search
        // also lower the count.
        assertTrue("a search left a database handle open", openHandles() <= handles);

        // Tapping the first row opens a dialog that shows that appointment's client and situation.
        TestApp.tap(lista, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Carla", ((TextView) dialog.findViewById(R.id.textNomeContato)).getText().toString());
        assertEquals("Não pago", ((TextView) dialog.findViewById(R.id.textSituacao)).getText().toString());
    }

    /** Database handles not yet closed (or collected). */
    private static int openHandles() {
        // Calls SQLiteDatabase's non-public static getActiveDatabases through reflection and
        // counts the list it returns.
        return ReflectionHelpers.<List<?>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases").size();
    }

    /** Picks a day with MesButton as a user does. */
    private static void pickMonth(MainActivity main, View tela, LocalDate dia) {
        tela.findViewById(R.id.MesButton).performClick();
        TestApp.pickDate(main, dia);
    }

    /**
     * Reads costs, revenue and profit, then for each payment form (cash, Pix, credit, debit,
     * courtesy) its amount followed by its percentage.
     */
    private static List<String> resumo(View tela) {
        List<String> got = new ArrayList<>();
        for (int id : new int[]{R.id.TextGastos, R.id.TextReceita, R.id.TextLucro,
                R.id.TextFormaDinheiro, R.id.TextFormaDinheirocent, R.id.TextFormaPix, R.id.TextFormaPixcent,
                R.id.TextFormaCredito, R.id.TextFormaCreditocent, R.id.TextFormaDebito, R.id.TextFormaDebitocent,
                R.id.TextFormaCortesia, R.id.TextFormaCortesiacent}) {
            got.add(text(tela, id));
        }
        return got;
    }

    /** The slices' service names, then the texts the chart draws: its centre and each slice's label. */
    private static List<String> fatias(View tela) {
        PieChart grafico = tela.findViewById(R.id.pieChart);
        List<String> got = new ArrayList<>();
        for (PieEntry e : grafico.getData().getDataSet().getEntries()) {
            got.add(e.getLabel());
        }
        // The chart is given a size before drawing; otherwise it would have no area to place its
        // texts in.
        grafico.layout(0, 0, 600, 600);
        // This Canvas records each drawText call instead of painting, so the list gets the chart's
        // texts in the order they are drawn.
        grafico.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String texto, float x, float y, Paint paint) {
                got.add(texto);
            }
        });
        return got;
    }

    @Test
    public void financialSummaryForThisMonthThenForPickedMonths() {
        // The past appointments sit on the 15th so they stay inside last month whatever today's
        // date is.
        LocalDate hoje = LocalDate.now(), mesPassado = hoje.minusMonths(1).withDayOfMonth(15);
        // This month: Corte 2x + Escova 1x + Corte 1x = revenue 230, costs 60; payments by their own value
        agendamento("a1", hoje, 9, "Pago", "Dinheiro", "100.0", "corte", "2");
        // a2 falls on the 1st, so the first day of the month counts; it is worth 80 + 50 = 130 of
        // revenue and 30 + 10 = 40 of costs.
        agendamento("a2", hoje.withDayOfMonth(1), 9, "Pago", "Transferência / Pix", "130.0", "escova", "1", "corte", "1");
        agendamento("a3", mesPassado, 9, "Pago", "Cartão de crédito", "60.0", "escova", "1");
        // An unpaid appointment still counts toward revenue and toward the debit-card total in the
        // summary below.
        agendamento("a4", mesPassado, 9, "Não pago", "Cartão de débito", "20.0", "corte", "1");
        agendamento("a5", mesPassado, 9, "Pago", "Cortesia", "20.0", "corte", "1");

        MainActivity main = TestApp.openFromDrawer(R.id.resumoFinanceiroItem).get();
        View tela = main.findViewById(R.id.MesButton).getRootView();
        // Revenue 230 minus costs 60 (10×2 + 30 + 10) gives profit 170; cash 100/230 = 43.5% and
        // Pix 130/230 = 56.5%.
        assertEquals(Arrays.asList("R$ 60,00", "R$ 230,00", "R$ 170,00", "R$ 100,00", "43,5%", "R$ 130,00", "56,5%",
                "R$ 0,00", "0,0%", "R$ 0,00", "0,0%", "R$ 0,00", "0,0%"), resumo(tela));
        // Each slice is quantity times service price: Corte 3×50 = 150, or 65.2% of 230, and
        // Escova 80, or 34.8%.
        assertEquals(Arrays.asList("Corte", "Escova", "Top 5 serviços", "R$: 150,0 - 65,2%", "R$: 80,0 - 34,8%"), fatias(tela));

        // The picker gives UTC midnight of the day: in a zone behind UTC the 1st is still its own month
        TimeZone zona = TimeZone.getDefault();
        // São Paulo is behind UTC; the previous default is restored in finally so other tests keep
        // their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        try {
            pickMonth(main, tela, mesPassado.withDayOfMonth(1));
        } finally {
            TimeZone.setDefault(zona);
        }
        String mes = mesPassado.format(DateTimeFormatter.ofPattern("MMMM yyyy", new Locale("pt", "BR")));
        // The button shows the picked month as "MMMM yyyy" in pt-BR with its first letter
        // upper-cased.
        assertEquals(mes.substring(0, 1).toUpperCase() + mes.substring(1), text(tela, R.id.MesButton));
        // Last month: revenue 80 + 50 + 50 = 180 includes the unpaid one, costs 30 + 10 + 10 = 50;
        // percentages are over the 100 of appointment values (60, 20, 20), not over revenue.
        assertEquals(Arrays.asList("R$ 50,00", "R$ 180,00", "R$ 130,00", "R$ 0,00", "0,0%", "R$ 0,00", "0,0%",
                "R$ 60,00", "60,0%", "R$ 20,00", "20,0%", "R$ 20,00", "20,0%"), resumo(tela));
        // Corte 2×50 = 100 is 55.6% of 180 and Escova 80 is 44.4%.
        assertEquals(Arrays.asList("Corte", "Escova", "Top 5 serviços", "R$: 100,0 - 55,6%", "R$: 80,0 - 44,4%"), fatias(tela));

        // A month with no appointments yields all zeros.
        pickMonth(main, tela, hoje.minusYears(1));
        assertEquals(Arrays.asList("R$ 0,00", "R$ 0,00", "R$ 0,00", "R$ 0,00", "0,0%", "R$ 0,00", "0,0%",
                "R$ 0,00", "0,0%", "R$ 0,00", "0,0%", "R$ 0,00", "0,0%"), resumo(tela));
        // With no appointments the chart has no entries and draws no text at all, not even its
        // centre title.
        assertEquals(0, fatias(tela).size());
    }

    @Test
    public void savingUploadsEachRecordUnderTableUserOid() {
        // Saving is enough to upload: records land under table/user oid/record oid.
        agendamento("a1", LocalDate.of(2025, 3, 14), 9, "Agendado", "Dinheiro", "50.0", "corte", "1");

        ObjCliente c = read("clientes/" + uid + "/c1").getValue(ObjCliente.class);
        assertEquals(Arrays.asList(empresa, uid, "c1", "Carla", "+5511987654321", ""),
                Arrays.asList(c.getEmpresa_oid(), c.getUser_oid(), c.getOid(), c.getNome(), c.getPhone1(), c.getCpf()));
        ObjServico s = read("servicos/" + uid + "/escova").getValue(ObjServico.class);
        assertEquals(Arrays.asList(empresa, uid, "escova", "Escova", "80.0", "1 h 0 min", "30.0"), Arrays.asList(s.getEmpresa_oid(),
                s.getUser_oid(), s.getOid(), s.getNome(), s.getValor(), s.getDuracao(), s.getCusto()));
        DataSnapshot a = read("agendamentos/" + uid + "/a1");
        // The date and times are stored as objects with fields such as dayOfMonth and hour;
        // Firebase gives whole numbers back as Long, hence 14L and 9L.
        assertEquals(Arrays.asList("c1", "Agendado", "Dinheiro", "50.0", 14L, 9L), Arrays.asList(a.child("cliente_oid").getValue(),
                a.child("situacao").getValue(), a.child("forma_de_pagamento").getValue(), a.child("valor").getValue(),
                a.child("data/dayOfMonth").getValue(), a.child("horario_inicial/hour").getValue()));

        // An update uploads the record again
        SQL_Utils_Servicos.UpdateServico(new ObjServico(empresa, uid, "escova", "Escova", "90.0", "1 h 0 min", "30.0"), context());
        // The update replaced only the value field's remote copy with the new price.
        assertEquals("90.0", read("servicos/" + uid + "/escova/valor").getValue());
    }

    @Test
    public void downloadInsertsTheRecordsUnderANodeOnce() {
        // Records kept remotely, e.g. from another phone, under table/user_oid/node
        ObjFirebase.gDb().getReference("clientes").child(uid).child("copia").child("c7")
                .setValue(new ObjCliente(empresa, uid, "c7", "Dora", "", "", "", ""));
        // c1 also exists locally, so the download must not insert it twice.
        ObjFirebase.gDb().getReference("clientes").child(uid).child("copia").child("c1")
                .setValue(new ObjCliente(empresa, uid, "c1", "Carla", "", "", "", ""));
        ObjFirebase.gDb().getReference("servicos").child(uid).child("copia").child("unha")
                .setValue(new ObjServico(empresa, uid, "unha", "Unha", "30.0", "30 min", "5.0"));

        // "down" with node "copia" reads table/user oid/copia and inserts each record found there.
        new BancoTasks.AsyncTasks(context(), "clientes", uid, null, "copia", "down").execute();
        new BancoTasks.AsyncTasks(context(), "servicos", uid, null, "copia", "down").execute();
        idle();
        // Carla appears once although she is both local and remote.
        assertEquals(Arrays.asList("Carla", "Dora"), nomesDeClientes());
        assertEquals("Unha", SQL_Utils_Servicos.SelectServico(uid, " AND oid = 'unha'", context()).get(0).getNome());

        // Read once: a client deleted here is not put back when the node changes later
        SQL_Banco.DeleteFromTabela(SQL_Banco.getDatabase(context()), " oid = 'c7'", context().getString(R.string.TabelaClientes));
        // Adding Edu remotely after the read does not reach the local table, and the deleted Dora
        // stays deleted.
        ObjFirebase.gDb().getReference("clientes").child(uid).child("copia").child("c8")
                .setValue(new ObjCliente(empresa, uid, "c8", "Edu", "", "", "", ""));
        assertEquals(Arrays.asList("Carla"), nomesDeClientes());
        // The next "down" brings the records in again, the ones still here not twice
        new BancoTasks.AsyncTasks(context(), "clientes", uid, null, "copia", "down").execute();
        idle();
        // Dora is restored and Edu added, while Carla still appears only once.
        assertEquals(Arrays.asList("Carla", "Dora", "Edu"), nomesDeClientes());

        // An appointment and a user uploaded by "up" come back with their date and times
        ObjAgendamento a = new ObjAgendamento(empresa, uid, "a9", "c1", LocalDate.of(2025, 3, 14), LocalTime.of(9, 30),
                LocalTime.of(10, 15), "", "Agendado", "Dinheiro", "", "50.0", "45 min");
        // "up" writes the given object to table/user oid/node, here copia/a9.
        new BancoTasks.AsyncTasks(context(), "agendamentos", uid, a, "copia/a9", "up").execute();
        new BancoTasks.AsyncTasks(context(), "usuarios", uid, new ObjUsuario(empresa, "u9", "Bia", "", "", "",
                LocalTime.of(9, 0), LocalTime.of(18, 30)), "copia/u9", "up").execute();
        new BancoTasks.AsyncTasks(context(), "agendamentos", uid, null, "copia", "down").execute();
        new BancoTasks.AsyncTasks(context(), "usuarios", uid, null, "copia", "down").execute();
        // The appointment's date and both times, and the user's working hours, come back equal
        // after the round trip through Firebase.
        a = SQL_Utils_Agendamentos.SelectAgendamento(uid, " AND oid = 'a9'", context()).get(0);
        ObjUsuario u = SQL_Utils_Usuario.SelectUsuario("u9", "", context()).get(0);
        assertEquals(Arrays.asList(LocalDate.of(2025, 3, 14), LocalTime.of(9, 30), LocalTime.of(10, 15), LocalTime.of(9, 0), LocalTime.of(18, 30)),
                Arrays.asList(a.getData(), a.getHorario_inicial(), a.getHorario_final(), u.getExpediente_inicial(), u.getExpediente_final()));
    }

    private List<String> nomesDeClientes() {
        List<String> nomes = new ArrayList<>();
        // The condition string is appended to the query as is, so " ORDER BY nome" returns names
        // alphabetically.
        for (ObjCliente c : SQL_Utils_Clientes.SelectCliente(uid, " ORDER BY nome", context())) {
            nomes.add(c.getNome());
        }
        return nomes;
    }

    @Test
    public void publicUpdatesAndDeleteFromAllTables() {
        agendamento("a1", LocalDate.now(), 9, "Agendado", "", "50.0", "corte", "1");
        ObjServicoAgendado sa = SQL_Utils_ServicoAgendado.SelectServicosAgendados(uid, "", context()).get(0);
        sa.setQuantidade("3");
        // Updating a booked service changes its stored quantity.
        SQL_Utils_ServicoAgendado.UpdateServicoAgendado(sa, context());
        assertEquals("3", SQL_Utils_ServicoAgendado.SelectServicosAgendados(uid, "", context()).get(0).getQuantidade());

        // Replaces the company's name, CNPJ and address.
        SQL_Utils_Empresa.UpdateEmpresa(new ObjEmpresa(empresa, "Salão Bela", "12.345.678/0001-90", "Rua A, 1"), context());
        ObjEmpresa e = SQL_Utils_Empresa.SelectEmpresa(empresa, "", context());
        assertEquals(Arrays.asList("Salão Bela", "12.345.678/0001-90", "Rua A, 1"), Arrays.asList(e.getNome(), e.getCnpj(), e.getEndereco()));

        // A user who has no clients yet changes the working hours
        String novo = TestApp.signedInUser();
        ObjUsuario u = SQL_Utils_Usuario.SelectUsuario(novo, "", context()).get(0);
        u.setExpediente_inicial(LocalTime.of(10, 0));
        u.setExpediente_final(LocalTime.of(18, 30));
        SQL_Utils_Usuario.UpdateUsuario(u, context());
        u = SQL_Utils_Usuario.SelectUsuario(novo, "", context()).get(0);
        assertEquals(Arrays.asList(LocalTime.of(10, 0), LocalTime.of(18, 30)), Arrays.asList(u.getExpediente_inicial(), u.getExpediente_final()));

        // A condition every listed table can take; booked services are not among those tables
        SQL_Banco.DeleteFromAllTables(SQL_Banco.getDatabase(context()), "1 = 1", context());
        assertEquals(0, SQL_Utils_Clientes.SelectCliente(uid, "", context()).size());
        assertEquals(0, SQL_Utils_Servicos.SelectServico(uid, "", context()).size());
        assertEquals(0, SQL_Utils_Agendamentos.SelectAgendamento(uid, "", context()).size());
        assertEquals(0, SQL_Utils_Usuario.SelectUsuario(novo, "", context()).size());
        // SelectEmpresa gives null rather than an object when no row matches.
        assertEquals(null, SQL_Utils_Empresa.SelectEmpresa(empresa, "", context()));
        // The booked service survives because its table is not one of those cleared.
        assertEquals(1, SQL_Utils_ServicoAgendado.SelectServicosAgendados(uid, "", context()).size());
    }

    @Test
    public void phoneNumbersAreFormattedAndMaskedWhileTyped() {
        // The +55 prefix is dropped and the 11 digits are shown with a space after the first 9.
        assertEquals("(11) 9 8765-4321", FormatarNumeroTelefone.formatarNumero("+5511987654321"));
        // A number too short to format gives an empty string, as does empty input.
        assertEquals("", FormatarNumeroTelefone.formatarNumero("+5511987"));
        assertEquals("", FormatarNumeroTelefone.formatarNumero(""));

        EditText campo = new EditText(context());
        campo.addTextChangedListener(new PhoneTextWatcher(campo));
        // Digits are appended one at a time so the watcher reformats after each keystroke.
        for (char digito : "11987654321".toCharArray()) {
            campo.getText().append(digito);
        }
        // While typing, the mask puts no space after the first 9, unlike formatarNumero; the
        // cursor stays at the end.
        assertEquals("(11) 98765-4321", campo.getText().toString());
        assertEquals(campo.length(), campo.getSelectionEnd());
        // No separator follows the last digit, so backspace takes digits until the field is empty
        List<String> vistos = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            campo.getText().delete(campo.length() - 1, campo.length());
            vistos.add(campo.getText().toString());
        }
        assertEquals(Arrays.asList("(11) 98765-432", "(11) 98765-43", "(11) 98765-4", "(11) 98765", "(11) 9876",
                "(11) 987", "(11) 98", "(11) 9", "(11", "(1", ""), vistos);
        // Pasted text is not read as a +55 number: its digits are masked from the start with 55 as
        // area code, and only the first 14 of its 17 digits are kept.
        campo.setText("+55 (11) 98765-4321 0000");
        assertEquals("(55) 11987-6543210", campo.getText().toString());
    }

    @Test
    public void durationsAreParsedAndSummedByQuantity() {
        // 1 h 30 min × 2 = 3 h, plus 20 min × 1 gives 3 h 20 min.
        assertEquals("3 h 20 min", TimeService.somarTempos(Arrays.asList("1 h 30 min", "20 min"), Arrays.asList(2, 1)));
        // Without spaces the text is not parsed and contributes zero.
        assertEquals("0 h 0 min", TimeService.somarTempos(Arrays.asList("1h30min"), Arrays.asList(1)));
        // Fewer quantities than durations make the sum throw.
        assertThrows(IllegalArgumentException.class, () -> TimeService.somarTempos(Arrays.asList("20 min"), new ArrayList<>()));

        ObjServicoAgendado corte = new ObjServicoAgendado(empresa, uid, "x", "corte", "", "a", "2");
        ObjServicoAgendado escova = new ObjServicoAgendado(empresa, uid, "y", "escova", "", "a", "1");
        // Corte lasts 45 min, so quantity 2 gives 1 h 30 min; adding one Escova of 1 h gives 2 h
        // 30 min.
        assertEquals("1 h 30 min", TimeService.somarTemposUnit(corte, context()));
        assertEquals("2 h 30 min", TimeService.somarTemposList(Arrays.asList(corte, escova), context()));

        // Each case is text, expected hours:minutes; text that cannot be parsed gives 0:0.
        for (String[] caso : new String[][]{{"1 h 30 min", "1:30"}, {"45 min", "0:45"}, {"uma hora", "0:0"}}) {
            TimeService.HorasMinutos hm = TimeService.obterQuantidadeHorasMinutos(caso[0]);
            assertEquals(caso[1], hm.qtdHoras + ":" + hm.qtdMinutos);
        }
    }

    /**
     * Checks a new appointment for Carla on 6 May 2025 between the given times against that day's
     * schedule.
     */
    private RetornoPossibilidadeAgendamento verifica(int h1, int m1, int h2, int m2) {
        return AgendamentosUtils.verificaConflito(new ObjAgendamento(empresa, uid, "novo", "c1", LocalDate.of(2025, 5, 6),
                LocalTime.of(h1, m1), LocalTime.of(h2, m2), "", "Agendado", "", "", "50.0", ""), context());
    }

    @Test
    public void workingHoursAreInclusiveAndCheckedBeforeOverlaps() {
        agendamento("a1", LocalDate.of(2025, 5, 6), 9, "Agendado", "", "50.0", "corte", "1");
        assertEquals(RetornoPossibilidadeAgendamento.FORA_EXPEDIENTE, verifica(7, 30, 8, 30));
        assertEquals(RetornoPossibilidadeAgendamento.FORA_EXPEDIENTE, verifica(19, 30, 20, 30));
        // 7:00–9:30 also overlaps a1 (9–10), yet the answer is outside working hours, so hours are
        // checked first.
        assertEquals(RetornoPossibilidadeAgendamento.FORA_EXPEDIENTE, verifica(7, 0, 9, 30));
        // Starting at 8:00 and ending at 20:00 are both allowed, and ending at 9:00 when a1 starts
        // is not a conflict.
        assertEquals(RetornoPossibilidadeAgendamento.DENTRO_EXPEDIENTE, verifica(8, 0, 9, 0));
        assertEquals(RetornoPossibilidadeAgendamento.DENTRO_EXPEDIENTE, verifica(19, 0, 20, 0));
        // 9:30–10:30 lies within hours but overlaps a1 from 9 to 10.
        assertEquals(RetornoPossibilidadeAgendamento.CONFLITO_HORARIO, verifica(9, 30, 10, 30));
    }

    @Test
    public void monthFilterKeepsTheMonthsFirstToLastDayInTimeOrder() {
        // These appointments have no booked services; 29 Feb and 1 Apr bracket March in a leap
        // year.
        agendamento("fev", LocalDate.of(2024, 2, 29), 9, "Pago", "", "50.0");
        agendamento("mar1", LocalDate.of(2024, 3, 1), 11, "Pago", "", "50.0");
        agendamento("mar31", LocalDate.of(2024, 3, 31), 8, "Pago", "", "50.0");
        agendamento("abr", LocalDate.of(2024, 4, 1), 7, "Pago", "", "50.0");
        List<String> oids = new ArrayList<>();
        for (ObjAgendamento a : AgendamentosUtils.AgendamentosPorMes(uid, context(), LocalDate.of(2024, 3, 10))) {
            oids.add(a.getOid());
        }
        // Only March's 1st and 31st are kept, ordered by start time (8:00 before 11:00) rather
        // than by date.
        assertEquals(Arrays.asList("mar31", "mar1"), oids);
    }
}
