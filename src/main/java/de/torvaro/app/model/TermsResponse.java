/*
 * Reads app settings and picks the terms link for the device language; both getters return null
 * when appsettings is absent.
 */
package de.torvaro.app.model;

import java.util.HashMap;
import java.util.Locale;

public class TermsResponse {


    AppSettings appsettings;


    public String getTermsLink() {
        return appsettings == null ? null : appsettings.terms.get(getLang());
    }

    public String getTcVersion() {
        return appsettings == null ? null : appsettings.tcversion;
    }

    private String getLang() {
        Locale locale = Locale.getDefault();
        String language = "en";
        // The ISO 639-2 code "deu" maps to "de", and every other locale falls back to "en", so a
        // French device gets the "en" link.
        if ("deu".equals(locale.getISO3Language())) {
            language = "de";
        }
        return language;
    }


    private class AppSettings {
        String tcversion;
        HashMap<String, String> terms;
        HashMap<String, String> privacy;
        HashMap<String, String> imprint;
    }
}
