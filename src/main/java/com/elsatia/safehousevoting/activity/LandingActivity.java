/*
 * Entry screen with login and register buttons that also asks for external storage permissions,
 * and jumps straight to MainActivity if a token is already stored. Permissions go through an
 * EasyPermissions instance: initPermission builds it with a listener, and checkForPermission
 * requests whatever is still missing. onRequestPermissionsResult passes the system's answer back
 * so that listener runs.
 */
package com.elsatia.safehousevoting.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.elsatia.safehousevoting.MainActivity;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.utils.Preferences;
import com.google.android.material.button.MaterialButton;
import com.mukesh.permissions.EasyPermissions;
import com.mukesh.permissions.OnPermissionListener;

import java.util.List;

public class LandingActivity extends AppCompatActivity implements View.OnClickListener {

    MaterialButton landingLogin, landingRegister;
    private EasyPermissions permissions;
    private static final String[] ALL_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        getSupportActionBar().hide();


        landingRegister = findViewById(R.id.landingRegister);
        landingLogin = findViewById(R.id.landingLogin);
        landingLogin.setOnClickListener(this);
        landingRegister.setOnClickListener(this);

        // A non-empty stored token is taken as an existing login. finish only schedules the close,
        // so the rest of onCreate, including the permission calls below, still runs.
        if (Preferences.getToken(getApplicationContext()).length()>0){
            Intent intent = new Intent(LandingActivity.this, MainActivity.class);
            finish();
            startActivity(intent);
        }

        // initPermission must run first, because checkForPermission dereferences the permissions
        // field that it assigns.
        initPermission();
        checkForPermission();
    }

    public void initPermission() {
        // Both the granted and denied callbacks re-run checkForPermission, so a denied permission
        // is requested again, unless the system now refuses it without asking (denied for good, or
        // not granted at all on newer Android): asking again would loop on refusals.
        permissions = new EasyPermissions.Builder().with(this).listener(new OnPermissionListener() {
            @Override
            public void onPermissionsGranted(List<String> perms) {
                checkForPermission();
            }

            @Override
            public void onPermissionsDenied(List<String> perms) {
                for (String perm : perms) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(LandingActivity.this, perm)) {
                        return;
                    }
                }
                checkForPermission();
            }

            @Override
            public void onAllPermissionsGranted(List<String> perms) {
            }
        }).build();
    }

    /**
     * Write is requested before read, each as its own request. A permission already granted is
     * skipped, so once both are held this does nothing.
     */
    public void checkForPermission() {
        if (!permissions.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The parameter named permissions hides the field, hence this.permissions. Forwarding the
        // results here is what triggers the listener callbacks set up in initPermission.
        this.permissions.onRequestPermissionsResult(permissions, grantResults);
    }


    @Override
    public void onClick(View view) {
        // Neither button finishes this screen, so back from login or register returns here.
        switch (view.getId()){
            case R.id.landingLogin:
                startActivity(new Intent(LandingActivity.this, LoginnActivity.class));
                break;
            case R.id.landingRegister:
                startActivity(new Intent(LandingActivity.this, RegisterActivity.class));
                break;
        }
    }
}
