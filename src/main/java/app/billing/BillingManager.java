/*
 * Chooses a Billing implementation once and reports whether the configured product was purchased.
 * The constructor loads a billing class by name through reflection and falls back to DummyBilling,
 * so billing is non-null afterwards. Callers set productId before attach. attach does nothing
 * without it, and when reportEnabled is true it copies the purchase result into the ad-removal
 * preference.
 */
package app.billing;

import android.app.Activity;

import app.ads.AdPreference;

import java.lang.reflect.Constructor;

public class BillingManager {
    public static BillingManager instance;

    public Billing billing;
    public String productId;
    public boolean reportEnabled = false;

    public BillingManager() {
        try {
            Class clazz = Class.forName("com.galnono.billing.PlayBilling");
            if (clazz != null) {
                Constructor mConstructor = clazz.getDeclaredConstructor();
                mConstructor.setAccessible(true);
                billing = (Billing) mConstructor.newInstance();
            } else {
                billing = new DummyBilling();
            }
            // This registers an empty listener; if the call throws, billing keeps the object
            // already created and the catch only prints the trace.
            billing.setListener(new BillingListener() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fall back to the no-op implementation when the billing module is missing
        if (billing == null) {
            billing = new DummyBilling();
        }
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        if (productId == null) return;
        billing.attach(activity);
        // With DummyBilling, isPurchased is false, so the ad-removal flag is set to false.
        if (reportEnabled && productId != null) {
            // Sync the ad-removal state with the purchase status
            AdPreference.getInstance().setAdRemoved(isProductPurchased());
        }
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    public boolean isProductPurchased() {
        if (productId == null) return false;
        return billing.isPurchased(productId);
    }
}
