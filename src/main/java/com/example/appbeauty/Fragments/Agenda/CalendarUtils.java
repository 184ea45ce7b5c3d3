package com.example.appbeauty.Fragments.Agenda;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Date and time helpers for the agenda screens. Every text is in pt-BR and starts in lower case
 * (e.g. "quarta-feira"); callers capitalize it where needed.
 */
public class CalendarUtils {

    private static final Locale PT_BR = new Locale("pt", "BR");

    /**
     * Parses the text that String.valueOf(LocalDate) stores, e.g. "2025-12-17". A null date is
     * stored as the text "null", so null, blank or "null" give back null. Any other text that is
     * not ISO yyyy-MM-dd throws DateTimeParseException.
     */
    public static LocalDate convertStringToDate(String data) {
        if (data == null || data.trim().isEmpty() || data.trim().equals("null")) {
            return null;
        }
        return LocalDate.parse(data.trim());
    }

    /**
     * 24-hour time with two-digit hour and minute, e.g. 9:05 gives "09:05", the same format that
     * TimeService.convertStringToLocalTime reads back.
     */
    public static String formattedShortTime(LocalTime time) {
        return time.format(DateTimeFormatter.ofPattern("HH:mm", PT_BR));
    }

    /**
     * Day of week and date in full, e.g. "quarta-feira, 17 de dezembro de 2025".
     */
    public static String diaExtenso(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("EEEE, d 'de' MMMM 'de' yyyy", PT_BR));
    }

    /**
     * Abbreviated day of week and month, without the year, e.g. "qua., 17 de dez.". The
     * abbreviations come from the platform's locale data.
     */
    public static String formatarDataExtensao_diaAbrev(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("EEE, d 'de' MMM", PT_BR));
    }

    /**
     * Day and month in full, e.g. "17 de dezembro".
     */
    public static String dia_Mes(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("d 'de' MMMM", PT_BR));
    }

    /**
     * Month in full and year, e.g. "dezembro 2026".
     */
    public static String monthYearFromDate(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("MMMM yyyy", PT_BR));
    }
}
