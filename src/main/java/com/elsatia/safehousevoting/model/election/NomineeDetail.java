/*
 * Describes one nominee as Gson fills it from JSON: the nominee and its e id, name, party, color,
 * photo, position and vote count. Every field is a wrapper type or a String, so any key missing
 * from the JSON leaves its field null, and each getter returns the field unchanged.
 */
package com.elsatia.safehousevoting.model.election;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NomineeDetail {

    @SerializedName("nomineeId")
    @Expose
    private Integer nomineeId;
    /**
     * The accessors for this field are geteId and seteId, keeping the lowercase e of the field
     * name.
     */
    @SerializedName("eId")
    @Expose
    private Integer eId;
    @SerializedName("nomineeName")
    @Expose
    private String nomineeName;
    /**
     * Held as a String, unlike the Integer ids around it.
     */
    @SerializedName("partyId")
    @Expose
    private String partyId;
    @SerializedName("partyName")
    @Expose
    private String partyName;
    @SerializedName("color")
    @Expose
    private String color;
    /**
     * Kept as the raw string from the JSON; nothing here loads or checks it.
     */
    @SerializedName("profilePhoto")
    @Expose
    private String profilePhoto;
    @SerializedName("positionId")
    @Expose
    private Integer positionId;
    @SerializedName("positionName")
    @Expose
    private String positionName;
    /**
     * An Integer, so unboxing it into an int when the JSON omitted voteCount throws a
     * NullPointerException.
     */
    @SerializedName("voteCount")
    @Expose
    private Integer voteCount;

    public Integer getNomineeId() {
        return nomineeId;
    }

    public void setNomineeId(Integer nomineeId) {
        this.nomineeId = nomineeId;
    }

    public Integer geteId() {
        return eId;
    }

    public void seteId(Integer eId) {
        this.eId = eId;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public Integer getPositionId() {
        return positionId;
    }

    public void setPositionId(Integer positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public Integer getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(Integer voteCount) {
        this.voteCount = voteCount;
    }

}
