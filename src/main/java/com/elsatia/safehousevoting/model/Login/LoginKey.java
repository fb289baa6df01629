package com.elsatia.safehousevoting.model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginKey {

    @SerializedName("accessToken")
    @Expose
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Writes accessToken; the class has no other field, whatever the parameter name says.
     */
    public void setActivationKey(String activationKey) {
        this.accessToken = activationKey;
    }

}
