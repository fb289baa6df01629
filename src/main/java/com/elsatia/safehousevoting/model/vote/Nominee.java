package com.elsatia.safehousevoting.model.vote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Nominee {

    @SerializedName("nomineeId")
    @Expose
    private Integer nomineeId;
    @SerializedName("positionId")
    @Expose
    private Integer positionId;
    @SerializedName("nomineeName")
    @Expose
    private String nomineeName;
    @SerializedName("partyName")
    @Expose
    private String partyName;
    @SerializedName("partyColor")
    @Expose
    private String partyColor;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("profilePhoto")
    @Expose
    private String profilePhoto;
    @SerializedName("profileUrl")
    @Expose
    private String profileUrl;
    /**
     * Whether the voter has chosen this nominee on the screen; not part of the JSON.
     */
    private transient boolean checked;

    public Integer getNomineeId() {
        return nomineeId;
    }

    public Integer getPositionId() {
        return positionId;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyColor() {
        return partyColor;
    }

    public String getColor() {
        return color;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
