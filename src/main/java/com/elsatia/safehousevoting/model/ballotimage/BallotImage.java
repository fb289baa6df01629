/*
 * Carries one ballot image reference with two integers, sl and type, each mapped by Gson to the
 * JSON key of the same name.
 */
package com.elsatia.safehousevoting.model.ballotimage;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BallotImage {
    /**
     * Stored as an android.net.Uri rather than a String, so it holds whatever Uri the setter
     * receives.
     */
    @SerializedName("image")
    @Expose
    private Uri image;

    public void setImage(Uri image) {
        this.image = image;
    }

    public Uri getImage() {
        return this.image;
    }

    @SerializedName("sl")
    @Expose
    private int sl;

    public void setSL(int sl) {
        this.sl = sl;
    }

    public int getSL() {
        return this.sl;
    }

    @SerializedName("type")
    @Expose
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }


}
