/*
 * Wraps a profile reply; the tests read getData().getUser() from getUserProfile answers.
 */
package com.elsatia.safehousevoting.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("data")
    @Expose
    private UserData data;

    public UserData getData() {
        return data;
    }
}
