/*
 * Sends the email the user typed to the password-reset endpoint and reports the outcome in an
 * alert. A tap on the send button calls updatePassword. That method shows a blocking progress
 * dialog, posts the request asynchronously through Retrofit, and closes the dialog in whichever
 * callback runs.
 */
package com.elsatia.safehousevoting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.model.APIError;
import com.elsatia.safehousevoting.model.CommonResponse;
import com.elsatia.safehousevoting.utils.NotificationAlert;
import com.elsatia.safehousevoting.utils.StringValues;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    APIInterface apiInterface;
    TextInputEditText txtForgetEmail;
    MaterialButton btnEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        apiInterface = APIClient.getClient(this).create(APIInterface.class);
        txtForgetEmail = findViewById(R.id.txtForgetEmail);
        btnEmail = findViewById(R.id.btnSendPass);
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePassword();
            }
        });
    }

    /**
     * The email is only trimmed, not checked locally, so an empty field is still sent and the
     * server's reply decides which message is shown.
     */
    public void updatePassword(){
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        // Not cancelable, so the user cannot dismiss it and tap again while a request is pending;
        // each callback below dismisses it first.
        pDialog.setCancelable(false);
        pDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Email", txtForgetEmail.getText().toString().trim());

        apiInterface.forgotPassword(jsonObject).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                pDialog.dismiss();
                // Only 200 counts as success. For 400 the alert shows response.message(), the HTTP
                // status text, not anything from the body. Every other code has its error body
                // parsed by APIError.of to get the message.
                if (response.code() == 200){
                    NotificationAlert.showAlert(ForgotPasswordActivity.this, "Success", "An Reset Link Has been sent to Your Email Inbox. Please do Check Spam folder too", StringValues.ALERT_SUCCESS);
                }else if (response.code() == 400){
                    NotificationAlert.showAlert(ForgotPasswordActivity.this, "Error", response.message(), StringValues.ALERT_ERROR);
                }else{
                    APIError apiError = APIError.of(response.errorBody());
                    String error_message = apiError.getMessage();
                    NotificationAlert.showAlert(ForgotPasswordActivity.this, "Error", error_message, StringValues.ALERT_ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Runs when no HTTP response arrives, such as on a network error or a body that
                // cannot be converted, so a fixed generic message is shown.
                pDialog.dismiss();
                NotificationAlert.showAlert(ForgotPasswordActivity.this, StringValues.COMMON_ERROR, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);
            }
        });

    }
}
