/*
 * Wraps a reply whose data object is a single Election of this package.
 */
package com.elsatia.safehousevoting.model.election;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ElectionResponse {

    @SerializedName("data")
    @Expose
    private Election data;

    public Election getData() {
        return data;
    }
}
