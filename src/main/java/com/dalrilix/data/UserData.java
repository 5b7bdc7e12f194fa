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
    private String plan_id;
    private String token;
    private boolean is_expired;
    private String expiry_date;
    private String order_id;
    private String other_emails;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPractice_name() {
        return practice_name;
    }

    public void setPractice_name(String practice_name) {
        this.practice_name = practice_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isIs_expired() {
        return is_expired;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOther_emails() {
        return other_emails;
    }

    public void setOther_emails(String other_emails) {
        this.other_emails = other_emails;
    }

    public int getAdded_forms() {
        return added_forms;
    }

    public void setAdded_forms(int added_forms) {
        this.added_forms = added_forms;
    }

    public int getNo_of_forms() {
        return no_of_forms;
    }

    public void setNo_of_forms(int no_of_forms) {
        this.no_of_forms = no_of_forms;
    }
}
