/*
 * Drives an e-mail and password login screen backed by Firebase Authentication through
 * ObjFirebase.gAuth(). onCreateView inflates the layout, binds the widgets into fields and then
 * wires the listeners, so finders must run before setClickers. Pressing login first asks Firebase
 * whether the e-mail has any sign-in method, and only then calls logar, which on success closes
 * the current activity and opens MainActivity. Firebase error texts go through retornarMSGlogin
 * before they appear on the text layouts. The password link sends a reset e-mail through
 * RedefiniçãoDEsenha.
 */
package com.example.appbeauty.Fragments.Login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.appbeauty.Activitys.LoginActivity;
import com.example.appbeauty.Activitys.MainActivity;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;

public class LogarFrag extends Fragment {

    /**
     * Root view inflated in onCreateView; finders looks up every widget inside it, so it must be
     * set first.
     */
    View ViewPrinc;

    TextInputEditText email;
    TextInputLayout emailLayout;
    TextInputEditText senha;
    TextInputLayout senhaLayout;
    Button salvarLogin;
    Button Voltar;
    TextView recuperarSenha;

    /**
     * Log tag shared by loge and the catch in onCreateView.
     */
    static final String TAG = "AppBeauty";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        ViewPrinc = inflater.inflate(R.layout.fragment_email_blank, container, false);
        // A failed lookup or listener setup is only logged, and the inflated view is still
        // returned, possibly with inactive controls.
        try {
            finders();
            setClickers();
        } catch (Exception e) {
            Log.e(TAG, "onCreateView: ", e);
        }

        return ViewPrinc;
    }

    private void finders() {
        email = ViewPrinc.findViewById(R.id.Email);
        emailLayout = ViewPrinc.findViewById(R.id.EmailLayout);
        senha = ViewPrinc.findViewById(R.id.Senha);
        senhaLayout = ViewPrinc.findViewById(R.id.SenhaLayout);
        salvarLogin = ViewPrinc.findViewById(R.id.salvarLogin);
        Voltar = ViewPrinc.findViewById(R.id.voltar);
        recuperarSenha = ViewPrinc.findViewById(R.id.recuperarSenha);
    }

    public void setClickers() {

        // Login runs in two asynchronous steps: the registration check here, then logar from that
        // check's callback.
        salvarLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            emailLayout.setError(null);
                        }
                    }
                });
                // The text is read at click time; an empty field sets the "Email Vazio" error
                // without any network call.
                verificarEmailJaCadastrado(email.getText().toString());
            }
        });

        Voltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the hosting activity rather than popping the fragment.
                getActivity().finish();
            }
        });

        // Focusing a field clears its error, so a message set by a failed attempt stays until the
        // user returns to that field.
        senha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    senhaLayout.setError(null);
                }
            }
        });

        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emailLayout.setError(null);
                }
            }
        });

        recuperarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever is typed in the e-mail field; an empty field only sets the e-mail
                // error.
                RedefiniçãoDEsenha(email.getText().toString());
                AnimarObject(recuperarSenha);
                // OR-ing the flag keeps the other paint flags, and repeated clicks leave the
                // underline set.
                recuperarSenha.setPaintFlags(recuperarSenha.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        });

    }

    /**
     * s is the typed e-mail; emptiness is checked here, and the result arrives later in the
     * completion listener.
     */
    public void verificarEmailJaCadastrado(String s) {

        try {
            if(!s.equals("")){
                ObjFirebase.gAuth().fetchSignInMethodsForEmail(s).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // An address counts as registered when Firebase returns at least one
                        // sign-in method; zero methods ends in the "not registered" toast and no
                        // login is attempted.
                        boolean isEmailRegistered = task.getResult().getSignInMethods().size() > 0;
                        if (isEmailRegistered) {
                            Toast("Bem vindo de volta!");
                            senhaLayout.setError(null);
                            emailLayout.setError(null);
                            // Reads both fields again instead of using s; logar repeats the empty
                            // checks, so a blank password sets "Senha Vazia" at this point.
                            logar(email.getText().toString(), senha.getText().toString());
                            // Moves focus to the password field while the sign-in request is still
                            // pending.
                            senha.requestFocus();
                        } else {
                            Toast("E-mail não cadastrado!");
                        }
                    } else {
                        // A bad format keeps its message; any other failure shows its own text.
                        String erro = task.getException().toString();
                        emailLayout.setError(erro.contains("The email address is badly formatted.") ? "Formato de e-mail invalido" : retornarMSGlogin(erro));
                    }
                });

            }else{
                emailLayout.setError("Email Vazio");
            }
        } catch (Exception e) {
            // Exceptions thrown while starting the request, such as from a null s, are only
            // logged.
            loge("Erro no try do verificar email: " + e );
        }



    }


    /**
     * Checks the e-mail and then the password for emptiness, each failure setting its own layout
     * error, before calling Firebase.
     */
    public void logar(String emailSTR, String senhaSTR) {
        try {
            if(!emailSTR.equals("")){
                if(!senhaSTR.equals("")){
                    // Passing the activity makes the Tasks API remove the listener when that
                    // activity stops, so the callback does not run against a stopped screen.
                    ObjFirebase.gAuth().signInWithEmailAndPassword(emailSTR, senhaSTR)
                            .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        // A successful task with no current user does nothing.
                                        if(ObjFirebase.gUser() != null){

                                            // The transition is overridden right after finish, so
                                            // it applies to this activity closing as MainActivity
                                            // opens.
                                            getActivity().finish();
                                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                            startActivity(new Intent(getContext(), MainActivity.class));
                                        }
                                    } else {
                                        loge(task.getException().toString());
                                        // The error text goes through retornarMSGlogin, which for
                                        // a deleted user also restarts LoginActivity.
                                        senhaLayout.setError( retornarMSGlogin(task.getException().toString()) );
                                    }
                                }
                            });
                }else{
                    senhaLayout.setError("Senha Vazia");
                }
            }else{
                emailLayout.setError("Email Vazio");
            }
        }catch (Exception e){
            loge("Erro no try do logar: " + e);
        }
    }


    /**
     * Sends a password reset e-mail to the given address. Only a successful send opens the dialog;
     * a failure is logged and told in a toast.
     * OK closes this activity and starts LoginActivity again on the login form.
     */
    public void RedefiniçãoDEsenha(String emailSTR){
        try {
            // An empty address sets the e-mail error and sends nothing.
            if(!emailSTR.equals("")){
                ObjFirebase.gAuth().sendPasswordResetEmail(emailSTR)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {

                                    // Built only after Firebase confirms the send, using the
                                    // activity the fragment is attached to at that moment.
                                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(getActivity());

                                    alertDialogBuilder.setTitle("Recuperação de senha!")
                                            .setMessage("Uma mensagem foi enviada para seu email!\n\nVerifique-o para poder redefinir sua senha!")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    getActivity().finish();
                                                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("veioPor", "Logar"));
                                                }
                                            });
                                    alertDialogBuilder.show();
                                } else {
                                    loge(task.getException().toString());
                                    Toast("Não foi possível enviar o e-mail de recuperação!");
                                }
                            }
                        });
            } else {
                emailLayout.setError("Email Vazio");
            }
        } catch (Exception e) {
            loge("Erro no redefinir senha: " + e);
        }
    }

    /**
     * Maps a Firebase exception text to a user message by substring match. Example: a text
     * containing "The password is invalid or the user does not have a password." returns "Senha
     * invalida", and an unmatched text is returned unchanged. The deleted-user match also finishes
     * the activity and restarts LoginActivity, so a call has effects beyond its return value.
     */
    public String retornarMSGlogin(String msg ){
        String retorno = "";
        String procurada = "";

        procurada = "There is no user record corresponding to this identifier. The user may have been deleted.";
        if (msg.contains(procurada)){
            retorno = "E-mail não cadastrado, o mesmo pode ter sido excluido";
            getActivity().finish();
            startActivity(new Intent(getContext(), LoginActivity.class));
        }else{

            procurada = "The password is invalid or the user does not have a password.";
            if (msg.contains(procurada)){
                retorno = "Senha invalida";
            }else{
                retorno = msg;
            }
        }

        return retorno;
    }



    /**
     * Plays the click_scale animation once on the given view; its click handling is unchanged.
     */
    private void AnimarObject( View view ){
        Animation animacao = AnimationUtils.
                loadAnimation(getContext(), R.anim.click_scale);
        view.startAnimation(animacao);
    }

    /**
     * All error logs share TAG and an "Erro: " prefix.
     */
    public void loge(String e) {
        Log.e(TAG, "Erro: " + e);
    }

    /**
     * Short toast in the fragment's context, so callers can write Toast("...").
     */
    public void Toast(String s) {
        Toast.makeText(getContext(), s, android.widget.Toast.LENGTH_SHORT).show();
    }


}
