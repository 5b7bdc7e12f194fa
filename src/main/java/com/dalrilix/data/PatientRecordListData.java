/*
 * Gson model for one page of patient records, where the JSON keys are mapped to differently named
 * fields.
 */
package com.dalrilix.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PatientRecordListData {
    /**
     * The JSON "total" value is stored in lastPage, so the field holds whatever number the server
     * sends as the total.
     */
    @SerializedName("total")
    int lastPage;

    public PatientRecordListData() {
    }

    /**
     * The JSON "record" array fills this list; it stays null if that key is absent.
     */
    @SerializedName("record") // here you use the name of your json array
    private ArrayList<PatientRecordData> tabDatas;

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public ArrayList<PatientRecordData> getTabDatas() {
        return tabDatas;
    }

    public void setTabDatas(ArrayList<PatientRecordData> tabDatas) {
        this.tabDatas = tabDatas;
    }
}
