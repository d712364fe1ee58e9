package app.ui.util;

import android.content.Context;

public class LocaleUtil {

    /**
     * The country of the first locale of the configuration, e.g. "US".
     */
    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
