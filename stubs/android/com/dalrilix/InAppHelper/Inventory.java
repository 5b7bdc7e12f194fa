// Stand-in for the in-app billing helper (billing is not rebuilt here): the owned items, of which
// there are none.
package com.dalrilix.InAppHelper;

public class Inventory {

    public Purchase getPurchase(String sku) {
        return null;
    }
}
