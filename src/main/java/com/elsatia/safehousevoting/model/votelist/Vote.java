/*
 * Represents one cast vote as Gson reads it from JSON: which voter chose which nominee for which
 * position in which election, when it was cast, its receipt and ballot URLs, and how long it may
 * still be updated. Display fields for the nominee and party travel alongside the ids. Every field
 * is a String, a wrapper type or a list, so any key absent from the JSON leaves that field null.
 */
package com.elsatia.safehousevoting.model.votelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Vote {

    @SerializedName("voteId")
    @Expose
    private Integer voteId;
    /**
     * electionId and voterId are Strings while voteId, positionId and nomineeId are Integers, so
     * comparisons with other ids need the matching type.
     */
    @SerializedName("electionId")
    @Expose
    private String electionId;
    @SerializedName("positionId")
    @Expose
    private Integer positionId;
    @SerializedName("voterId")
    @Expose
    private String voterId;
    @SerializedName("nomineeId")
    @Expose
    private Integer nomineeId;
    /**
     * A Boolean wrapper, so unboxing it to boolean when the JSON omitted status throws a
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("voteCastTime")
    @Expose
    private String voteCastTime;
    @SerializedName("voterReceiptUrl")
    @Expose
    private String voterReceiptUrl;
    /**
     * Starts null and is only replaced when the JSON carries ballotUrls, so an absent key leaves
     * null rather than an empty list.
     */
    @SerializedName("ballotUrls")
    @Expose
    private List<String> ballotUrls = null;
    /**
     * Both the end of the update window and whether it has expired come from the JSON; nothing
     * here compares the time itself.
     */
    @SerializedName("voteUpdateTilPeriod")
    @Expose
    private String voteUpdateTilPeriod;
    @SerializedName("voteUpdatePeriodExpired")
    @Expose
    private Boolean voteUpdatePeriodExpired;

    @SerializedName("nomineeName")
    @Expose
    private String nomineeName;
    @SerializedName("partyName")
    @Expose
    private String partyName;
    /**
     * partyColor and color below are separate keys, each filled only when its own key appears in
     * the JSON.
     */
    @SerializedName("partyColor")
    @Expose
    private String partyColor;
    @SerializedName("color")
    @Expose
    private String color;

    public Integer getVoteId() {
        return voteId;
    }

    public void setVoteId(Integer voteId) {
        this.voteId = voteId;
    }

    public String getElectionId() {
        return electionId;
    }

    public void setElectionId(String electionId) {
        this.electionId = electionId;
    }

    public Integer getPositionId() {
        return positionId;
    }

    public void setPositionId(Integer positionId) {
        this.positionId = positionId;
    }

    public String getVoterId() {
        return voterId;
    }

    public void setVoterId(String voterId) {
        this.voterId = voterId;
    }

    public Integer getNomineeId() {
        return nomineeId;
    }

    public void setNomineeId(Integer nomineeId) {
        this.nomineeId = nomineeId;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getVoteCastTime() {
        return voteCastTime;
    }

    public void setVoteCastTime(String voteCastTime) {
        this.voteCastTime = voteCastTime;
    }

    public String getVoterReceiptUrl() {
        return voterReceiptUrl;
    }

    public void setVoterReceiptUrl(String voterReceiptUrl) {
        this.voterReceiptUrl = voterReceiptUrl;
    }

    public List<String> getBallotUrls() {
        return ballotUrls;
    }

    public void setBallotUrls(List<String> ballotUrls) {
        this.ballotUrls = ballotUrls;
    }

    public String getVoteUpdateTilPeriod() {
        return voteUpdateTilPeriod;
    }

    public void setVoteUpdateTilPeriod(String voteUpdateTilPeriod) {
        this.voteUpdateTilPeriod = voteUpdateTilPeriod;
    }

    public Boolean getVoteUpdatePeriodExpired() {
        return voteUpdatePeriodExpired;
    }

    public void setVoteUpdatePeriodExpired(Boolean voteUpdatePeriodExpired) {
        this.voteUpdatePeriodExpired = voteUpdatePeriodExpired;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyColor() {
        return partyColor;
    }

    public void setPartyColor(String partyColor) {
        this.partyColor = partyColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
