/*
 * Holds the voteList array of a reply's data as Vote items; it is null when the JSON omits the
 * array.
 */
package com.elsatia.safehousevoting.model.votelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoteListData {

    @SerializedName("voteList")
    @Expose
    private List<Vote> voteList;

    public List<Vote> getVoteList() {
        return voteList;
    }
}
