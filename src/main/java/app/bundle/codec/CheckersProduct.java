/*
 * Keeps one lazily created BaseAnalytics subclass instance whose getPrefix override returns the
 * fixed string "Checkers".
 */
package app.bundle.codec;

import app.analytics.BaseAnalytics;

public class CheckersProduct extends BaseAnalytics {

    public static CheckersProduct instance;

    public static CheckersProduct getInstance() {
        if (instance == null)
            instance = new CheckersProduct();
        return instance;
    }

    @Override
    public String getPrefix() {
        return "Checkers";
    }

}
