package com.dalrilix.data;

/**
 * A subscription plan page, and the plan the server granted (plan_id 5 is the free plan).
 */
public class SubsData {
    private String name;
    private String price;
    private String no_of_forms;
    private int plan_id;
    private String expiry_date;
    private String transaction_id;

    /**
     * Only the values a plan page shows are kept; the first argument is not.
     */
    public SubsData(String code, String name, String price, String no_of_forms, int plan_id) {
        this.name = name;
        this.price = price;
        this.no_of_forms = no_of_forms;
        this.plan_id = plan_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNo_of_forms() {
        return no_of_forms;
    }

    public int getPlan_id() {
        return plan_id;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getTransaction_id() {
        return transaction_id;
    }
}
