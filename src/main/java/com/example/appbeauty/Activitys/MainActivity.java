/*
 * Hosts the app's main screens under one toolbar and a side drawer. The toolbar's navigation icon
 * opens the drawer, and picking a drawer item closes it and hands the item to selecionarTela. That
 * method either signs out and leaves for InicialActivity, or resets the toolbar menu and title and
 * swaps the fragment in fragmentActivityMain. onCreate makes the first call itself with the agenda
 * item, so the Agenda is what shows after launch.
 */
package com.example.appbeauty.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.example.appbeauty.Fragments.Agenda.AgendaFrag;
import com.example.appbeauty.Fragments.Clientes.ClientesFrag;
import com.example.appbeauty.Fragments.Cobrancas.CobrancasFrag;
import com.example.appbeauty.Fragments.MsgPreDefinida.MsgPreDefinida;
import com.example.appbeauty.Fragments.ResumoFinanceiro.ResumoFinanceiroFrag;
import com.example.appbeauty.Fragments.Servicos.FragmentServico;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

/**
 * Main screen: the drawer switches the screens shown in fragmentActivityMain. Each screen's
 * fragment looks its menu items up on topAppBar, so the menu is inflated before the fragment.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and read by selecionarTela, so selecionarTela must not run before
     * onCreate has assigned them.
     */
    DrawerLayout drawerLayout;
    MaterialToolbar ToolBarMain;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        ToolBarMain = findViewById(R.id.topAppBar);
        navigationView = findViewById(R.id.navigation_view);

        ToolBarMain.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        // The drawer is closed before the screen changes. The returned true comes from
        // selecionarTela, which returns true on every path.
        navigationView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            return selecionarTela(item);
        });

        // A primeira tela é a Agenda
        selecionarTela(navigationView.getMenu().findItem(R.id.agendaItem));
    }

    private boolean selecionarTela(MenuItem item) {
        int id = item.getItemId();
        // Logout returns before the toolbar is touched. finish() removes this activity, so Back
        // from InicialActivity does not come back here.
        if (id == R.id.logoutItem) {
            ObjFirebase.gAuth().signOut();
            startActivity(new Intent(getApplicationContext(), InicialActivity.class));
            finish();
            return true;
        }

        // inflateMenu adds items to what is already there, so without this clear each switch would
        // stack the previous screen's items on the toolbar.
        ToolBarMain.getMenu().clear();
        ToolBarMain.setTitle(item.getTitle());
        Fragment fragment;
        if (id == R.id.clientesItem) {
            ToolBarMain.inflateMenu(R.menu.topbar_clientes);
            fragment = new ClientesFrag();
        } else if (id == R.id.servicosItem) {
            ToolBarMain.inflateMenu(R.menu.topbar_servicos);
            fragment = new FragmentServico();
        } else if (id == R.id.msgPredefinidasItem) {
            ToolBarMain.inflateMenu(R.menu.topbar_msg_predefinidas);
            fragment = new MsgPreDefinida();
        } else if (id == R.id.cobrançasItem) {
            // Cobranças and Resumo financeiro get no toolbar menu, so after the clear above the
            // toolbar shows only the title.
            fragment = new CobrancasFrag();
        } else if (id == R.id.resumoFinanceiroItem) {
            fragment = new ResumoFinanceiroFrag();
        } else {
            ToolBarMain.inflateMenu(R.menu.topbar_agenda);
            fragment = new AgendaFrag();
        }
        // Marks the drawer entry as current, which also covers the first call from onCreate where
        // nothing was tapped.
        item.setChecked(true);
        // commitNow applies the replacement before returning instead of on a later main-loop pass,
        // while the toolbar already holds the new screen's menu.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentActivityMain, fragment).commitNow();
        return true;
    }
}
