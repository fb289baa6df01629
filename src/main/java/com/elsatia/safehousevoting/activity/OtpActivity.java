/*
 * Verifies the emailed code for a user whose id and email arrive as intent extras from the screen
 * before it. The validate button calls validateOtp, which sends the typed PIN with that id to
 * submitOtp in the background while a progress dialog blocks the screen. On HTTP 200 a success
 * dialog appears, and its Ok button saves the email in preferences and replaces this screen with
 * LoginnActivity. Any other status, or a failed call, shows an error alert and leaves the user
 * here to try again.
 */
package com.elsatia.safehousevoting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chaos.view.PinView;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.model.APIError;
import com.elsatia.safehousevoting.model.CommonResponse;
import com.elsatia.safehousevoting.utils.NotificationAlert;
import com.elsatia.safehousevoting.utils.Preferences;
import com.elsatia.safehousevoting.utils.StringValues;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends AppCompatActivity implements View.OnClickListener {
    APIInterface apiInterface;

    private TextView mTextView;
    PinView pin;
    Button  btnSubmit;
    /**
     * user_id and email are set once in onCreate and read later by validateOtp and the success
     * handler.
     */
    String user_id,otp,email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getSupportActionBar().hide();
        apiInterface = APIClient.getClient(getApplicationContext()).create(APIInterface.class);

        mTextView = findViewById(R.id.otpNoteText);
        btnSubmit = findViewById(R.id.validate_button);
        pin = findViewById(R.id.firstPinView);

        // RegisterActivity starts this screen with "user_id", which holds the activation key from
        // the registration response, and "email".
        Bundle extras = getIntent().getExtras();
        user_id = extras.getString("user_id");
        email = extras.getString("email");
        mTextView.setText("A verification Code has been Sent to this mail "+email);
        btnSubmit.setOnClickListener(this);
    }


    public void validateOtp() {
        // The dialog cannot be cancelled, so the user cannot tap again while the request runs;
        // each callback path dismisses it first.
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
        JsonObject jsonObj = new JsonObject();
        // The PIN text is sent as typed, with no length check, so a short or empty code still goes
        // to the server and is judged there.
        jsonObj.addProperty("Otpcode", pin.getText().toString());
        jsonObj.addProperty("UserId",user_id);
        // Retrofit runs the call in the background and delivers the callbacks on the main thread,
        // so the dialogs can be touched inside them.
        apiInterface.submitOtp(jsonObj).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                pDialog.dismiss();
                // Only status 200 counts as success. Any other status is read as an APIError JSON
                // body and its server message is shown, or the common message if it has none.
                if (response.code() == 200) {
                    // The body is read only on status 200, where a parsed CommonResponse is
                    // expected.
                    String message = response.body().getMessage();
                    SweetAlertDialog dialog =
                            new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(StringValues.OTP_SUCCESS)
                                    .setContentText(message)
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Intent intent = new Intent(OtpActivity.this, LoginnActivity.class);
                                            // Finishing before the login screen starts removes
                                            // this screen from the back stack, so Back from login
                                            // does not return to the code entry.
                                            finish();
                                            // The email is kept under the key CACHE_EMAIL in the
                                            // "pref_name" preferences, where later screens can
                                            // read it.
                                            Preferences.setCommonPreferences(OtpActivity.this, "pref_name", "CACHE_EMAIL", email);
                                            startActivity(intent);
                                        }
                                    });
                    dialog.show();

                } else {
                    String message = APIError.of(response.errorBody()).getMessage();
                    NotificationAlert.showAlert(OtpActivity.this, StringValues.OTP_FAILED, message, StringValues.ALERT_ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                pDialog.dismiss();
                // onFailure covers calls that got no usable response, such as network errors, so a
                // generic message is shown instead of a server message.
                NotificationAlert.showAlert(OtpActivity.this, StringValues.COMMON_ERROR, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the validate button is registered with this listener in onCreate.
        switch(v.getId()){
            case R.id.validate_button:
                validateOtp();
                break;
        }
    }

}
