/*
 * Drives the app through its screens as a user would, under Robolectric: from the start screen to
 * the sign-up or login form, then to the main screen and its Agenda list. openForm, submit, signUp
 * and logIn each build on the one before, and startNext only lets a test go on when the expected
 * activity was requested. The Firebase session in ObjFirebase and the SQL rows in the application
 * context are shared state, and the session is cleared before each test. After each click, idle
 * must run before the outcome can be checked.
 */
package com.example.appbeauty;

import static com.example.appbeauty.TestApp.context;
import static com.example.appbeauty.TestApp.idle;
import static com.example.appbeauty.TestApp.startNext;
import static com.example.appbeauty.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Activitys.InicialActivity;
import com.example.appbeauty.Activitys.LoginActivity;
import com.example.appbeauty.Activitys.MainActivity;
import com.example.appbeauty.Fragments.Agenda.CalendarUtils;
import com.example.appbeauty.Objects.ObjAgendamento;
import com.example.appbeauty.Objects.ObjCliente;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjServico;
import com.example.appbeauty.Objects.ObjServicoAgendado;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Agendamentos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Clientes;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Empresa;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_ServicoAgendado;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Servicos;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;

/** Start, sign-up, login, the main screen and its Agenda, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginAgendaTest {

    /**
     * Each test starts signed out, so gUser is null and the start screen waits for a button
     * instead of moving on to the main screen.
     */
    @Before
    public void signedOut() {
        ObjFirebase.gAuth().signOut();
    }

    /** From the start screen to the sign-up or login form. */
    private Activity openForm(int button) {
        // The button id picks the form: buttonCadastrarSE opens sign-up and buttonJaSouCadastrado
        // opens login. Both lead to LoginActivity, otherwise startNext throws AssertionError.
        InicialActivity inicial = Robolectric.buildActivity(InicialActivity.class).setup().get();
        inicial.findViewById(button).performClick();
        return startNext(inicial, LoginActivity.class).get();
    }

    private static CharSequence error(Activity activity, int layoutId) {
        // Gives null when the field has no error, which lets callers tell a rejected field from an
        // accepted one.
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    /** Fills the sign-up form and sends it: disabled, with its spinner, until the outcome is known. */
    private Activity submit(String nome, String email, String senha, String senha2) {
        Activity form = openForm(R.id.buttonCadastrarSE);
        type(form, R.id.nome, nome);
        type(form, R.id.Email, email);
        type(form, R.id.Senha, senha);
        type(form, R.id.Senha2, senha2);
        form.findViewById(R.id.salvarLogin).performClick();
        // These checks run before idle, while the outcome is still pending, so they see the busy
        // state and not the final one.
        assertFalse(form.findViewById(R.id.salvarLogin).isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.progress_circular).getVisibility());
        return form;
    }

    private Activity signUp(String nome, String email, String senha, String senha2) {
        Activity form = submit(nome, email, senha, senha2);
        // A second pass runs callbacks that arrive after the first pass has emptied the queue, so
        // the form's final state is settled before callers check it.
        idle();
        idle();
        return form;
    }

    private Activity logIn(String email, String senha) {
        Activity form = openForm(R.id.buttonJaSouCadastrado);
        type(form, R.id.Email, email);
        type(form, R.id.Senha, senha);
        form.findViewById(R.id.salvarLogin).performClick();
        // A single pass is enough here for the toast, the field error or the sign-in to show.
        idle();
        return form;
    }

    @Test
    public void signUpLogOutAndLogInAgain() {
        Activity form = submit("Bia", "bia@salao.com", "segredo1", "segredo1");
        // The lookup found no account and the account is being created: still no second submit
        while (ObjFirebase.gUser() == null) {
            // Steps one task at a time so that the check below lands just after the account
            // exists, before sign-up has finished its work.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(form.findViewById(R.id.salvarLogin).isEnabled());
        idle();
        idle();

        String uid = ObjFirebase.gUser().getUid();
        // Takes the first matching row. Sign-up wrote it with the 08:00-20:00 working hours and a
        // company that carries the user's name.
        ObjUsuario usuario = SQL_Utils_Usuario.SelectUsuario(uid, "", context()).get(0);
        assertEquals("Bia", usuario.getNome());
        assertEquals(LocalTime.of(8, 0), usuario.getExpediente_inicial());
        assertEquals(LocalTime.of(20, 0), usuario.getExpediente_final());
        assertEquals("Bia", SQL_Utils_Empresa.SelectEmpresa(usuario.getEmpresa_oid(), "", context()).getNome());

        // The form requested MainActivity once sign-up finished, and its default screen is titled
        // Agenda.
        MainActivity main = startNext(form, MainActivity.class).get();
        assertEquals("Agenda", ((com.google.android.material.appbar.MaterialToolbar) main.findViewById(R.id.topAppBar)).getTitle());
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Logging out from the drawer clears the session and requests the start screen, which
        // startNext then checks.
        drawer.getMenu().performIdentifierAction(R.id.logoutItem, 0);
        assertNull(ObjFirebase.gUser());
        startNext(main, InicialActivity.class);

        Activity login = logIn("bia@salao.com", "segredo1");
        // A successful login shows this toast and restores the same uid that sign-up created.
        assertEquals("Bem vindo de volta!", ShadowToast.getTextOfLatestToast());
        assertEquals(uid, ObjFirebase.gUser().getUid());
        startNext(login, MainActivity.class);

        // A signed-in user goes straight on from the start screen
        InicialActivity inicial = Robolectric.buildActivity(InicialActivity.class).setup().get();
        // Throws unless the start screen, seeing a user already signed in, requested MainActivity
        // by itself.
        startNext(inicial, MainActivity.class);
    }

    @Test
    public void signUpErrors() {
        // Mismatched passwords: the error sits on the second password field, no account is made,
        // and the button works again.
        Activity form = signUp("Bia", "bia2@salao.com", "segredo1", "outra123");
        assertEquals("Senhas diferentes", error(form, R.id.Senha2Layout));
        assertNull(ObjFirebase.gUser());
        assertTrue(form.findViewById(R.id.salvarLogin).isEnabled());

        // Makes an account with a fresh e-mail and signs out, so the next sign-up hits an address
        // that is already taken.
        TestApp.signedInUser();
        String usado = TestApp.email;
        ObjFirebase.gAuth().signOut();
        form = signUp("Bia", usado, "segredo1", "segredo1");
        assertEquals("Email já cadastrado", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.salvarLogin).isEnabled());

        // An address without "@" is rejected on the field itself, and the spinner goes back to
        // GONE.
        form = signUp("Bia", "sem-arroba", "segredo1", "segredo1");
        assertEquals("Formato de e-mail invalido", error(form, R.id.EmailLayout));
        assertTrue(form.findViewById(R.id.salvarLogin).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.progress_circular).getVisibility());
    }

    @Test
    public void logInErrorsAndPasswordReset() {
        TestApp.signedInUser();
        String email = TestApp.email;
        ObjFirebase.gAuth().signOut();

        // Empty e-mail with a non-empty password: the e-mail field gets the error.
        Activity form = logIn("", "x");
        assertEquals("Email Vazio", error(form, R.id.EmailLayout));

        logIn("ninguem@salao.com", "segredo1");
        assertEquals("E-mail não cadastrado!", ShadowToast.getTextOfLatestToast());

        // The account exists but the password is wrong: the error sits on the password field and
        // nobody is signed in.
        form = logIn(email, "errada");
        assertEquals("Senha invalida", error(form, R.id.SenhaLayout));
        assertNull(ObjFirebase.gUser());

        // The reset reads the address from the e-mail field, so it is typed again before the
        // click.
        type(form, R.id.Email, email);
        form.findViewById(R.id.recuperarSenha).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(android.R.id.message));
        assertEquals("Uma mensagem foi enviada para seu email!\n\nVerifique-o para poder redefinir sua senha!",
                TestApp.mensagem(dialog));
        // OK shows the login form again
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK finishes the form and requests a new LoginActivity, which startNext checks.
        assertTrue(form.isFinishing());
        assertNotNull(startNext(form, LoginActivity.class).get().findViewById(R.id.salvarLogin));
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void agendaShowsTodaysAppointments() {
        String uid = TestApp.signedInUser();
        String empresa = SQL_Utils_Usuario.SelectUsuario(uid, "", context()).get(0).getEmpresa_oid();
        // One client and one service, with appointments a1 today at 09:00 and a2 tomorrow at
        // 14:00. Each appointment is linked to service s1 through its own ServicoAgendado row.
        SQL_Utils_Clientes.InsertCliente(new ObjCliente(empresa, uid, "c1", "Carla", "11999990000", "", "", ""), context());
        SQL_Utils_Servicos.InsertServico(new ObjServico(empresa, uid, "s1", "Corte", "50.0", "30 min", "10.0"), context());
        SQL_Utils_Agendamentos.InsertAgendamento(new ObjAgendamento(empresa, uid, "a1", "c1", LocalDate.now(),
                LocalTime.of(9, 0), LocalTime.of(9, 30), "", "Agendado", "", "", "50.0", "30 min"), context());
        SQL_Utils_Agendamentos.InsertAgendamento(new ObjAgendamento(empresa, uid, "a2", "c1", LocalDate.now().plusDays(1),
                LocalTime.of(14, 0), LocalTime.of(14, 30), "", "Agendado", "", "", "50.0", "30 min"), context());
        SQL_Utils_ServicoAgendado.InsertServicoAgendado(new ObjServicoAgendado(empresa, uid, "sa1", "s1", "30 min", "a1", "1"), context());
        SQL_Utils_ServicoAgendado.InsertServicoAgendado(new ObjServicoAgendado(empresa, uid, "sa2", "s1", "30 min", "a2", "1"), context());

        // The Agenda opens on today, so only a1 of the two appointments is listed: one row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Laid out at 1080x1920 so that rows exist as child views; child 0 is the first row.
        RecyclerView lista = TestApp.laidOut(main.findViewById(R.id.recyclerVIEW));
        assertEquals(1, lista.getAdapter().getItemCount());
        TextView cliente = lista.getChildAt(0).findViewById(R.id.textClienteAgendamento);
        assertEquals("Carla", cliente.getText().toString());
        // The row shows start and end as HH:mm joined by " ~ ".
        assertEquals("09:00 ~ 09:30", ((TextView) lista.getChildAt(0).findViewById(R.id.textHorariosAgendamento)).getText().toString());

        // The tap goes to the centre of row 0 and opens a dialog that lists the appointment's
        // services, here only Corte.
        TestApp.tap(lista, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Corte", ((TextView) dialog.findViewById(R.id.textServico)).getText().toString());
        dialog.dismiss();

        // A tap on the day picks another one in the date picker; "Hoje" goes back to today
        main.findViewById(R.id.textDiaAtualAgendamento).performClick();
        // Choosing tomorrow updates the day header and reloads the list, which now holds only a2.
        TestApp.pickDate(main, LocalDate.now().plusDays(1));
        assertEquals(CalendarUtils.diaExtenso(LocalDate.now().plusDays(1)), ((TextView) main.findViewById(R.id.textDiaAtualAgendamento)).getText().toString());
        assertEquals(1, lista.getAdapter().getItemCount());
        // Laid out again because the adapter's contents changed, and the rows only exist after a
        // new layout.
        assertEquals("14:00 ~ 14:30", ((TextView) TestApp.laidOut(lista).getChildAt(0).findViewById(R.id.textHorariosAgendamento)).getText().toString());
        // "Hoje" brings the header back to today and the list back to the single row of a1.
        main.findViewById(R.id.Hojebutton).performClick();
        assertEquals(CalendarUtils.diaExtenso(LocalDate.now()), ((TextView) main.findViewById(R.id.textDiaAtualAgendamento)).getText().toString());
        assertEquals(1, lista.getAdapter().getItemCount());
    }
}
