/*
 * Holds the user object nested in the data field of a profile reply.
 */
package com.elsatia.safehousevoting.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }
}
