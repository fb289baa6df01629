/*
 * Maps the election summary of the voting screen: its title, a finished flag and the end date as
 * its raw JSON string. finished is a boxed Boolean and is null when the JSON leaves it out.
 */
package com.elsatia.safehousevoting.model.vote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Election {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("finished")
    @Expose
    private Boolean finished;
    @SerializedName("endDate")
    @Expose
    private String endDate;

    public String getTitle() {
        return title;
    }

    public Boolean getFinished() {
        return finished;
    }

    public String getEndDate() {
        return endDate;
    }
}
