/*
 * Decodes only the bounds first, then doubles the sample size until both sides fit (4000 x 3000
 * needs 8, giving 500 x 375), and writes that decode as JPEG under the cache's images folder.
 */
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for the Compressor library, which Maven Central does not serve: writes a smaller JPEG
 * copy of an image into the app's cache, scaled down by powers of two to fit 612 x 816.
 */
public class Compressor {
    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;
    private static final int QUALITY = 80;

    private final Context context;

    private Compressor(Context context) {
        this.context = context;
    }

    public static Compressor getDefault(Context context) {
        return new Compressor(context.getApplicationContext());
    }

    public File compressToFile(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > MAX_WIDTH || options.outHeight / options.inSampleSize > MAX_HEIGHT) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("Not an image: " + imageFile);
        }
        File folder = new File(context.getCacheDir(), "images");
        folder.mkdirs();
        File compressed = new File(folder, imageFile.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return compressed;
    }
}
