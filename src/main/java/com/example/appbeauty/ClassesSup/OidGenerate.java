/*
 * Returns the text form of a fresh random UUID as a new identifier.
 */
package com.example.appbeauty.ClassesSup;

import java.util.UUID;

public class OidGenerate {

    public static String generateOID() {
        return UUID.randomUUID().toString();
    }
}
