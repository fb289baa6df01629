/*
 * Wraps a reply whose data object holds the vote list as VoteListData.
 */
package com.elsatia.safehousevoting.model.votelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoteList {

    @SerializedName("data")
    @Expose
    private VoteListData data;

    public VoteListData getData() {
        return data;
    }
}
