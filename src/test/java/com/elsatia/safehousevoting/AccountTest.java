/*
 * Drives the account screens through Robolectric against the server that AppTest starts before
 * each test: landing, sign-up with photos, code entry, login, forgotten password, authorised
 * requests and sign-out. Most tests first prepare accounts through the API helpers (signUp,
 * verify, signIn), then build a screen, fill its fields, click, and check the result alert's text,
 * the class of the next started activity or the stored token. Replies come back on other threads
 * and are posted to the main looper, so every check goes through alert() or nextStarted(), which
 * idle the looper until the outcome appears. The test that points api.url at its own MockWebServer
 * affects no other test, because the @Before sets the property again.
 */
package com.elsatia.safehousevoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsatia.safehousevoting.activity.ForgotPasswordActivity;
import com.elsatia.safehousevoting.activity.LandingActivity;
import com.elsatia.safehousevoting.activity.LoginnActivity;
import com.elsatia.safehousevoting.activity.MoreActivity;
import com.elsatia.safehousevoting.activity.OtpActivity;
import com.elsatia.safehousevoting.activity.RegisterActivity;
import com.elsatia.safehousevoting.model.user.User;
import com.elsatia.safehousevoting.utils.Preferences;
import com.elsatia.safehousevoting.utils.StringValues;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import retrofit2.Response;

public class AccountTest extends AppTest {

    /**
     * Starting the landing screen requests READ_EXTERNAL_STORAGE. Requests are compared by
     * identity: assertSame means that no new request followed a denial, and assertNotSame means
     * that the screen asked again.
     */
    @Test
    public void landingAsksForStorageAndOpensLoginAndRegister() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertEquals("Login", text(landing, R.id.landingLogin));
        assertEquals("Register", text(landing, R.id.landingRegister));
        PermissionsRequest asked = shadowOf(landing).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Refused without asking (for good, or on newer Android): not asked for again.
        landing.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(landing).getLastRequestedPermission());
        ((ShadowApplicationPackageManager) Shadow.extract(app.getPackageManager())).setShouldShowRequestPermissionRationale(asked.requestedPermissions[0], true);
        // The same denial, but now the package manager reports that a rationale should be shown,
        // so the screen repeats its request.
        landing.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotSame(asked, shadowOf(landing).getLastRequestedPermission());
        click(landing, R.id.landingLogin);
        // nextStarted passes over the permission request's intent, which has no component, so the
        // intent it returns is the one this click opened.
        assertOpens(LoginnActivity.class, nextStarted());
        click(landing, R.id.landingRegister);
        assertOpens(RegisterActivity.class, nextStarted());
    }

    @Test
    public void landingWithStoredTokenOpensMain() {
        // A non-empty token under the preference file and key that the token is read from sends
        // the landing screen to MainActivity at once, with no click, and the screen finishes
        // itself.
        Preferences.setCommonPreferences(app, "safehouservoting", "token", "stored");
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertOpens(MainActivity.class, nextStarted());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void signUpSendsFormWithPhotosAndOpensCode() throws Exception {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        // The selfie image opens the app's image dialog; takePhotoAcrossRecreation answers it with
        // Camera and recreates the screen before the result arrives, so the screen has to keep its
        // pending photo across recreation.
        click(screen.get(), R.id.imgSelfieWithLicence);
        RegisterActivity register = takePhotoAcrossRecreation(screen);
        // Every lookup from here on uses the recreated instance; the first one is destroyed.
        Spinner states = register.findViewById(R.id.spinnerState);
        // Chooses "AK" by its place in the spinner's adapter rather than by a fixed index; the
        // profile check below expects it to arrive as state id 2.
        states.setSelection(((ArrayAdapter<String>) states.getAdapter()).getPosition("AK"));
        fill(register, R.id.txtFirstName, "Jane");
        fill(register, R.id.txtLastName, "Roe");
        fill(register, R.id.txtEmail, "jane@example.com");
        fill(register, R.id.txtPassword, "secret1");
        fill(register, R.id.txtConfPassword, "secret1");
        fill(register, R.id.txtLicenceId, "L-123");
        // With withPath false the Gallery provider reports no file path for the licence picture,
        // so the app has to read that picture through its content URI.
        Gallery.withPath = false;
        click(register, R.id.imgLicence);
        pickPhoto(register);
        // btnLogin is the register screen's submit button.
        click(register, R.id.btnLogin);

        Intent otp = nextStarted();
        assertOpens(OtpActivity.class, otp);
        assertEquals("jane@example.com", otp.getStringExtra("email"));
        // The activation key comes back in the user_id extra; verify submits the mailed code for
        // it, so that the login below is accepted.
        verify("jane@example.com", otp.getStringExtra("user_id"));
        // logIn stores the token that the profile request needs; without a token the profile call
        // gets 401, as requestsCarryTheTokenAndHomeOpensLoginWithoutIt shows.
        logIn("jane@example.com", "secret1");
        User user = api().getUserProfile().execute().body().getData().getUser();
        // AK arrived as state id 2, the two photos that were given (the selfie from the camera and
        // the licence from the gallery) were stored with non-empty values, and the voter id card,
        // which was never set, reads as an empty string.
        assertEquals(Integer.valueOf(2), user.getStateId());
        assertNotEquals("", user.getVoterLicensePhotoUrl());
        assertNotEquals("", user.getSelfieWithLicense());
        assertEquals("", user.getVoterIdCard());
    }

    @Test
    public void signUpWarnsAndSendsNothing() {
        // Each click below breaks one validation rule and expects that rule's alert, with the form
        // fixed step by step in between.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, R.id.txtFirstName, "Jane");
        fill(register, R.id.txtLastName, "Roe");
        fill(register, R.id.txtEmail, "jane@example.com");
        click(register, R.id.btnLogin);
        assertAlert(StringValues.REGISTRATION_VALIDATION_STATE);

        ((Spinner) register.findViewById(R.id.spinnerState)).setSelection(2);
        // A first name of one space is reported as missing, so blank text does not count as a
        // name.
        fill(register, R.id.txtFirstName, " ");
        click(register, R.id.btnLogin);
        assertAlert(StringValues.REGISTRATION_VALIDATION_FIRST_NAME);

        fill(register, R.id.txtFirstName, "Jane");
        fill(register, R.id.txtPassword, "secret1");
        // Mismatched passwords are reported while the licence id and photos are still missing, so
        // the password check comes before any check on those.
        fill(register, R.id.txtConfPassword, "secret2");
        click(register, R.id.btnLogin);
        assertAlert(StringValues.REGISTRATION_VALIDATION_PASSWORD);
        // No code was mailed and no screen was started: none of the three attempts reached the
        // server.
        assertNull(server.mailedCode("jane@example.com"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void codeVerifiesAccountAndFillsLogin() throws Exception {
        String key = signUp("ann@example.com", "pw1234");
        Intent intent = new Intent(app, OtpActivity.class).putExtra("user_id", key).putExtra("email", "ann@example.com");
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        String code = server.mailedCode("ann@example.com");
        // Changes only the first character, so the code always differs from the mailed one: for
        // example "4821" becomes "0821", and "0821" becomes "1821".
        fill(otp, R.id.firstPinView, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        click(otp, R.id.validate_button);
        assertAlert("Invalid verification code");

        fill(otp, R.id.firstPinView, code);
        click(otp, R.id.validate_button);
        // Confirming the success alert is what opens the login screen.
        alert().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent login = nextStarted();
        assertOpens(LoginnActivity.class, login);
        // The login screen is built from the intent that was actually started, so the email it
        // shows must come from that intent's extras.
        LoginnActivity screen = Robolectric.buildActivity(LoginnActivity.class, login).setup().get();
        assertEquals("ann@example.com", text(screen, R.id.loginEmail));
    }

    @Test
    public void loginStoresTokenAndOpensMain() throws Exception {
        signIn("bo@example.com", "pw1234");
        // Clears the token that signIn stored, so that the final check passes only if the login
        // screen stores a token itself.
        Preferences.setCommonPreferences(app, "safehouservoting", "token", "");
        LoginnActivity login = Robolectric.buildActivity(LoginnActivity.class).setup().get();
        fill(login, R.id.loginEmail, "bo@example.com");
        fill(login, R.id.loginPassword, "pw1234");
        click(login, R.id.buttonLogin);
        // The success alert appears before any activity starts; MainActivity opens only later, and
        // nextStarted waits for it.
        assertEquals(StringValues.Login_SUCCESS, alert().getTitleText());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertOpens(MainActivity.class, nextStarted());
        assertTrue(Preferences.getToken(app).length() > 0);
    }

    @Test
    public void answersWithoutAMessageShowTheCommonError() throws Exception {
        // MockWebServer hands out its queued answers in the order requests arrive: a 502 whose
        // body is an HTML page, a 204 with no body and a 500 with an empty body. None of them
        // carries a message, and each screen must show the common message.
        MockWebServer gateway = new MockWebServer();
        gateway.enqueue(new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>"));
        gateway.enqueue(new MockResponse().setResponseCode(204));
        gateway.enqueue(new MockResponse().setResponseCode(500));
        // Replaces the URL that the @Before set, for the screens built after this line; the next
        // test's @Before sets it back.
        System.setProperty("api.url", gateway.url("/").toString());
        LoginnActivity login = Robolectric.buildActivity(LoginnActivity.class).setup().get();
        fill(login, R.id.loginEmail, "bo@example.com");
        click(login, R.id.buttonLogin);
        assertAlert(StringValues.SOMETHING_WENT_WRONG);
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        click(forgot, R.id.btnSendPass);
        assertAlert(StringValues.SOMETHING_WENT_WRONG);
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, new Intent().putExtra("user_id", "k")).setup().get();
        click(otp, R.id.validate_button);
        assertAlert(StringValues.SOMETHING_WENT_WRONG);
        gateway.shutdown();
    }

    @Test
    public void loginRefusesWrongPasswordAndUnverifiedAccount() throws Exception {
        signIn("bo@example.com", "pw1234");
        signUp("cy@example.com", "pw1234");
        LoginnActivity login = Robolectric.buildActivity(LoginnActivity.class).setup().get();
        fill(login, R.id.loginEmail, "bo@example.com");
        fill(login, R.id.loginPassword, "wrong");
        click(login, R.id.buttonLogin);
        // A verified account with the wrong password is refused with the server's message.
        assertAlert("Incorrect email or password");

        // cy signed up but never entered the mailed code, so the correct password is still refused
        // and no screen opens.
        fill(login, R.id.loginEmail, "cy@example.com");
        fill(login, R.id.loginPassword, "pw1234");
        click(login, R.id.buttonLogin);
        assertAlert("Account not verified: enter the code sent to your email");
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void forgotPasswordAnswersKnownUnknownAndEmpty() throws Exception {
        signUp("dee@example.com", "pw1234");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        fill(forgot, R.id.txtForgetEmail, "dee@example.com");
        click(forgot, R.id.btnSendPass);
        // A known email gets a success alert.
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, alert().getAlertType());
        // Dismissed so that the next alert() cannot return this success dialog before the next
        // answer arrives.
        alert().dismiss();

        fill(forgot, R.id.txtForgetEmail, "nobody@example.com");
        click(forgot, R.id.btnSendPass);
        assertAlert("No account is registered with nobody@example.com");

        fill(forgot, R.id.txtForgetEmail, "");
        click(forgot, R.id.btnSendPass);
        // An empty email gets its own message rather than the unknown-account one.
        assertAlert("Email is required");
    }

    @Test
    public void requestsCarryTheTokenAndHomeOpensLoginWithoutIt() throws Exception {
        signIn("eve@example.com", "pw1234");
        // The same call succeeds with the stored token and gets 401 once the token is empty, so
        // the token is what authorises it.
        assertEquals(200, api().getUserProfile().execute().code());
        Preferences.setCommonPreferences(app, "safehouservoting", "token", "");
        Response<?> without = api().getUserProfile().execute();
        assertEquals(401, without.code());

        // MainActivity opened with no token sends the user to the login screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertOpens(LoginnActivity.class, nextStarted());
    }

    @Test
    public void moreTabSignsOut() throws Exception {
        signIn("fay@example.com", "pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.More);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(main, R.id.idLogOut);
        assertSignedOut();
    }

    @Test
    public void moreActivitySignsOut() throws Exception {
        signIn("gil@example.com", "pw1234");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more, R.id.idLogOut);
        assertSignedOut();
    }

    /**
     * Passes over any screens started before the login one, then checks that the token is cleared
     * and that a new landing screen no longer goes to MainActivity.
     */
    private void assertSignedOut() {
        Intent next = nextStarted();
        // Sign-out may start other screens first; their intents are skipped until the login
        // screen's intent turns up, and nextStarted times out if it never does.
        while (!next.getComponent().getClassName().equals(LoginnActivity.class.getName())) {
            next = nextStarted();
        }
        assertEquals("", Preferences.getToken(app));
        Robolectric.buildActivity(LandingActivity.class).setup();
        // The new landing screen's first started intent has no component, as its permission
        // request does; with a token left behind it would have opened MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity().getComponent());
    }
}
