/*
 * An empty callback type that Billing.setListener accepts and stores.
 */
package app.billing;

public interface BillingListener {
}
