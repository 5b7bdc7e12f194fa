// Stand-in for the in-app billing helper (billing is not rebuilt here): a bought item; the
// stand-in never makes one.
package com.dalrilix.InAppHelper;

public class Purchase {

    private final String orderId;
    private final String originalJson;

    public Purchase(String orderId, String originalJson) {
        this.orderId = orderId;
        this.originalJson = originalJson;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
