/*
 * Maps a login reply: its message text and, under data, a LoginKey, from which the tests' logIn
 * helper reads the access token.
 */
package com.elsatia.safehousevoting.model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private LoginKey data;

    public String getMessage() {
        return message;
    }

    public LoginKey getData() {
        return data;
    }
}
