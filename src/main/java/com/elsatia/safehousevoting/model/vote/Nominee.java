package com.elsatia.safehousevoting.model.vote;

import com.elsatia.safehousevoting.model.election.NomineeDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A nominee on the voting screen: the election list's nominee with its party colour and photo path.
 */
public class Nominee extends NomineeDetail {

    @SerializedName("partyColor")
    @Expose
    private String partyColor;
    @SerializedName("profileUrl")
    @Expose
    private String profileUrl;
    /**
     * Whether the voter has chosen this nominee on the screen; not part of the JSON.
     */
    private transient boolean checked;

    public String getPartyColor() {
        return partyColor;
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
