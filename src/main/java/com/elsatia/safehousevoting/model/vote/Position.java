/*
 * Maps one position of the ballot: its id, its name and the allowTotalVote number. Both numbers
 * are boxed Integers, so either is null when the JSON leaves it out and unboxing it would then
 * throw.
 */
package com.elsatia.safehousevoting.model.vote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Position {

    @SerializedName("positionId")
    @Expose
    private Integer positionId;
    @SerializedName("positionName")
    @Expose
    private String positionName;
    @SerializedName("allowTotalVote")
    @Expose
    private Integer allowTotalVote;

    public Integer getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public Integer getAllowTotalVote() {
        return allowTotalVote;
    }
}
