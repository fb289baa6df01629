/*
 * Hosts a WebView on the portal page, keeps links to the portal host inside it, and hands other
 * links to an external app. When the page asks for a file, the chrome client stores the page's
 * callback and starts a picker. onActivityResult then passes the picked Uri or Uris back and
 * clears the stored callback, so each request is answered once. The back key walks the WebView
 * history before it leaves the activity.
 */
package com.elsatia.safehousevoting.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elsatia.safehousevoting.R;
import com.izikode.izilib.veinview.VeinView;

public class RegisterWebActivity extends AppCompatActivity {
    WebView registerWeb;
    VeinView veinview;
    /**
     * Pending callback from the openFileChooser variants. It is set there, answered in
     * onActivityResult with one Uri or null, then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Request code for the single-Uri picker path. onActivityResult checks it only below Lollipop.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending callback from onShowFileChooser. It is non-null only while a picker started from
     * there has not returned.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Request code for the multi-Uri path. It differs from FILECHOOSER_RESULTCODE, so
     * onActivityResult can tell the two paths apart.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Start page of the WebView. isPortalUrl also accepts this URL's host, and its subdomains, as
     * in-app links.
     */
    private static final String PORTAL_URL = "https://ballot-portal.example/ForgotPassword";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerWeb = findViewById(R.id.webRegister);
        veinview = findViewById(R.id.veinview);
        registerWeb.getSettings().setAllowFileAccess(true);
        registerWeb.getSettings().setJavaScriptEnabled(true);
        registerWeb.loadUrl(PORTAL_URL);
        registerWeb.setWebViewClient(new xWebViewClient());
        registerWeb.setWebChromeClient(new WebChromeClient() {
            // None of the openFileChooser variants carries @Override. Each stores the single-Uri
            // callback and opens a chooser limited to images, and the result comes back under
            // FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A request that is still waiting is answered with null first, so an earlier
                // callback is not left without a result when a new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;
                Intent intent = null;
                // FileChooserParams.createIntent exists from Lollipop on and builds the picker
                // intent from the params the WebView supplies.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = fileChooserParams.createIntent();
                }

                // If no app can handle the intent, the stored callback is dropped and false tells
                // the WebView that no chooser was shown.
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    return false;
                }
                // Returning true means the callback is now held here and will be answered in
                // onActivityResult.
                return true;
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // From Lollipop on, only REQUEST_SELECT_FILE results are taken. parseResult yields null
        // when the user cancels, and that null still answers the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != REQUEST_SELECT_FILE)
                return;
            if (uploadMessage == null)
                return;
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            // Cleared so that a later result cannot call the same callback a second time.
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared for the same reason as uploadMessage: each callback gets exactly one value.
            mUploadMessage = null;
        }
    }

    /**
     * Decides for each link whether the WebView or another app opens it.
     */
    private class xWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Uri uri = Uri.parse(url);
            // Portal links load in place. Returning true after loadUrl stops the WebView from
            // loading the same URL a second time by itself.
            if (isPortalUrl(uri)) {
                webView.loadUrl(url);
                return true;
            }
            // Any other link goes to whichever app handles ACTION_VIEW for it. If no such app is
            // installed, the error is logged and the link is dropped, because true is still
            // returned.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        private boolean isPortalUrl(Uri uri) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String portalHost = Uri.parse(PORTAL_URL).getHost();
            if (scheme == null || host == null || portalHost == null) {
                return false;
            }
            if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
                return false;
            }
            return host.equalsIgnoreCase(portalHost)
                    || host.toLowerCase().endsWith("." + portalHost.toLowerCase());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first, and the default key handling runs only when
        // no history is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && registerWeb.canGoBack()) {
            registerWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
