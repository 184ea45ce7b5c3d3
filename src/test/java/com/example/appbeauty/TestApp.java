package com.example.appbeauty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appbeauty.Activitys.MainActivity;
import com.example.appbeauty.ClassesSup.OidGenerate;
import com.example.appbeauty.ClassesSup.TimeService;
import com.example.appbeauty.Objects.ObjEmpresa;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Empresa;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Shared steps of the tests: a signed-in user, the main looper, the activity started next. */
public final class TestApp {

    private static int accounts;
    /** The e-mail of the last account that signedInUser made; its password is "senha123". */
    public static String email;

    private TestApp() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the main looper has queued: task listeners, fragment transactions, clicks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs a new account in, with the Empresa and Usuario rows that sign-up writes (08:00-20:00),
     * and returns its uid. Accounts live as long as the test process, so each e-mail is new.
     */
    public static String signedInUser() {
        email = "user" + (++accounts) + "-" + System.nanoTime() + "@teste.com";
        ObjFirebase.gAuth().signOut();
        ObjFirebase.gAuth().createUserWithEmailAndPassword(email, "senha123");
        String uid = ObjFirebase.gUser().getUid();
        ObjEmpresa empresa = new ObjEmpresa(OidGenerate.generateOID(), "Salão", "", "");
        SQL_Utils_Empresa.InsertEmpresa(empresa, context());
        SQL_Utils_Usuario.InsertUsuario(new ObjUsuario(empresa.getOid(), uid, "Ana", "", email, "Presidente",
                TimeService.convertStringToLocalTime("08:00"), TimeService.convertStringToLocalTime("20:00")), context());
        return uid;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        idle();
        return controller;
    }

    /** The main screen, switched by its drawer to the given item's screen. */
    public static ActivityController<MainActivity> openFromDrawer(int item) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ((NavigationView) main.get().findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        return main;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks an item of a screen's toolbar menu. */
    public static void menu(Activity activity, int toolbar, int item) {
        ((Toolbar) activity.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The message text of an alert dialog. */
    public static String mensagem(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Types a day into the shown MaterialDatePicker (tag "DATE_PICKER") and presses OK, as a user
     * does with its keyboard entry. The test runs in pt-rBR, so the day is typed as dd/MM/yyyy.
     */
    public static void pickDate(FragmentActivity activity, LocalDate dia) {
        idle();
        View picker = ((MaterialDatePicker<?>) activity.getSupportFragmentManager().findFragmentByTag("DATE_PICKER")).requireView();
        picker.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
        idle();
        ((TextInputLayout) picker.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date)).getEditText()
                .setText(dia.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        picker.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        idle();
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist as views. */
    public static RecyclerView laidOut(RecyclerView lista) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 1920);
        return lista;
    }

    /** A finger's tap on a list row, as the app's ClickListener receives it. */
    public static void tap(RecyclerView lista, int position) {
        View row = laidOut(lista).getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        lista.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
