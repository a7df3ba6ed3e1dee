/*
 * Reports the default locale's language and country codes, such as en and US.
 */
package util;

import java.util.Locale;

public class LocaleUtil {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
