/*
 * Robolectric tests that build the app's screens through setup and then inspect them through
 * shadows: the registration web screen's link handling, back-key history and file chooser, the
 * voting screen's views and election extra, and the nominee details layout. The file chooser test
 * registers the nested shadow so a chooser result can be parsed. It reaches the page's chrome
 * client through the choose helper, which asks for a file the way a web page would.
 */
package com.elsatia.safehousevoting.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.elsatia.safehousevoting.AppTest;
import com.elsatia.safehousevoting.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class ScreensTest extends AppTest {
    /**
     * The page the registration screen should load first; URLs are compared with it as exact
     * strings.
     */
    private static final String PORTAL = "https://ballot-portal.example/ForgotPassword";

    @Test
    public void portalStaysInItsWebViewAndBackGoesThroughItsHistory() {
        RegisterWebActivity web = Robolectric.buildActivity(RegisterWebActivity.class).setup().get();
        assertTrue((web.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        WebView page = web.findViewById(R.id.webRegister);
        assertEquals(PORTAL, shadowOf(page).getLastLoadedUrl());

        // A link on the portal's own host is consumed (true) and loaded in the same view, so the
        // last loaded URL moves to it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://ballot-portal.example/Register"));
        assertEquals("https://ballot-portal.example/Register", shadowOf(page).getLastLoadedUrl());
        // With activity checking on, Robolectric throws when a started intent resolves to nothing,
        // so the null below shows that the off-site link started no activity.
        shadowOf(app).checkActivities(true);
        // An off-site link is consumed too, but the page stays on the Register URL.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/"));
        assertEquals("https://ballot-portal.example/Register", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Two history entries give the view a page to go back to; the second is the current one.
        shadowOf(page).pushEntryToHistory(PORTAL);
        shadowOf(page).pushEntryToHistory("https://ballot-portal.example/Register");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(PORTAL, page.getUrl());
        // At the first entry there is nothing left to go back to, so goBack is not called again
        // and its count stays at one.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    @Test
    @Config(shadows = WebViewEngine.class)
    public void fileChooserIsAnsweredWithThePickedFileOrNull() {
        RegisterWebActivity web = Robolectric.buildActivity(RegisterWebActivity.class).setup().get();
        WebView page = web.findViewById(R.id.webRegister);
        // Array slots let the lambdas store their answers, since captured locals must be
        // effectively final.
        Uri[][] answers = new Uri[2][];
        Uri picked = Uri.parse("content://media/external/images/media/7");

        choose(web, page, files -> answers[0] = files);
        // The chooser intent that the screen started for a result is fed back with OK and the
        // picked URI, which the nested shadow's parseResult turns into a one-element array.
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers[0]);

        // Filled with a non-null value first, so the null assertion proves the callback ran with
        // null rather than never running.
        answers[1] = new Uri[0];
        choose(web, page, files -> answers[1] = files);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answers[1]);
    }

    @Test
    public void votingScreenShowsItsViewsAndReadsTheElection() {
        // The screen reads the election from this extra key, and the value must reach electionId
        // unchanged.
        Intent intent = new Intent(app, VotingActivity.class).putExtra("electionid", "101");
        VotingActivity voting = Robolectric.buildActivity(VotingActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.votingElectionTitle, R.id.electionStatus, R.id.electionTimer, R.id.electionVotingNomineView}) {
            assertEquals(View.VISIBLE, voting.findViewById(id).getVisibility());
        }
        assertEquals("101", voting.electionId);
    }

    @Test
    public void nomineeDetailsShowsItsLayout() {
        NomineeDetailsActivity details = Robolectric.buildActivity(NomineeDetailsActivity.class).setup().get();
        // The content frame's first child is the root of the inflated layout, so its class
        // identifies that layout's root view.
        ViewGroup content = details.findViewById(android.R.id.content);
        assertEquals(LinearLayout.class, content.getChildAt(0).getClass());
    }

    /** The phone's WebView engine, which reads a chooser's result; Robolectric has none. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class WebViewEngine {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Only an OK result that carries a data URI yields a URI; a cancel with null data, as
            // in the second chooser case, yields null.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    /**
     * Calls the page's chrome client as a page asking for a file would, with params for a single
     * image of any type and no capture.
     */
    private static void choose(RegisterWebActivity web, WebView page, ValueCallback<Uri[]> callback) {
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, new WebChromeClient.FileChooserParams() {
            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }

            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }
        });
    }
}
