package com.dalrilix.data;

/**
 * A form as the server lists it; status is whether it is published to patients. Field names are the JSON keys.
 */
public class FormData {
    private int id;
    private String title;
    private boolean status;
    private boolean is_admin_created;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isIs_admin_created() {
        return is_admin_created;
    }

    public void setIs_admin_created(boolean is_admin_created) {
        this.is_admin_created = is_admin_created;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
