/*
 * Declares what a billing backend must do: bind to an Activity and report purchases.
 */
package app.billing;

import android.app.Activity;

public interface Billing {
    void attach(Activity activity);
    void setListener(BillingListener listener);

    boolean isPurchased(String sku);
}
