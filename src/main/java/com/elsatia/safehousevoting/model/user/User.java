/*
 * Models a user profile as Gson reads it from JSON, covering identity, email, joining date, state,
 * party, voter licence data, activity flags and photo URLs. Four fields are typed Object, so Gson
 * stores whatever JSON value arrives there: a map for an object, a list for an array, a Double for
 * a number, or a String or Boolean. The remaining fields are Strings or wrapper types, so missing
 * keys leave them null and the getters hand back that null.
 */
package com.elsatia.safehousevoting.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * Typed Object, so a nested user object arrives as a generic map rather than as another User.
     */
    @SerializedName("user")
    @Expose
    private Object user;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Kept as the string from the JSON; no date parsing happens here.
     */
    @SerializedName("joiningDate")
    @Expose
    private String joiningDate;
    @SerializedName("stateId")
    @Expose
    private Integer stateId;
    /**
     * Unlike stateId this is Object, so a numeric party id comes back as a Double and a textual
     * one as a String.
     */
    @SerializedName("partyId")
    @Expose
    private Object partyId;
    @SerializedName("voterLicenseId")
    @Expose
    private String voterLicenseId;
    @SerializedName("voterLicensePhotoUrl")
    @Expose
    private String voterLicensePhotoUrl;
    /**
     * Like voterIdCard below, typed Object, so callers must check the runtime type before casting.
     */
    @SerializedName("selfieWithLicense")
    @Expose
    private Object selfieWithLicense;
    @SerializedName("voterIdCard")
    @Expose
    private Object voterIdCard;
    /**
     * Held as an Integer from the JSON, while isArchive below is a Boolean; unboxing either one
     * while it is null throws.
     */
    @SerializedName("isActive")
    @Expose
    private Integer isActive;
    @SerializedName("activeStatusRemarks")
    @Expose
    private String activeStatusRemarks;
    @SerializedName("isArchive")
    @Expose
    private Boolean isArchive;
    @SerializedName("profilePhotoUrl")
    @Expose
    private String profilePhotoUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

    public void setJoiningDate(String joiningDate) {
        this.joiningDate = joiningDate;
    }

    public Integer getStateId() {
        return stateId;
    }

    public void setStateId(Integer stateId) {
        this.stateId = stateId;
    }

    public Object getPartyId() {
        return partyId;
    }

    public void setPartyId(Object partyId) {
        this.partyId = partyId;
    }

    public String getVoterLicenseId() {
        return voterLicenseId;
    }

    public void setVoterLicenseId(String voterLicenseId) {
        this.voterLicenseId = voterLicenseId;
    }

    public String getVoterLicensePhotoUrl() {
        return voterLicensePhotoUrl;
    }

    public void setVoterLicensePhotoUrl(String voterLicensePhotoUrl) {
        this.voterLicensePhotoUrl = voterLicensePhotoUrl;
    }

    public Object getSelfieWithLicense() {
        return selfieWithLicense;
    }

    public void setSelfieWithLicense(Object selfieWithLicense) {
        this.selfieWithLicense = selfieWithLicense;
    }

    public Object getVoterIdCard() {
        return voterIdCard;
    }

    public void setVoterIdCard(Object voterIdCard) {
        this.voterIdCard = voterIdCard;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getActiveStatusRemarks() {
        return activeStatusRemarks;
    }

    public void setActiveStatusRemarks(String activeStatusRemarks) {
        this.activeStatusRemarks = activeStatusRemarks;
    }

    /**
     * Named getIsArchive rather than isArchive, so a caller looking for the usual boolean accessor
     * name will not find it.
     */
    public Boolean getIsArchive() {
        return isArchive;
    }

    public void setIsArchive(Boolean isArchive) {
        this.isArchive = isArchive;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        this.profilePhotoUrl = profilePhotoUrl;
    }

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }

}
