package com.elsatia.safehousevoting.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class PickedImages {

    /**
     * Copies a picked picture that has no file path of its own (a newer media store, a cloud
     * gallery) into the cache folder and returns the copy's path, or "" (no picture) when it
     * cannot be read.
     */
    public static String copyToCache(Context context, Uri uri) {
        try {
            File copy = File.createTempFile("picked_", ".jpg", context.getCacheDir());
            try (Source in = Okio.source(context.getContentResolver().openInputStream(uri)); BufferedSink out = Okio.buffer(Okio.sink(copy))) {
                out.writeAll(in);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
