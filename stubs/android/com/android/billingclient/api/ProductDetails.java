/*
 * Stand-in for Google Play Billing, which the package registry does not serve (see README).
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    final String productId;
    private final String name;
    private final String description;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productId, String name, String description) {
        this.productId = productId;
        this.name = name;
        this.description = description;
        // Every product here gets exactly one offer, whose token is offer- plus the product id;
        // Play Billing returns the offers configured for the product.
        this.subscriptionOfferDetails = Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId));
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
