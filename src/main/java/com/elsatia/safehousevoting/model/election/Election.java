/*
 * Wraps the list of tab-wise elections found under the JSON key tabWiseElections.
 */
package com.elsatia.safehousevoting.model.election;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Election {

    /**
     * Starts null and stays null when the JSON lacks this key, so callers must check for null
     * before iterating.
     */
    @SerializedName("tabWiseElections")
    @Expose
    private List<TabWiseElection> tabWiseElections = null;

    public List<TabWiseElection> getTabWiseElections() {
        return tabWiseElections;
    }

    public void setTabWiseElections(List<TabWiseElection> tabWiseElections) {
        this.tabWiseElections = tabWiseElections;
    }

}
