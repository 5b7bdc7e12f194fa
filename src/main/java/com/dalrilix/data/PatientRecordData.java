/*
 * Holds one submitted form; name, form name, creation time and PDF link have no setters, so only
 * id and status can be changed once the object exists.
 */
package com.dalrilix.data;

/**
 * A submitted form; status 0 pending, 1 reviewed, 2 to print, 3 to transfer to EHR.
 */
public class PatientRecordData {
    private String id;
    private String name;
    private String form_name;
    private String created;
    /**
     * No check keeps this within the four codes listed above.
     */
    private int status;
    private String pdf_link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getForm_name() {
        return form_name;
    }

    public String getCreated() {
        return created;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPdf_link() {
        return pdf_link;
    }
}
