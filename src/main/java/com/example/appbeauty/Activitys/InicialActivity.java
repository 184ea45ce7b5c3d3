/*
 * Entry screen. When ObjFirebase.gUser() returns non-null, it goes straight to MainActivity and
 * closes itself. Otherwise its two buttons open LoginActivity with "veioPor" set to "Cadastrar" or
 * "Logar", and that screen uses the value to show the sign-up or the login fragment.
 */
package com.example.appbeauty.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.R;

public class InicialActivity extends AppCompatActivity {

    static final String TAG = "suemar";
    Button buttonCadastrarSE, buttonJaSouCadastrado;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inicial);

        // esconde a barra de navegação (modo imersivo)
        getWindow().getDecorView().setSystemUiVisibility (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );

        // seLogado may call finish(), but onCreate still runs to the end, so findersAndSet wires
        // up the buttons either way.
        seLogado();

        findersAndSet();
    }

    @Override
    protected void onResume() {
        // Re-applies the same immersive flags as onCreate every time the screen comes back to the
        // foreground.
        super.onResume();
        // esconde a barra de navegação (modo imersivo)
        getWindow().getDecorView().setSystemUiVisibility (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
    }

    private void findersAndSet() {
        buttonCadastrarSE = findViewById(R.id.buttonCadastrarSE);
        buttonJaSouCadastrado = findViewById(R.id.buttonJaSouCadastrado);

        buttonCadastrarSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // The value must exactly match a string that LoginActivity.decidirDestino compares
                // against; any other value leaves that screen without a fragment.
                intent.putExtra("veioPor", "Cadastrar");
                startActivity(intent);
            }
        });

        buttonJaSouCadastrado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("veioPor", "Logar");
                startActivity(intent);
            }
        });
    }

    private void seLogado()
    {
        try{
            if(ObjFirebase.gUser() != null){
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Right after startActivity, so the slide animation applies to this transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // finish() takes this screen off the back stack, so pressing Back in MainActivity
                // does not return here.
                finish();
            }
        }
        catch(Exception e) {
            Log.e(TAG, "decidirDestino: " + e );
        }
    }
}
