package com.elsatia.safehousevoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsatia.safehousevoting.activity.BasicImageViewActivity;
import com.elsatia.safehousevoting.activity.LoginnActivity;
import com.elsatia.safehousevoting.fragments.ProfileFragment;
import com.elsatia.safehousevoting.model.user.User;
import com.elsatia.safehousevoting.utils.Preferences;
import com.elsatia.safehousevoting.utils.StringValues;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        signIn("pat@example.com", "pw1234");
    }

    /**
     * At first the general card is hidden. After that, each of the three card buttons shows its
     * own card and hides the other two, and assertCards checks all three at once in the order
     * general, upload, password.
     */
    @Test
    public void tabShowsTheUserAndOneCardAtATime() {
        MainActivity main = openProfile();
        assertEquals("Roe", text(main, R.id.txtLastName));
        assertEquals("pat@example.com", text(main, R.id.txtEmail));
        assertEquals(View.GONE, main.findViewById(R.id.cardGenneralUpdate).getVisibility());
        click(main, R.id.btnUploads);
        assertCards(main, View.GONE, View.VISIBLE, View.GONE);
        click(main, R.id.buttonChangePass);
        assertCards(main, View.GONE, View.GONE, View.VISIBLE);
        click(main, R.id.btnInfo);
        assertCards(main, View.VISIBLE, View.GONE, View.GONE);
    }

    @Test
    public void updateKeepsTheChangedNames() {
        MainActivity main = openProfile();
        click(main, R.id.btnInfo);
        fill(main, R.id.txtFirstName, "Patricia");
        fill(main, R.id.txtLastName, "Stone");
        click(main, R.id.btnUpdateGeeral);
        assertAlert("Updated Successfully");
        MainActivity again = openProfile();
        assertEquals("Patricia", text(again, R.id.txtFirstName));
        assertEquals("Stone", text(again, R.id.txtLastName));
    }

    /**
     * The licence is picked from the gallery, the selfie is taken with the camera, and the voter
     * ID card is picked again. The test then reads the profile back through the API to check that
     * all three were stored as non-empty values.
     */
    @Test
    public void uploadsSendTheThreeDocuments() throws Exception {
        MainActivity main = openProfile();
        click(main, R.id.btnUploads);
        click(main, R.id.changeLincence);
        Gallery.withPath = false;
        pickPhoto(main);
        assertTrue(main.findViewById(R.id.cardSelectedVoterLicence).isShown());
        click(main, R.id.btnUploadSelfieLicence);
        takePhoto(main);
        click(main, R.id.btnUploadVoterIDCard);
        pickPhoto(main);
        click(main, R.id.tnUpdateUpload);
        assertAlert("Updated Successfully");
        User user = api().getUserProfile().execute().body().getData().getUser();
        assertNotEquals("", user.getVoterLicensePhotoUrl());
        assertNotEquals("", user.getSelfieWithLicense());
        assertNotEquals("", user.getVoterIdCard());
        // Waits until every dialog shown so far is closed before clicking the view button.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        click(main, R.id.btnViewVoterIDCard);
        assertOpens(BasicImageViewActivity.class, nextStarted());
        ((ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.flFragment)).viewVoterId();
        assertEquals(System.getProperty("api.url") + "files/" + user.getVoterIdCard(), nextStarted().getStringExtra("imageurl"));
    }

    @Test
    public void answersWithoutAMessageShowTheCommonError() throws Exception {
        // A local MockWebServer stands in for a gateway that answers every call with an error
        // page, so the app receives a response with no message of its own.
        MockWebServer gateway = new MockWebServer();
        QueueDispatcher errorPages = new QueueDispatcher();
        // With a fail-fast response set and no queued responses, QueueDispatcher answers every
        // request with this 502 and its HTML body.
        errorPages.setFailFast(new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>"));
        gateway.setDispatcher(errorPages);
        System.setProperty("api.url", gateway.url("/").toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ElectionsTest.tab(main, R.id.page_profile);
        // Each of the three submit buttons is expected to show the common SOMETHING_WENT_WRONG
        // text when the answer carries no message.
        click(main, R.id.btnUpdateGeeral);
        assertAlert(StringValues.SOMETHING_WENT_WRONG);
        click(main, R.id.tnUpdateUpload);
        assertAlert(StringValues.SOMETHING_WENT_WRONG);
        click(main, R.id.btnUpdatePassword);
        assertAlert(StringValues.SOMETHING_WENT_WRONG);
        gateway.shutdown();
    }

    @Test
    public void viewOpensTheStoredImageAndSaysWhenNoneIsStored() throws Exception {
        // A four-byte body sent with the image/jpeg type, used only as upload content.
        RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Stores a licence photo directly through the API and no voter ID card, so one view button
        // has an image to open and the other has none.
        api().updateGeneralProfile(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("FirstName", "Pat").addFormDataPart("LastName", "Roe")
                .addFormDataPart("VoterLicensePhoto", "VoterLicensePhoto.jpg", photo).build()).execute();
        MainActivity main = openProfile();
        click(main, R.id.btnUploads);
        click(main, R.id.viewLicence);
        Intent image = nextStarted();
        assertOpens(BasicImageViewActivity.class, image);
        String url = image.getStringExtra("imageurl");
        // The url is passed as the assertion message, so a failure shows what was actually sent.
        assertTrue(url, url.startsWith(System.getProperty("api.url") + "files/"));
        BasicImageViewActivity viewer = Robolectric.buildActivity(BasicImageViewActivity.class, image).setup().get();
        // Clicking the home menu item must finish the image viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());

        click(main, R.id.btnViewVoterIDCard);
        // The voter ID card was never stored, so the view button must alert instead of opening the
        // viewer.
        assertAlert("Failed  to get  Image");
    }

    /**
     * The checks run in order. First a correct old password with a mismatched pair must be
     * rejected by the pair check. Then a matching pair with a wrong old password must be rejected
     * by the server. Finally the correct old password succeeds, which clears the new-password
     * field and lets the user log in with the new password.
     */
    @Test
    public void passwordChangeChecksTheNewPairAndTheOldPassword() throws Exception {
        MainActivity main = openProfile();
        click(main, R.id.buttonChangePass);
        fill(main, R.id.txtOldPassword, "pw1234");
        fill(main, R.id.txtNewPassword, "new5678");
        fill(main, R.id.txtCofirmPassword, "new5679");
        click(main, R.id.btnUpdatePassword);
        assertAlert("New Password & Confirm Password must be same");

        fill(main, R.id.txtOldPassword, "wrong");
        fill(main, R.id.txtCofirmPassword, "new5678");
        click(main, R.id.btnUpdatePassword);
        assertAlert("Old password is incorrect");

        fill(main, R.id.txtOldPassword, "pw1234");
        click(main, R.id.btnUpdatePassword);
        SweetAlertDialog done = alert();
        assertEquals("Password Updated Successfully", done.getContentText());
        assertEquals("", text(main, R.id.txtNewPassword));
        assertEquals(200, logIn("pat@example.com", "new5678"));
    }

    @Test
    public void expiredSessionOpensTheLogin() {
        // Writes the token "expired" under key "token" in the "safehouservoting" preferences, so
        // requests made by the screens carry a session that fails.
        Preferences.setCommonPreferences(app, "safehouservoting", "token", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the launch and the later switch to the profile tab must each open LoginnActivity
        // once, and no further activity may start afterwards.
        assertOpens(LoginnActivity.class, nextStarted());
        ElectionsTest.tab(main, R.id.page_profile);
        assertOpens(LoginnActivity.class, nextStarted());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Waits until the first-name field has text, which shows the profile answer has arrived before
     * the caller reads or edits fields.
     */
    private MainActivity openProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ElectionsTest.tab(main, R.id.page_profile);
        waitFor(() -> text(main, R.id.txtFirstName).length() > 0);
        return main;
    }

    private static void assertCards(MainActivity main, int general, int uploads, int password) {
        assertEquals(general, main.findViewById(R.id.cardGenneralUpdate).getVisibility());
        assertEquals(uploads, main.findViewById(R.id.cardUploadUpdate).getVisibility());
        assertEquals(password, main.findViewById(R.id.cardUpdatePassword).getVisibility());
    }
}
