/*
 * Wraps the voting screen's reply, whose data object is a VoteElection.
 */
package com.elsatia.safehousevoting.model.vote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoteElectionDetails {

    @SerializedName("data")
    @Expose
    private VoteElection data;

    public VoteElection getData() {
        return data;
    }
}
