/*
 * Holds the activationKey of a sign-up reply, which the tests pass on as the user_id extra and as
 * UserId.
 */
package com.elsatia.safehousevoting.model.Registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationKey {

    @SerializedName("activationKey")
    @Expose
    private String activationKey;

    public String getActivationKey() {
        return activationKey;
    }
}
