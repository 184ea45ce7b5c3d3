/*
 * Registers a new account. The save button disables the form, shows a spinner and starts a chain
 * of asynchronous Firebase calls. verificarEmailJaCadastrado asks Firebase for the e-mail's
 * sign-in methods and, if there are none, calls cadastrarUSER, which checks the fields and creates
 * the account. On success, salvarDadosUser sets the display name, stores the company and user rows
 * in the local SQL database, sends a verification e-mail and opens MainActivity. Each failure
 * along the chain sets an error on a field or shows a toast, hides the spinner and re-enables the
 * form, and focusing a field clears that field's error. Usuario and Empresa are built in initObjs
 * and filled in as the chain advances.
 */
package com.example.appbeauty.Fragments.Login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.appbeauty.Activitys.MainActivity;
import com.example.appbeauty.ClassesSup.OidGenerate;
import com.example.appbeauty.ClassesSup.TimeService;
import com.example.appbeauty.Objects.ObjEmpresa;
import com.example.appbeauty.Objects.ObjFirebase;
import com.example.appbeauty.Objects.ObjUsuario;
import com.example.appbeauty.R;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Empresa;
import com.example.appbeauty.SQL.SQL_Banco.SQL_Utils_Usuario;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

public class CadastrarFrag extends Fragment {


    /**
     * Each instance has its own; initObjs sets Usuario and Empresa on every onCreateView.
     */
    private View ViewPrinc;


    /**
     * Starts with Empresa's oid and working hours of 08:00 to 20:00. The e-mail, name, user oid
     * and role are filled in during registration.
     */
    private ObjUsuario Usuario;
    /**
     * Gets a fresh OID on each onCreateView. Its name is set to the user's name in
     * salvarDadosUser.
     */
    private ObjEmpresa Empresa;

    static final String TAG = "appbeauty_log";

    TextInputEditText email, nome, senha, senha2;

    TextInputLayout emailLayout, nomeLayout, senhaLayout, senha2Layout;

    Button salvarLogin, Voltar;

    TextView recuperarSenha;

    CircularProgressIndicator progress_circular;
    public CadastrarFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        ViewPrinc = inflater.inflate(R.layout.fragment_cadastrar, container, false);

        finders();
        setClickers();
        initObjs();
        enabled(true);
        return ViewPrinc;
    }

    /**
     * Only the direct children of R.id.linearLayout are switched. Views nested deeper inside a
     * child keep their own enabled state.
     */
    private void enabled(boolean TorF) {

        LinearLayout ll = ViewPrinc.findViewById(R.id.linearLayout);
        for (int i = 0; i < ll.getChildCount(); i++) {
            View v = ll.getChildAt(i);
            v.setEnabled(TorF);
        }
    }

    /**
     * Empresa must be built first, because Usuario takes Empresa's oid as its first argument.
     */
    private void initObjs() {
        //Objeto Empresa
        Empresa = new ObjEmpresa(OidGenerate.generateOID(),"","","");

        //Objeto Usuario
        Usuario = new ObjUsuario(Empresa.getOid(),"","","",""
                ,"",TimeService.convertStringToLocalTime("08:00"), TimeService.convertStringToLocalTime("20:00"));
    }

    private void finders() {

        //EditTexts
        email = ViewPrinc.findViewById(R.id.Email);
        emailLayout = ViewPrinc.findViewById(R.id.EmailLayout);

        nome = ViewPrinc.findViewById(R.id.nome);
        nomeLayout = ViewPrinc.findViewById(R.id.nomeLayout);

        senha = ViewPrinc.findViewById(R.id.Senha);
        senhaLayout = ViewPrinc.findViewById(R.id.SenhaLayout);

        senha2 = ViewPrinc.findViewById(R.id.Senha2);
        senha2Layout = ViewPrinc.findViewById(R.id.Senha2Layout);

        //Buttons
        salvarLogin = ViewPrinc.findViewById(R.id.salvarLogin);
        Voltar = ViewPrinc.findViewById(R.id.voltar);
        recuperarSenha = ViewPrinc.findViewById(R.id.recuperarSenha);

        //ProgressCircular
        progress_circular = ViewPrinc.findViewById(R.id.progress_circular);
    }

    private void setClickers() {
        salvarLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Replaces the e-mail focus listener set in setClickers with one that behaves
                    // the same way.
                    email.setOnFocusChangeListener((v1, hasFocus) -> {
                        if (hasFocus) {
                            emailLayout.setError(null);
                        }
                    });
                    // The form is disabled before the asynchronous lookup, so the button cannot
                    // start a second chain while one is running.
                    enabled(false);
                    progress_circular.setVisibility(View.VISIBLE);
                    // Returns before the e-mail lookup finishes; the result arrives later in the
                    // listener set inside, and the form stays disabled until a failure re-enables
                    // it.
                    verificarEmailJaCadastrado(email.getText().toString());
                } catch (Exception ex) {
                    Log.e(TAG, "onClick: ", ex);
                }
            }
        });

        Voltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity rather than going back to another fragment.
                getActivity().finish();
            }
        });

        // Each focus listener clears only its own field's error when that field gains focus.
        senha2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                senha2Layout.setError(null);
            }
        });

        senha.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                senhaLayout.setError(null);
            }
        });


        email.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                emailLayout.setError(null);
            }
        });

        nome.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                nomeLayout.setError(null);
            }
        });
    }
    /**
     * Runs only the duplicate-e-mail check. Field validation and account creation happen in
     * cadastrarUSER, which this method calls only when the e-mail is free.
     */
    private void verificarEmailJaCadastrado(String emailAddress) {
        try {
            // An empty e-mail is rejected here without a network call. cadastrarUSER checks it
            // again.
            if (!emailAddress.equals("")) {
                FirebaseAuth auth = ObjFirebase.gAuth();

                // A Task listener added without an executor runs on the main thread, so the views
                // can be touched directly inside it.
                auth.fetchSignInMethodsForEmail(emailAddress).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        try {
                            // A non-empty list of sign-in methods means an account already exists
                            // for this e-mail. An empty list means the e-mail is free.
                            boolean emailJaCadastrado = !task.getResult().getSignInMethods().isEmpty();

                            if (emailJaCadastrado) {
                                Toast toast = Toast.makeText(getContext(), "Email já cadastrado", Toast.LENGTH_SHORT);
                                toast.show();
                                enabled(true);
                                progress_circular.setVisibility(View.GONE);
                            } else {
                                // All four errors are cleared first, so only the errors from this
                                // validation pass are shown.
                                senha2Layout.setError(null);
                                senhaLayout.setError(null);
                                emailLayout.setError(null);
                                nomeLayout.setError(null);
                                enabled(false);
                                progress_circular.setVisibility(View.VISIBLE);
                                // cadastrarUSER validates the fields itself and sets its own
                                // errors; each failure re-enables the form.
                                cadastrarUSER();
                                nome.requestFocus();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "verificarEmailJaCadastrado: ", e);
                        }
                    } else {
                        // A bad format keeps its message; any other failure shows its own text.
                        String erro = task.getException().toString();
                        emailLayout.setError(erro.contains("The email address is badly formatted.") ? "Formato de e-mail invalido" : retornarMSGcadastrar(erro));
                        enabled(true);
                        progress_circular.setVisibility(View.GONE);
                    }
                });

            } else {
                emailLayout.setError("Email Vazio");
                enabled(true);
                progress_circular.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, "verificarEmailJaCadastrado: ", e);
        }
    }
    /**
     * Checks in a fixed order: nobody signed in, then e-mail, first password, second password,
     * name, and finally that the two passwords match. The first failure sets only that field's
     * error and stops. For example, if the e-mail is filled and both passwords are empty, only
     * senhaLayout shows "Senha Vazia".
     */
    public void cadastrarUSER() {
        try {
            // Refuses to register while a Firebase user is already signed in.
            if (ObjFirebase.gUser() == null) {
                if (!email.getText().toString().equals("")) {
                    if (!senha.getText().toString().equals("")) {
                        if (!senha2.getText().toString().equals("")) {
                            if (!nome.getText().toString().equals("")) {
                                if (senha2.getText().toString().equals(senha.getText().toString())) {
                                    //USUARIO
                                    Usuario.setEmail(email.getText().toString());
                                    Usuario.setNome(nome.getText().toString());

                                    // CADASTRAR
                                    ObjFirebase.gAuth().createUserWithEmailAndPassword(Usuario.getEmail(), senha.getText().toString())
                                            .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                                                @Override
                                                public void onComplete(Task<AuthResult> task) {
                                                    if (task.isSuccessful()) {
                                                        // A successful createUserWithEmailAndPassword also
                                                        // signs the new user in, which is why
                                                        // salvarDadosUser can read ObjFirebase.gUser().
                                                        salvarDadosUser();
                                                    } else {
                                                        Log.e(TAG, "Erro ao cadastrar: " + task.getException());
                                                        // Every creation error appears under the second
                                                        // password field. For example, a five-character
                                                        // password shows "A senha deve conter no minimo 6
                                                        // caracteres".
                                                        senha2Layout.setError(retornarMSGcadastrar(task.getException().toString()));
                                                        Log.i(TAG, "Info: " + retornarMSGcadastrar(task.getException().toString()));
                                                        enabled(true);
                                                        progress_circular.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                } else {
                                    senha2Layout.setError("Senhas diferentes");
                                    enabled(true);
                                    progress_circular.setVisibility(View.GONE);
                                }
                            } else {
                                nomeLayout.setError("Nome Vazio");
                                enabled(true);
                                progress_circular.setVisibility(View.GONE);
                            }
                        } else {
                            senha2Layout.setError("Senha Vazia");
                            enabled(true);
                            progress_circular.setVisibility(View.GONE);
                        }
                    } else {
                        senhaLayout.setError("Senha Vazia");
                        enabled(true);
                        progress_circular.setVisibility(View.GONE);
                    }
                } else {
                    emailLayout.setError("Email Vazio");
                    enabled(true);
                    progress_circular.setVisibility(View.GONE);
                }
            } else {
                Toast toast = Toast.makeText(getContext(), "Você já esta logado", Toast.LENGTH_SHORT);
                toast.show();
                enabled(true);
                progress_circular.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, "cadastrarUSER: ", e);
        }
    }
    /**
     * Runs only after the account exists. Local rows are written only if the display-name update
     * succeeds.
     */
    private void salvarDadosUser() {
        try {
            UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                    .setDisplayName(Usuario.getNome())
                    .build();

            ObjFirebase.gUser().updateProfile(profileUpdates)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            try {
                                if (task.isSuccessful()) {
                                    // The local user row is linked to the Firebase uid of the
                                    // account just created.
                                    Usuario.setUser_oid(ObjFirebase.gUser().getUid());
                                    // The new account's owner gets the role "Presidente", and the
                                    // company takes the owner's name.
                                    Usuario.setFuncao("Presidente");
                                    Empresa.setNome(Usuario.getNome());
                                    // The company row is inserted before the user row, whose first
                                    // field holds that company's oid.
                                    SQL_Utils_Empresa.InsertEmpresa(Empresa, getContext());
                                    SQL_Utils_Usuario.InsertUsuario(Usuario, getContext());
                                    // finish() only marks the activity to close, so the calls
                                    // after it still run and MainActivity opens in its place.
                                    getActivity().finish();
                                    // The verification e-mail is sent without waiting for its
                                    // result.
                                    ObjFirebase.gUser().sendEmailVerification();
                                    startActivity(new Intent(getContext(), MainActivity.class));
                                } else {
                                    // The Firebase account created earlier remains. Only the form
                                    // is re-enabled, and nothing is stored locally.
                                    enabled(true);
                                    progress_circular.setVisibility(View.GONE);
                                    Log.e(TAG, "onComplete ");
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "onComplete: ", e);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "salvarDadosUser: ", e);
        }
    }
    /**
     * Maps three known English Firebase messages to Portuguese by substring, with the first match
     * winning. Any other text is returned unchanged, such as a full exception string.
     */
    private String retornarMSGcadastrar(String Msg) {

        if (Msg.contains("The email address is badly formatted.")) {
            Msg = "Formato de email não é valido";
        } else if (Msg.contains("Password should be at least 6 characters")) {
            Msg = "A senha deve conter no minimo 6 caracteres";
        } else if (Msg.contains("The email address is already in use by another account.")) {
            Msg = "Email já cadastrado!";
        }
        return Msg;
    }
}
