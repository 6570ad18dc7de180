/*
 * Stand-in for Google Play Billing, which the package registry does not serve (see README).
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
