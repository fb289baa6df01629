/*
 * Maps one election entry of a list: its id, title, banner and start and end dates, all kept as
 * the raw JSON strings and never parsed, a boxed numeric type, and its nominees as NomineeDetail
 * items. Gson leaves any field the JSON omits as null, including type and the nominee list, so
 * callers must check before unboxing or iterating.
 */
package com.elsatia.safehousevoting.model.election;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabWiseElection {

    @SerializedName("electionId")
    @Expose
    private String electionId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("banner")
    @Expose
    private String banner;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("nomineeDetails")
    @Expose
    private List<NomineeDetail> nomineeDetails;

    public String getElectionId() {
        return electionId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBanner() {
        return banner;
    }

    public Integer getType() {
        return type;
    }

    public List<NomineeDetail> getNomineeDetails() {
        return nomineeDetails;
    }
}
