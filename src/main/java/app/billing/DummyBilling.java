/*
 * A no-op Billing used as the fallback: attach and setListener ignore their input, and nothing
 * counts as purchased.
 */
package app.billing;

import android.app.Activity;

public class DummyBilling implements Billing {
    @Override
    public void attach(Activity activity) {

    }

    @Override
    public void setListener(BillingListener listener) {

    }

    @Override
    public boolean isPurchased(String sku) {
        return false;
    }
}
