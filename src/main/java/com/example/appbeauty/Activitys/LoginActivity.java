/*
 * Hosts the login and sign-up fragments. onCreate calls decidirDestino, which reads the "veioPor"
 * extra set by InicialActivity and places LogarFrag for "Logar" or CadastrarFrag for "Cadastrar"
 * into fragment_container.
 */
package com.example.appbeauty.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.appbeauty.Fragments.Login.CadastrarFrag;
import com.example.appbeauty.Fragments.Login.LogarFrag;
import com.example.appbeauty.R;

public class LoginActivity extends AppCompatActivity {

    static final String TAG = "suemar";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        decidirDestino();
    }

    //Fragmento vai variar de acordo com o que foi escolhido na inicial, logar ou registrar
    public void decidirDestino () {
        try{
            Intent intent = getIntent();

            // Without the extra, getStringExtra yields null and equals throws; the catch logs it
            // and no fragment is added. A string that matches neither branch also leaves the
            // container empty.
            if(intent.getStringExtra("veioPor").equals("Logar")) {

                FragmentManager fragmentManager = getSupportFragmentManager();
                // Passing null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so the
                // new fragment is not stacked on top of earlier ones.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                LogarFrag meuFragment = new LogarFrag();

                // The replace is not added to the back stack, so Back leaves the activity instead
                // of returning to an empty container.
                fragmentTransaction.replace(R.id.fragment_container, meuFragment);
                fragmentTransaction.commit();
            }
            else if(intent.getStringExtra("veioPor").equals("Cadastrar")){
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                CadastrarFrag meuFragment = new CadastrarFrag();

                fragmentTransaction.replace(R.id.fragment_container, meuFragment);
                fragmentTransaction.commit();
            }
        }
        catch(Exception e) {
            Log.e(TAG, "decidirDestino: " + e );
        }
    }
}
