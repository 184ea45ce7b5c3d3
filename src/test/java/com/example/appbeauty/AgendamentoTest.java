/*
 * Robolectric tests that drive the appointment screens through their real views and then read the
 * results back from the SQL_Utils tables. dados gives each test a signed-in user with two clients
 * and two services. The helpers tap toolbar items, list rows, time pickers and the
 * MaterialDatePicker grid. Robolectric only records an activity started for a result, so the
 * helpers build that activity from the recorded Intent and pass its result back to the caller with
 * receiveResult. The tests cover adding an appointment, refusals, the appointment dialog's
 * actions, editing and photos.
 */
package com.example.appbeauty;

import static com.example.appbeauty.TestApp.context;
import static com.example.appbeauty.TestApp.idle;
import static com.example.appbeauty.TestApp.mensagem;
import static com.example.appbeauty.TestApp.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Activitys.FotosActivity;
import com.example.appbeauty.Activitys.MainActivity;
import com.example.appbeauty.Activitys.PegaContatoActivity;
import com.example.appbeauty.Fragments.Agenda.AdicionarAgendamento.AdicionarAgendamentoActivity;
import com.example.appbeauty.Fragments.Agenda.AdicionarAgendamento.AtualizarAgendamentoActivity;
import com.example.appbeauty.Fragments.Agenda.CalendarUtils;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjFoto;
import com.example.appbeauty.Objects.ObjMsgPreDefinida;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Banco;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Fotos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_MsgPreDefinida;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.Arrays;
import java.util.List;

/** Adding and editing appointments, the appointment dialog and its actions, photos. */
@RunWith(RobolectricTestRunner.class)
public class AgendamentoTest {

    /**
     * uid is the signed-in user from TestApp; empresa is that user's company, read from the
     * usuarios row.
     */
    private String uid, empresa;
    /**
     * Set by abrirAgenda; agenda, abrirAdicionar and abrirDialogo read it, so abrirAgenda must run
     * first.
     */
    private MainActivity main;

    /** A signed-in user with two clients and two services. */
    @Before
    public void dados() {
        uid = TestApp.signedInUser();
        // An empty second argument adds no extra condition, so the user's own row comes back.
        empresa = SQL_Utils_Usuario.SelectUsuario(uid, "", context()).get(0).getEmpresa_oid();
        // Every test that picks row 1 of the contact list expects the client c2.
        SQL_Utils_Clientes.InsertCliente(new ObjCliente(empresa, uid, "c1", "Carla", "11999990000", "", "01/02/1990", ""), context());
        SQL_Utils_Clientes.InsertCliente(new ObjCliente(empresa, uid, "c2", "Bruna", "11888880000", "", "", ""), context());
        // The service numbers drive the expected totals: with Corte twice and Escova once, 2×50.0
        // + 30.0 = 130 and 2×30 + 45 = 105 min.
        SQL_Utils_Servicos.InsertServico(new ObjServico(empresa, uid, "s1", "Corte", "50.0", "30 min", "10.0"), context());
        SQL_Utils_Servicos.InsertServico(new ObjServico(empresa, uid, "s2", "Escova", "30.0", "45 min", "5.0"), context());
    }

    // ---- steps ----

    private MainActivity abrirAgenda() {
        // setup() takes MainActivity through create, start and resume, so AgendaFrag is in place
        // and has loaded the current day.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private RecyclerView agenda() {
        // Rows are read with getChildAt, which only finds children once the list is laid out.
        return TestApp.laidOut(main.findViewById(R.id.recyclerVIEW));
    }

    private ShadowActivity.IntentForResult abrirAdicionar() {
        ((MaterialToolbar) main.findViewById(R.id.topAppBar)).getMenu().performIdentifierAction(R.id.main_item, 0);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static AdicionarAgendamentoActivity adicionar(ShadowActivity.IntentForResult pedido) {
        assertEquals(AdicionarAgendamentoActivity.class.getName(), pedido.intent.getComponent().getClassName());
        // Built from the recorded Intent so the new screen sees whatever extras the Agenda sent.
        AdicionarAgendamentoActivity add = Robolectric.buildActivity(AdicionarAgendamentoActivity.class, pedido.intent).setup().get();
        idle();
        return add;
    }

    /** Taps the client button, picks row {@code linha} in PegaContatoActivity and hands its result back. */
    private static void escolherCliente(Activity tela, int linha) {
        // Taps a row of PegaContatoActivity, checks that it finished, and passes its result code
        // and Intent back under the original request, so the caller's result callback fills the
        // client.
        tela.findViewById(R.id.clienteButton).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(PegaContatoActivity.class.getName(), pedido.intent.getComponent().getClassName());
        PegaContatoActivity pega = Robolectric.buildActivity(PegaContatoActivity.class, pedido.intent).setup().get();
        idle();
        TestApp.tap(pega.findViewById(R.id.recyclerVIEW_sup), linha);
        assertTrue(pega.isFinishing());
        shadowOf(tela).receiveResult(pedido.intent, shadowOf(pega).getResultCode(), shadowOf(pega).getResultIntent());
        idle();
    }

    private static Dialog ultimo() {
        idle();
        // getLatestDialog gives the most recent dialog, so each caller must have just done the
        // action that opens the one it expects.
        return ShadowDialog.getLatestDialog();
    }

    private static AlertDialog ultimoAlerta() {
        return (AlertDialog) ultimo();
    }

    /** Checks the given rows of the latest list dialog and presses its OK. */
    private static void escolherNaLista(int... linhas) {
        AlertDialog dialog = ultimoAlerta();
        ListView lista = dialog.getListView();
        for (int linha : linhas) {
            // Clicks each row through performItemClick, which toggles its check in a multi-choice
            // list; the indices follow the order of the dialog's rows.
            lista.performItemClick(lista.getAdapter().getView(linha, null, lista), linha, linha);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the shown TimePickerDialog and presses its OK. */
    private static void escolherHora(int hora, int minuto) {
        // updateTime sets the picker, and the positive button then reports that time to the
        // screen.
        TimePickerDialog dialog = (TimePickerDialog) ultimo();
        dialog.updateTime(hora, minuto);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the day in the shown MaterialDatePicker's month and presses its OK. */
    private static void escolherData(FragmentActivity tela, LocalDate dia) {
        idle();
        DialogFragment picker = (DialogFragment) tela.getSupportFragmentManager().findFragmentByTag("DATE_PICKER");
        View raiz = picker.getDialog().getWindow().getDecorView();
        // The picker window is measured and laid out at 1080×1920 so its month grid has child
        // views that clicarDia can click.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        raiz.layout(0, 0, 1080, 1920);
        // Grid items are UTC-midnight milliseconds, the same form AgendaFrag converts back with
        // UTC.
        long ms = dia.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        assertTrue("dia não encontrado no calendário", clicarDia(raiz, ms));
        idle();
        raiz.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        idle();
    }

    /**
     * Searches depth first for an AdapterView whose adapter holds the day as a Long and clicks
     * that child, mapping the adapter position to a child through the first visible position. It
     * returns false when no laid-out grid holds the day.
     */
    private static boolean clicarDia(View v, long ms) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> grade = (AdapterView<?>) v;
            for (int i = 0; i < grade.getAdapter().getCount(); i++) {
                if (Long.valueOf(ms).equals(grade.getAdapter().getItem(i))) {
                    grade.performItemClick(grade.getChildAt(i - grade.getFirstVisiblePosition()), i, i);
                    return true;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clicarDia(((ViewGroup) v).getChildAt(i), ms)) return true;
            }
        }
        return false;
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<ObjAgendamento> agendamentos() {
        // An empty filter returns all of the user's appointments.
        return SQL_Utils_Agendamentos.SelectAgendamento(uid, "", context());
    }

    /** Appointment a1 of Carla today, 09:00-09:30, one Corte. */
    private void agendarHoje() {
        // Fixture: appointment a1 for client c1 today, 09:00 to 09:30, with one s1 row of quantity
        // "1".
        SQL_Utils_Agendamentos.InsertAgendamento(new ObjAgendamento(empresa, uid, "a1", "c1", LocalDate.now(),
                LocalTime.of(9, 0), LocalTime.of(9, 30), "", "Agendado", "Dinheiro", "Ana", "50.0", "30 min"), context());
        SQL_Utils_ServicoAgendado.InsertServicoAgendado(new ObjServicoAgendado(empresa, uid, "sa1", "s1", "30 min", "a1", "1"), context());
    }

    /** Opens the Agenda and taps its first appointment. */
    private Dialog abrirDialogo() {
        abrirAgenda();
        TestApp.tap(agenda(), 0);
        Dialog dialog = ultimo();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String texto(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private ObjAgendamento a1() {
        return SQL_Utils_Agendamentos.SelectAgendamento(uid, " AND oid = 'a1'", context()).get(0);
    }

    /**
     * Writes the PNG to the cache and returns a file Uri that FotoAdapter's setImageURI can open.
     */
    private Uri imagem(String nome) throws Exception {
        File f = new File(context().getCacheDir(), nome);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // a 2x2 green PNG
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg=="));
        }
        return Uri.fromFile(f);
    }

    // ---- adding an appointment ----

    @Test
    public void adicionarAgendamentoApareceNaAgenda() {
        abrirAgenda();
        ShadowActivity.IntentForResult pedido = abrirAdicionar();
        AdicionarAgendamentoActivity add = adicionar(pedido);

        // Row 1 is the second client, shown by name on the button afterwards.
        escolherCliente(add, 1);
        assertEquals("Bruna", texto(add, R.id.clienteButton));

        add.findViewById(R.id.buttonAdicionarServicos).performClick();
        // Both services are checked, so the selected-services list has Corte in row 0 and Escova
        // in row 1; row 0 is then set to quantity 2.
        escolherNaLista(0, 1);
        RecyclerView servicos = TestApp.laidOut(add.findViewById(R.id.recyclerViewServicosSelecionados));
        assertEquals(2, servicos.getAdapter().getItemCount());
        ((EditText) servicos.getChildAt(0).findViewById(R.id.QuantidadeServicoEditText)).setText("2");

        // Tomorrow, or yesterday when tomorrow is in the next month, so the day stays in the
        // current month for clicarDia to find.
        LocalDate dia = LocalDate.now().plusDays(1).getMonth() == LocalDate.now().getMonth()
                ? LocalDate.now().plusDays(1) : LocalDate.now().minusDays(1);
        add.findViewById(R.id.buttonHorarioSelecionar).performClick();
        escolherData(add, dia);
        add.findViewById(R.id.horaSelecionada).performClick();
        escolherHora(10, 0);

        // 2×50.0 + 30.0 = 130, shown with a comma; 2×30 + 45 = 105 min gives "1 h 45 min" and an
        // end of 11:45 from 10:00.
        assertEquals("R$ 130,0", texto(add, R.id.ValorTotal));
        assertEquals("1 h 45 min", texto(add, R.id.DuracaoTotal));
        assertEquals("10:00  ~  11:45", texto(add, R.id.outlinedButton));

        add.findViewById(R.id.adicionarAgendamentoButton).performClick();
        assertTrue(add.isFinishing());
        // Handing the result to main lets AgendaFrag switch to the saved day.
        shadowOf(main).receiveResult(pedido.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();

        ObjAgendamento salvo = agendamentos().get(0);
        assertEquals(dia, salvo.getData());
        assertEquals("c2", salvo.getCliente_oid());
        // The stored value uses a dot, while the add screen shows a comma.
        assertEquals("130.0", salvo.getValor());
        List<ObjServicoAgendado> itens = SQL_Utils_ServicoAgendado.SelectServicosAgendados(uid, " AND agendamento_oid = '" + salvo.getOid() + "'", context());
        assertEquals(2, itens.size());
        // Items keep the list's order: the edited Corte row with 2, then Escova with the default
        // 1.
        assertEquals("2", itens.get(0).getQuantidade());
        assertEquals("1", itens.get(1).getQuantidade());

        // The Agenda now shows the day that came back in the result.
        assertEquals(CalendarUtils.diaExtenso(dia), texto(main, R.id.textDiaAtualAgendamento));
        assertEquals(1, agenda().getAdapter().getItemCount());
        // The Agenda row separates the times with single spaces, not the double spaces of the add
        // screen.
        assertEquals("10:00 ~ 11:45", ((TextView) agenda().getChildAt(0).findViewById(R.id.textHorariosAgendamento)).getText().toString());
    }

    @Test
    public void adicionarSeisServicosMantemCadaQuantidade() {
        // Adds s3 to s6 at 15 min each, s6 with a comma price; with s1 and s2 that makes six
        // services to pick.
        for (int i = 3; i <= 6; i++) {
            // the last price typed with a comma, as a pt-BR keyboard gives it
            SQL_Utils_Servicos.InsertServico(new ObjServico(empresa, uid, "s" + i, "Serviço " + i, i == 6 ? "12,5" : "20.0", "15 min", "1.0"), context());
        }
        abrirAgenda();
        AdicionarAgendamentoActivity add = adicionar(abrirAdicionar());
        add.findViewById(R.id.buttonAdicionarServicos).performClick();
        escolherNaLista(0, 1, 2, 3, 4, 5);
        // Row 5 is set to 3, so its 15 min count three times.
        RecyclerView servicos = TestApp.laidOut(add.findViewById(R.id.recyclerViewServicosSelecionados));
        ((EditText) servicos.getChildAt(5).findViewById(R.id.QuantidadeServicoEditText)).setText("3");
        // 30 + 45 + 15 + 15 + 15 + 3×15 = 165 min, that is 2 h 45 min.
        assertEquals("2 h 45 min", texto(add, R.id.DuracaoTotal));

        // A seventh row: the rows are bound again, some of them in another row's view
        add.findViewById(R.id.buttonAdicionarServicos).performClick();
        // Picking row 0 again adds a seventh row for a service already listed; the earlier
        // quantities must survive the rebind.
        escolherNaLista(0);
        TestApp.laidOut(servicos);
        assertEquals(7, servicos.getChildCount());
        // 165 + 30 = 195 min, that is 3 h 15 min, so row 5 still counts 3.
        assertEquals("3 h 15 min", texto(add, R.id.DuracaoTotal));
    }

    @Test
    public void adicionarRecusaForaDoExpedienteEConflito() {
        // Appointment a0 takes 10:00 to 11:00 today, the slot the conflict attempts hit.
        SQL_Utils_Agendamentos.InsertAgendamento(new ObjAgendamento(empresa, uid, "a0", "c1", LocalDate.now(),
                LocalTime.of(10, 0), LocalTime.of(11, 0), "", "Agendado", "Dinheiro", "Ana", "50.0", "1 h 0 min"), context());
        abrirAgenda();
        AdicionarAgendamentoActivity add = adicionar(abrirAdicionar());
        String fora = "O horario definido esta fora do expediente!";
        String conflito = "Existe um conflito de horarios, você já tem um agendamento para este horario.";
        int[][] horas = {{7, 30}, {19, 30}, {10, 30}, {9, 30}};
        String[] esperado = {fora, fora, conflito, conflito};
        // Each refused save must show its message, save nothing and leave the add screen open for
        // the next try.
        for (int i = 0; i < horas.length; i++) {
            add.findViewById(R.id.horaSelecionada).performClick();
            escolherHora(horas[i][0], horas[i][1]);
            add.findViewById(R.id.adicionarAgendamentoButton).performClick();
            assertEquals(esperado[i], mensagem(ultimo()));
        }
        assertEquals(1, agendamentos().size());
        assertFalse(add.isFinishing());

        // Right after the other one and ending exactly at closing time: accepted
        add.findViewById(R.id.horaSelecionada).performClick();
        // 19:00 is accepted, so the screen finishes and a second appointment is saved.
        escolherHora(19, 0);
        add.findViewById(R.id.adicionarAgendamentoButton).performClick();
        assertTrue(add.isFinishing());
        assertEquals(2, agendamentos().size());
    }

    @Test
    public void adicionarSemEscolherHorarioMantemAgendaLegivel() {
        // Open all day, so that the current time is always within working hours
        SQL_Banco.DeleteFromTabela(SQL_Banco.getDatabase(context()), "user_oid = '" + uid + "'", "usuarios");
        SQL_Utils_Usuario.InsertUsuario(new ObjUsuario(empresa, uid, "Ana", "", TestApp.email, "Presidente",
                LocalTime.of(0, 0), LocalTime.of(23, 59)), context());
        abrirAgenda();
        ShadowActivity.IntentForResult pedido = abrirAdicionar();
        AdicionarAgendamentoActivity add = adicionar(pedido);
        escolherCliente(add, 0);
        add.findViewById(R.id.buttonAdicionarServicos).performClick();
        escolherNaLista(0);
        // No time was picked, so the save uses the current time.
        add.findViewById(R.id.adicionarAgendamentoButton).performClick();
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(pedido.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();

        List<ObjAgendamento> lista = agendamentos();
        assertNotNull("the saved time can't be read back", lista);
        // The stored start time is read back with zero seconds.
        assertEquals(0, lista.get(0).getHorario_inicial().getSecond());
        assertEquals(1, agenda().getAdapter().getItemCount());
    }

    // ---- the appointment dialog ----

    @Test
    public void dialogoMostraESalvaObservacoesPagamentoESituacao() {
        agendarHoje();
        Dialog dialog = abrirDialogo();
        assertEquals("09:00 - 09:30", texto(dialog, R.id.textHorario));
        String data = CalendarUtils.formatarDataExtensao_diaAbrev(LocalDate.now());
        // The dialog shows the abbreviated date with its first letter capitalized.
        assertEquals(data.substring(0, 1).toUpperCase() + data.substring(1), texto(dialog, R.id.textData));
        assertEquals("Carla", texto(dialog, R.id.textNomeContato));
        assertEquals("11999990000", texto(dialog, R.id.textTelefoneContato));
        assertEquals("Corte", texto(dialog, R.id.textServico));
        // The dialog shows the stored value with its dot, unlike the add screen's comma.
        assertEquals("R$ 50.0", texto(dialog, R.id.textValorServico));
        assertEquals("Dinheiro", texto(dialog, R.id.textFormaDePagamento));
        assertEquals("Agendado", texto(dialog, R.id.textSituacao));

        // A time picked and then closed without saving is not saved with the notes
        dialog.findViewById(R.id.linearDataHorario).performClick();
        Dialog troca = ultimo();
        troca.findViewById(R.id.buttonHorarioSelecionar).performClick();
        escolherHora(14, 0);
        troca.findViewById(R.id.buttonFecharDialog).performClick();

        dialog.findViewById(R.id.linearObservacoes).performClick();
        Dialog obs = ultimo();
        ((EditText) obs.findViewById(R.id.editObservacoes)).setText("Trazer foto");
        obs.findViewById(R.id.buttonSalvarDialog).performClick();
        idle();
        assertEquals("Trazer foto", a1().getObservacoes());
        assertEquals("Trazer foto", texto(dialog, R.id.textObservacoes));
        assertEquals(LocalTime.of(9, 0), a1().getHorario_inicial());
        assertEquals("09:00 - 09:30", texto(dialog, R.id.textHorario));

        dialog.findViewById(R.id.linearFormadePagamento).performClick();
        Dialog pagamento = ultimo();
        // radio_child_2 stands for "Transferência / Pix" and radio_child_3 for "Não pago", as the
        // assertions below check.
        pagamento.findViewById(R.id.radio_child_2).performClick();
        pagamento.findViewById(R.id.buttonSalvarDialog).performClick();
        idle();
        assertEquals("Transferência / Pix", a1().getForma_de_pagamento());
        assertEquals("Transferência / Pix", texto(dialog, R.id.textFormaDePagamento));

        dialog.findViewById(R.id.linearSituacaoStatus).performClick();
        Dialog situacao = ultimo();
        situacao.findViewById(R.id.radio_child_3).performClick();
        situacao.findViewById(R.id.buttonSalvarDialog).performClick();
        idle();
        assertEquals("Não pago", a1().getSituacao());
        assertEquals("Não pago", texto(dialog, R.id.textSituacao));
    }

    @Test
    public void dialogoTrocaDataEHorario() {
        agendarHoje();
        Dialog dialog = abrirDialogo();
        dialog.findViewById(R.id.linearDataHorario).performClick();
        Dialog troca = ultimo();
        troca.findViewById(R.id.buttonHorarioSelecionar).performClick();
        escolherHora(14, 0);
        // Yesterday, or tomorrow when today is the 1st, so the new day stays in the current month.
        LocalDate dia = LocalDate.now().getDayOfMonth() == 1 ? LocalDate.now().plusDays(1) : LocalDate.now().minusDays(1);
        // This view opens the MaterialDatePicker, which is looked up in main's fragment manager.
        troca.findViewById(R.id.editLayoutObervacoes).performClick();
        escolherData(main, dia);
        troca.findViewById(R.id.buttonSalvarDialog).performClick();
        idle();

        ObjAgendamento salvo = a1();
        assertEquals(dia, salvo.getData());
        assertEquals(LocalTime.of(14, 0), salvo.getHorario_inicial());
        // The appointment keeps its 30 min length: 14:00 start gives 14:30.
        assertEquals(LocalTime.of(14, 30), salvo.getHorario_final());
        // ultimo() here is the dialog shown after saving, with the new times.
        assertEquals("14:00 - 14:30", texto(ultimo(), R.id.textHorario));
    }

    @Test
    public void dialogoWhatsAppELembrete() {
        agendarHoje();
        // One placeholder each for client name, service name, date, start time and service value.
        String modelo = "Olá #{Contato[Nome]}, seu #{Servico[Nome]} é dia #{Agendamento[Data]} às #{Agendamento[Horario inicial]} (#{Servico[Valor]}).";
        SQL_Utils_MsgPreDefinida.InsertMensagem(new ObjMsgPreDefinida(empresa, uid, "m1", "Lembrete", modelo), context());
        Dialog dialog = abrirDialogo();

        dialog.findViewById(R.id.linearWhats).performClick();
        Intent whats = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whats.getAction());
        // The WhatsApp link uses the phone exactly as stored.
        assertEquals("https://api.whatsapp.com/send?phone=11999990000", whats.getDataString());

        dialog.findViewById(R.id.linearLembrete).performClick();
        // Row 0 is the only saved message.
        escolherNaLista(0);
        AlertDialog previa = ultimoAlerta();
        // Placeholders resolve to the client, the service, the dia_Mes date, the HH:mm start and
        // the value as stored.
        String esperado = "Olá Carla, seu Corte é dia " + CalendarUtils.dia_Mes(LocalDate.now()) + " às 09:00 (50.0).";
        assertEquals(esperado, mensagem(previa));
        previa.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Uri link = shadowOf(main).getNextStartedActivity().getData();
        assertEquals("11999990000", link.getQueryParameter("phone"));
        // The text parameter, decoded, equals the preview's message.
        assertEquals(esperado, link.getQueryParameter("text"));
    }

    @Test
    public void dialogoApagaAgendamentoESeusServicos() {
        agendarHoje();
        Dialog dialog = abrirDialogo();
        dialog.findViewById(R.id.linearDeletar).performClick();
        // Confirming must remove a1 and its service rows and dismiss the appointment dialog.
        ultimoAlerta().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(agendamentos().isEmpty());
        assertTrue(SQL_Utils_ServicoAgendado.SelectServicosAgendados(uid, " AND agendamento_oid = 'a1'", context()).isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogoEditarSalvaAgendamentoAlterado() {
        agendarHoje();
        Dialog dialog = abrirDialogo();
        dialog.findViewById(R.id.linearEditarAgendamento).performClick();
        AtualizarAgendamentoActivity upd = startNext(main, AtualizarAgendamentoActivity.class).get();
        // The edit screen opens with a1's client filled in.
        assertEquals("Carla", texto(upd, R.id.clienteButton));

        escolherCliente(upd, 1);
        upd.findViewById(R.id.buttonAdicionarServicos).performClick();
        // Row 1 adds Escova next to the stored Corte, which stays row 0.
        escolherNaLista(1);
        RecyclerView servicos = TestApp.laidOut(upd.findViewById(R.id.recyclerViewServicosSelecionados));
        assertEquals(2, servicos.getAdapter().getItemCount());
        ((EditText) servicos.getChildAt(0).findViewById(R.id.QuantidadeServicoEditText)).setText("2");
        upd.findViewById(R.id.buttonHorarioSelecionar).performClick();
        escolherData(upd, LocalDate.now());
        // 15 minutes later: overlaps only the appointment's own old times; with Corte 2x and Escova it ends at 11:00
        upd.findViewById(R.id.horaSelecionada).performClick();
        // 09:15 plus 2×30 + 45 = 105 min ends at 11:00; it overlaps only a1's own old 09:00 to
        // 09:30, which must not count as a conflict.
        escolherHora(9, 15);
        assertEquals("R$ 130,0", texto(upd, R.id.ValorTotal));
        upd.findViewById(R.id.adicionarAgendamentoButton).performClick();
        // A refusal puts the shown message into the failure text.
        assertTrue("refused: " + mensagemSeHouver(), upd.isFinishing());

        ObjAgendamento salvo = a1();
        assertEquals("c2", salvo.getCliente_oid());
        assertEquals(LocalDate.now(), salvo.getData());
        assertEquals(LocalTime.of(9, 15), salvo.getHorario_inicial());
        assertEquals(LocalTime.of(11, 0), salvo.getHorario_final());
        // The stored Corte row keeps its oid with the new quantity; Escova is a new row of a1
        List<ObjServicoAgendado> salvos = SQL_Utils_ServicoAgendado.SelectServicosAgendados(uid, " AND agendamento_oid = 'a1' ORDER BY servico_oid", context());
        assertEquals(2, salvos.size());
        // The Corte row keeps oid sa1 and only its quantity changes.
        assertEquals(Arrays.asList("sa1", "s1", "2"), Arrays.asList(salvos.get(0).getOid(), salvos.get(0).getServico_oid(), salvos.get(0).getQuantidade()));
        assertEquals(Arrays.asList("s2", "1"), Arrays.asList(salvos.get(1).getServico_oid(), salvos.get(1).getQuantidade()));
    }

    /**
     * Returns "" when there is no dialog or it has no message view, so building the failure text
     * cannot throw.
     */
    private static String mensagemSeHouver() {
        Dialog d = ultimo();
        return d != null && d.findViewById(android.R.id.message) != null ? mensagem(d) : "";
    }

    // ---- photos ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked image for real
    public void fotosAdicionaDaGaleriaESubstitui() throws Exception {
        agendarHoje();
        Dialog dialog = abrirDialogo();
        dialog.findViewById(R.id.linearImagens).performClick();
        FotosActivity fotos = startNext(main, FotosActivity.class).get();
        RecyclerView lista = fotos.findViewById(R.id.recyclerFoto);
        // a1 starts with no photos.
        assertEquals(0, lista.getAdapter().getItemCount());

        fotos.findViewById(R.id.FAB_add_foto).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(fotos).getNextStartedActivityForResult();
        // The photo comes from an ACTION_PICK result carrying the file Uri.
        assertEquals(Intent.ACTION_PICK, pedido.intent.getAction());
        Uri primeira = imagem("primeira.png");
        shadowOf(fotos).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(primeira));
        idle();
        List<ObjFoto> salvas = SQL_Utils_Fotos.SelectFoto(uid, " AND agendamento_oid = 'a1'", context());
        assertEquals(1, salvas.size());
        // The caminho is stored as the Uri's text.
        assertEquals(primeira.toString(), salvas.get(0).getCaminho());
        assertEquals(1, TestApp.laidOut(lista).getAdapter().getItemCount());
        // A drawable on the row's ImageView shows that FotoAdapter opened the stored Uri.
        assertNotNull(((ImageView) lista.getChildAt(0).findViewById(R.id.imageView)).getDrawable());

        // Tapping an existing photo starts another pick, and its result replaces that photo.
        TestApp.tap(lista, 0);
        pedido = shadowOf(fotos).getNextStartedActivityForResult();
        Uri segunda = imagem("segunda.png");
        shadowOf(fotos).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(segunda));
        idle();
        salvas = SQL_Utils_Fotos.SelectFoto(uid, " AND agendamento_oid = 'a1'", context());
        assertEquals(1, salvas.size());
        assertEquals(segunda.toString(), salvas.get(0).getCaminho());
        // Still a single row, now pointing at the second image.
        assertEquals(1, lista.getAdapter().getItemCount());
    }
}
