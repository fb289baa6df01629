/*
 * Holds the data field of a JSON reply whose payload is a single string.
 */
package com.elsatia.safehousevoting.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResponseImage {

    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
