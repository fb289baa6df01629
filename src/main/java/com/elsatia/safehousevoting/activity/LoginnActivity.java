/*
 * Login screen that posts the entered email and password, stores the returned access token, then
 * opens MainActivity; it also links to registration and password reset. onCreate wires the views
 * and prefills the email from a one-time cached value. The network call is left to Login, which
 * runs when the login button is tapped.
 */
package com.elsatia.safehousevoting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsatia.safehousevoting.MainActivity;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.model.APIError;
import com.elsatia.safehousevoting.model.Login.LoginResponse;
import com.elsatia.safehousevoting.utils.NotificationAlert;
import com.elsatia.safehousevoting.utils.PreferenceFileds;
import com.elsatia.safehousevoting.utils.Preferences;
import com.elsatia.safehousevoting.utils.StringValues;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginnActivity extends AppCompatActivity implements View.OnClickListener {
    TextInputEditText txtemail,txtPasword;
    MaterialButton btnLogin;
    TextView txtRegister,txtForgotPass;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginn);
        apiInterface = APIClient.getClient(getApplicationContext()).create(APIInterface.class);

        txtemail = findViewById(R.id.loginEmail);
        txtPasword = findViewById(R.id.loginPassword);
        btnLogin = findViewById(R.id.buttonLogin);
        txtRegister = findViewById(R.id.txtRegister);
        txtForgotPass = findViewById(R.id.txtForgotPass);

        // The forgot-password link and the login button are routed through onClick below, while
        // the register link gets its own inline listener.
        txtForgotPass.setOnClickListener(this);
        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginnActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        btnLogin.setOnClickListener(this);

        // The email cached under CACHE_EMAIL in the pref_name store is shown once and then
        // overwritten with an empty string. Later openings of this screen start with a blank field
        // unless the email is cached again.
        String email = Preferences.getCommonPreferences(this, "pref_name", "CACHE_EMAIL");
        txtemail.setText(email);
        Preferences.setCommonPreferences(this, "pref_name", "CACHE_EMAIL", "");

    }

    public void Login(){
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
        // The email is trimmed, but the password is sent exactly as typed, so leading or trailing
        // spaces count as part of it.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Email", txtemail.getText().toString().trim());
        jsonObject.addProperty("Password", txtPasword.getText().toString());
        apiInterface.login(jsonObject).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                pDialog.dismiss();
                // On 200 the body's message and data.accessToken are read, and the token is saved
                // under KEY_PREF_TOKEN in PREF_STORAGE, the same preference file the logout screen
                // clears.
                if (response.code() == 200){
                    String message = response.body().getMessage();
                    String token = response.body().getData().getAccessToken();
                    Preferences.setCommonPreferences(LoginnActivity.this, PreferenceFileds.PREF_STORAGE, PreferenceFileds.KEY_PREF_TOKEN, token);
                    NotificationAlert.showAlert(LoginnActivity.this, StringValues.Login_SUCCESS, message, StringValues.ALERT_SUCCESS);
                    // MainActivity opens one second later, so the alert shows first; the main
                    // thread is not held meanwhile. This activity is not finished, so back from
                    // MainActivity returns to the login screen.
                    Intent intent = new Intent(LoginnActivity.this, MainActivity.class);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> startActivity(intent), 1000);
                }else{
                    APIError apiError = APIError.of(response.errorBody());
                    String error_message = apiError.getMessage();
                    NotificationAlert.showAlert(LoginnActivity.this, "Incorrect Email/Password", error_message, StringValues.ALERT_ERROR);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                pDialog.dismiss();
                NotificationAlert.showAlert(LoginnActivity.this, StringValues.COMMON_ERROR, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each tap on login fires a new request. The non-cancelable progress dialog in Login
        // covers the screen until a callback dismisses it.
        switch (view.getId()){
            case R.id.buttonLogin:
                Login();
                break;
            case R.id.txtForgotPass:
                startActivity(new Intent(LoginnActivity.this, ForgotPasswordActivity.class));
                break;
        }
    }
}
