package com.example.appbeauty.ClassesSup;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Re-masks the EditText on every edit. It removes and re-adds itself on the editText given to the
 * constructor, so it must be registered on that same field.
 */
public class PhoneTextWatcher implements TextWatcher {
    private EditText editText;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Método chamado antes de uma alteração no texto ser feita
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Método chamado enquanto o texto está sendo alterado
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phoneNumber = s.toString();
        String unmaskedPhone = phoneNumber.replaceAll("[^0-9]", ""); // Remove caracteres não numéricos

        // Each of the 14 passes appends at most one digit, so digits beyond the 14th are dropped.
        int maskLength = 14; // Quantidade máxima de dígitos na máscara
        int unmaskedLength = unmaskedPhone.length();

        StringBuilder maskedPhone = new StringBuilder();
        int index = 0;
        // Separators go before digits 0, 2 and 7, and none follows the last digit, so a backspace at
        // the end always takes a digit and the field can be emptied. For example, "11987654321"
        // becomes "(11) 98765-4321", and "119" becomes "(11) 9".
        for (int i = 0; i < maskLength && index < unmaskedLength; i++) {
            if (i == 0) {
                maskedPhone.append("(");
            } else if (i == 2) {
                maskedPhone.append(") ");
            } else if (i == 7) {
                maskedPhone.append("-");
            }

            if (index < unmaskedLength) {
                maskedPhone.append(unmaskedPhone.charAt(index));
                index++;
            }
        }

        // Remove o TextWatcher temporariamente para evitar loop infinito
        editText.removeTextChangedListener(this);

        // Define o texto formatado no EditText
        editText.setText(maskedPhone.toString());

        // Define a posição do cursor no final do texto
        editText.setSelection(maskedPhone.length());

        // Adiciona novamente o TextWatcher ao EditText
        editText.addTextChangedListener(this);
    }
}
