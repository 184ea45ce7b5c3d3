package com.example.appbeauty.ClassesSup;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permissao {

    /**
     * Requests only the permissions that are not yet granted.
     */
    public static boolean validarPermissao(String[] Permissoes, Activity activity, int requestCode){

        List<String> listaPermissoes = new ArrayList<>();

        // Percorre a lísta de permissões passadas, verificando uma a uma se ja tem permissão liberada
        for (String permissao : Permissoes){
            Boolean temPermissao = ContextCompat.checkSelfPermission(activity, permissao ) == PackageManager.PERMISSION_GRANTED;
            if (!temPermissao) listaPermissoes.add(permissao);
        }

        // Caso a lista esteve vazia, não é necessário resolicitar a permissão
        if (listaPermissoes.isEmpty()){
            return  true;
        }

        // Because the array is sized exactly to the list, toArray fills it in place.
        String[] novasPermissoes = new String[listaPermissoes.size()];
        listaPermissoes.toArray(novasPermissoes);

        // Solicita permissão
        ActivityCompat.requestPermissions(activity, novasPermissoes, requestCode);

        return true;
    }

}
