/*
 * Base class for the account tests, run under Robolectric. Before each test it empties
 * FileProvider's cached roots, starts a StandInServer and sets api.url to it, registers the
 * Gallery provider under the media authority, and makes the image-capture intent resolve to a
 * camera activity. Helpers fall into three groups: waiting (waitFor, alert, nextStarted), which
 * idles the main looper until the app's asynchronous answers land; screen input (click, fill,
 * text); and account setup through the app's own API client (signUp, verify, logIn, signIn).
 * takePhoto, takePhotoAcrossRecreation and pickPhoto answer the app's image dialog and supply JPEG
 * files written with ImageIO, which FileImageDecoder lets Robolectric decode.
 */
package com.elsatia.safehousevoting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.model.Login.LoginResponse;
import com.elsatia.safehousevoting.utils.PreferenceFileds;
import com.elsatia.safehousevoting.utils.Preferences;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import stubs.server.StandInServer;

/**
 * Runs each test against a fresh server stand-in that api.url points at. The phone's camera and
 * gallery are the device's: {@link #takePhoto} and {@link #pickPhoto} stand in for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.FileImageDecoder.class)
public abstract class AppTest {
    /**
     * A new instance is started in startServer and stopped in stopServer; tests read mailed codes
     * from it.
     */
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Each test has its own external files folder; FileProvider keeps the first one it saw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is opened by reflection and read with get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = new StandInServer();
        // Screens and api() reach the server through this property; a test may replace it, and the
        // next @Before sets it again.
        System.setProperty("api.url", server.start());
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // By default the picked picture reports a file path; a test sets this to false for the
        // case with no path.
        Gallery.withPath = true;
        // Makes ACTION_IMAGE_CAPTURE resolve to an activity, so a lookup for the capture intent
        // finds a camera.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the server's answers are posted to it. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15-second limit is measured on the wall clock, not on the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass also moves the looper's clock ahead by 100 ms, which runs delayed posts as
            // well as immediate ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            try {
                // A short real sleep gives the server and network threads time to make progress
                // before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the result alert of a request (not its progress dialog) and returns it. */
    protected static SweetAlertDialog alert() {
        waitFor(() -> shownAlert() != null);
        // Calling shownAlert again returns the same dialog, because nothing runs on the looper
        // between the two calls.
        return shownAlert();
    }

    protected static void assertAlert(String content) {
        SweetAlertDialog alert = alert();
        assertEquals(content, alert.getContentText());
        // Waiting until the dialog is hidden keeps the next alert() from returning this same
        // dialog.
        alert.dismiss();
        waitFor(() -> !alert.isShowing());
    }

    private static SweetAlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing SweetAlertDialog that is not of the progress type counts; the latest
        // dialog may also be a plain AlertDialog, such as the image chooser.
        return dialog instanceof SweetAlertDialog && dialog.isShowing()
                && ((SweetAlertDialog) dialog).getAlertType() != SweetAlertDialog.PROGRESS_TYPE ? (SweetAlertDialog) dialog : null;
    }

    /** Waits for the app to start an activity and returns its intent; permission requests are passed over. */
    protected Intent nextStarted() {
        // A one-slot array lets the lambda hand back the intent it found, because a lambda can
        // capture only effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = startedScreen()) != null);
        return started[0];
    }

    private Intent startedScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Permission requests are recorded as started activities with no component; they are taken
        // off the queue and dropped.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    protected static void assertOpens(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted right away; answers from the server come later and
        // need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void fill(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected APIInterface api() {
        // Built with APIClient.getClient(app), so calls carry whatever token is stored in app's
        // preferences.
        return APIClient.getClient(app).create(APIInterface.class);
    }

    /** Signs up through the app's API client and returns the activation key. */
    protected String signUp(String email, String password) throws IOException {
        // A multipart form like the register screen's, but with no photo parts.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("Email", email).addFormDataPart("Password", password)
                .addFormDataPart("FirstName", "Jane").addFormDataPart("LastName", "Roe").addFormDataPart("State", "5").build();
        // body() is null on a non-2xx answer, so a refused sign-up ends in a NullPointerException
        // here.
        return api().registerUser(form).execute().body().getData().getActivationKey();
    }

    /** Enters the code mailed for a sign-up, as OtpActivity sends it. */
    protected void verify(String email, String activationKey) throws IOException {
        JsonObject otp = new JsonObject();
        otp.addProperty("UserId", activationKey);
        // The code comes from the server's record of codes mailed to this email.
        otp.addProperty("Otpcode", server.mailedCode(email));
        assertEquals(200, api().submitOtp(otp).execute().code());
    }

    /** Logs in as LoginnActivity does and, on success, stores the token as it does. */
    protected int logIn(String email, String password) throws IOException {
        JsonObject login = new JsonObject();
        login.addProperty("Email", email);
        login.addProperty("Password", password);
        Response<LoginResponse> response = api().login(login).execute();
        // Only a 200 stores a token; any other code is just returned for the caller to check.
        if (response.code() == 200) {
            Preferences.setCommonPreferences(app, PreferenceFileds.PREF_STORAGE, PreferenceFileds.KEY_PREF_TOKEN, response.body().getData().getAccessToken());
        }
        return response.code();
    }

    /** Signs up, enters the mailed code, logs in and stores the token, as the screens do. */
    protected void signIn(String email, String password) throws IOException {
        // verify needs the activation key that signUp returns, and login succeeds only after that
        // verification.
        verify(email, signUp(email, password));
        logIn(email, password);
    }

    /** Answers the app's image dialog with Camera: the camera app writes a photo to the given file. */
    protected File takePhoto(Activity activity) throws IOException {
        // The positive button is the Camera choice of the app's image dialog.
        chooseInImageDialog(DialogInterface.BUTTON_POSITIVE);
        Intent capture = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The newest file in the external Pictures folder is taken to be the one the app created
        // for this capture.
        File shot = newestShot();
        writeJpeg(shot, 1200, 1600);
        // The result carries null data, so the app has to find the photo in the file it created
        // before starting the camera.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return shot;
    }

    /** As takePhoto, while the system recreates the screen behind the camera app; returns the new screen. */
    protected <T extends Activity> T takePhotoAcrossRecreation(ActivityController<T> screen) throws IOException {
        chooseInImageDialog(DialogInterface.BUTTON_POSITIVE);
        // Only the request code is kept: the recreated instance holds no record of the request
        // that was started.
        int requestCode = shadowOf(screen.get()).peekNextStartedActivityForResult().requestCode;
        writeJpeg(newestShot(), 1200, 1600);
        // recreate() destroys the screen and builds a new instance, as the system can do while the
        // camera is in front; the result then goes to that new instance, which must have kept what
        // it needs to find the photo.
        screen.recreate();
        shadowOf(screen.get()).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private File newestShot() {
        File[] shots = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Takes the file modified last; get() throws if the folder is empty.
        return Arrays.stream(shots).max(Comparator.comparingLong(File::lastModified)).get();
    }

    /** Answers the app's image dialog with Gallery: the gallery hands back a picture of its own. */
    protected File pickPhoto(Activity activity) throws IOException {
        chooseInImageDialog(DialogInterface.BUTTON_NEGATIVE);
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Written to the cache folder, outside the Pictures folder, so newestShot never picks it
        // up.
        File picture = File.createTempFile("gallery", ".jpg", app.getCacheDir());
        writeJpeg(picture, 300, 200);
        // Gallery serves this file for any URI it is asked about.
        Gallery.picture = picture;
        // Any URI under the media authority reaches Gallery, which does not look at the id.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(Looper.getMainLooper()).idle();
        return picture;
    }

    private static void chooseInImageDialog(int button) {
        // Assumes that the image dialog is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writeJpeg(File file, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Paints the top-left quarter in the graphics' default colour over the black starting
        // pixels, for example 600 by 800 of a 1200 by 1600 shot.
        image.getGraphics().fillRect(0, 0, width / 2, height / 2);
        ImageIO.write(image, "jpg", file);
    }

    /** The phone's decoder of image files, which Robolectric's legacy graphics lacks on SDK 35. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            // Decodes from a stream over the file descriptor through the shadow's input-stream
            // path.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[0], source);
        }
    }

    /**
     * The gallery's media provider: answers the picked image's DATA column with its file path, or
     * with none as newer media stores do (withPath false), and opens the image.
     */
    public static class Gallery extends ContentProvider {
        static File picture;
        /**
         * Read by query: when true the DATA column holds picture's path, and when false it holds
         * null.
         */
        static boolean withPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // One row with one DATA column, whatever the URI, projection or selection.
            cursor.addRow(new Object[]{withPath ? picture.getAbsolutePath() : null});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same picture, read-only; openInputStream on a media URI reaches
            // this.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
