/*
 * Holds the signed-in user's profile, auth token and subscription state. The only setter is setId,
 * so every other value is whatever the parsed reply put in the fields. A field the reply lacks
 * stays null, false or 0.
 */
package com.dalrilix.data;

/**
 * The signed-in user's profile and subscription, as login and users/profile return it; plan_id is
 * "" while no plan was ever taken and "5" for the free plan.
 */
public class UserData {
    private String id;
    private String email;
    private String phone;
    private String first_name;
    private String last_name;
    private String address;
    private String practice_name;
    private String image;
    /**
     * A String, not a number, so checks must compare text such as "" and "5".
     */
    private String plan_id;
    /**
     * NetworkCall sends the value Preferences holds under auth_Token; it does not read this field
     * directly.
     */
    private String token;
    private boolean is_expired;
    private String expiry_date;
    private String order_id;
    private String other_emails;
    /**
     * Held as an int, so a missing key reads as 0, the same as no forms added.
     */
    private int added_forms;
    private int no_of_forms;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getAddress() {
        return address;
    }

    public String getPractice_name() {
        return practice_name;
    }

    public String getImage() {
        return image;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getToken() {
        return token;
    }

    public boolean isIs_expired() {
        return is_expired;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOther_emails() {
        return other_emails;
    }

    public int getAdded_forms() {
        return added_forms;
    }

    public int getNo_of_forms() {
        return no_of_forms;
    }
}
