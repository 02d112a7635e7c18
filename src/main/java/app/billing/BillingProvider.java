/*
 * Lets a component expose its BillingManager without callers knowing its concrete type.
 */
package app.billing;

public interface BillingProvider {
    BillingManager getBillingManager();
}
