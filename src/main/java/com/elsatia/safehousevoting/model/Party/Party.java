/*
 * Wraps a reply whose data array Gson leaves untyped, each element a map, list, string, number or
 * boolean.
 */
package com.elsatia.safehousevoting.model.Party;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Party {

    @SerializedName("data")
    @Expose
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
