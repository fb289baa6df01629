/*
 * Wraps a sign-up reply whose data object is the RegistrationKey that the tests' signUp helper
 * reads.
 */
package com.elsatia.safehousevoting.model.Registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationResponse {

    @SerializedName("data")
    @Expose
    private RegistrationKey data;

    public RegistrationKey getData() {
        return data;
    }
}
