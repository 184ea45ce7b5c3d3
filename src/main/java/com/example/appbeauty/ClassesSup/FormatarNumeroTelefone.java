/*
 * Reformats a stored phone string for display by dropping its first three characters and splitting
 * the rest into area code, one digit, and a hyphenated remainder.
 */
package com.example.appbeauty.ClassesSup;

public class FormatarNumeroTelefone {

    public static String formatarNumero(String numero) {

        // A null argument throws NullPointerException here.
        if (!numero.equals("")){
            String numeroFormatado = "";

            // Shorter input yields an empty string; for example, "xxx11987654321" becomes "(11) 9
            // 8765-4321".
            if (numero.length() >= 10) {
                // Remover o prefixo (3 primeiros caracteres)
                String numeroSemPrefixo = numero.substring(3);

                // Extrair os componentes do número
                String ddd = numeroSemPrefixo.substring(0, 2);
                String prefixo = numeroSemPrefixo.substring(2, 7);
                String sufixo = numeroSemPrefixo.substring(7);

                // Formatar o número no formato especificado
                numeroFormatado += "(" + ddd + ") " + prefixo.charAt(0) + " " + prefixo.substring(1) + "-" + sufixo;
            }

            return numeroFormatado;
        }else{
            return "";
        }
    }
}
