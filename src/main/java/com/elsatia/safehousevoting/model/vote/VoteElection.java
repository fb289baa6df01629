/*
 * Groups what the voting screen receives: one Election summary and two separate lists, the
 * positions and the Nominee entries. Gson leaves any part that is absent from the JSON as null
 * rather than empty.
 */
package com.elsatia.safehousevoting.model.vote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoteElection {

    @SerializedName("election")
    @Expose
    private Election election;
    @SerializedName("positions")
    @Expose
    private List<Position> positions;
    @SerializedName("nominees")
    @Expose
    private List<Nominee> nominees;

    public Election getElection() {
        return election;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public List<Nominee> getNominees() {
        return nominees;
    }
}
