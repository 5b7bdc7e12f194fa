/*
 * Gson model for one page of questions, mapping JSON keys onto differently named fields.
 */
package com.dalrilix.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QustionListData {
    /**
     * The JSON "total" value lands in lastPage under a different name.
     */
    @SerializedName("total")
    int lastPage;

    public QustionListData() {
    }

    /**
     * Filled from the JSON "record" array, and left null when that key is missing.
     */
    @SerializedName("record") // here you use the name of your json array
    private ArrayList<QustionData> tabDatas;

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public ArrayList<QustionData> getTabDatas() {
        return tabDatas;
    }

    public void setTabDatas(ArrayList<QustionData> tabDatas) {
        this.tabDatas = tabDatas;
    }
}
