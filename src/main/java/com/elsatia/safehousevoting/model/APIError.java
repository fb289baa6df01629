package com.elsatia.safehousevoting.model;

import com.elsatia.safehousevoting.utils.StringValues;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import okhttp3.ResponseBody;

public class APIError {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * The error that a response's body carries. No body (a 2xx other than 200), an empty one or
     * one that is not JSON, such as a gateway's error page, gives the common message instead.
     */
    public static APIError of(ResponseBody body) {
        APIError error = null;
        try {
            error = body == null ? null : new Gson().fromJson(body.charStream(), APIError.class);
        } catch (JsonParseException e) {
            // Not JSON: left to the common message below.
        }
        if (error == null || error.message == null) {
            error = new APIError();
            error.message = StringValues.SOMETHING_WENT_WRONG;
        }
        return error;
    }
}
