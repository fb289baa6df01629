/*
 * Lets a signed-in user edit their name, change their password, attach three identity documents
 * and view the stored ones, talking to the server through Retrofit calls on apiInterface. The
 * integer _imgType is the shared selector for the documents: each upload button sets it to 1
 * (voter licence), 2 (selfie with licence) or 3 (voter ID card) before selectImage, and the
 * gallery and camera callbacks read it to decide which _selected* path field receives the new
 * file. updateProfileUpload later turns every non-empty path into a multipart file part next to
 * the name fields. getCurrentProfile fills the text fields and the user id, photo URL and document
 * ids that the update forms and the view buttons rely on, so until it succeeds those values are
 * empty or null. Each request shows a non-cancelable progress dialog that its callbacks dismiss.
 */
package com.elsatia.safehousevoting.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.activity.BasicImageViewActivity;
import com.elsatia.safehousevoting.activity.LoginnActivity;
import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.model.APIError;
import com.elsatia.safehousevoting.model.CommonResponse;
import com.elsatia.safehousevoting.model.CommonResponseImage;
import com.elsatia.safehousevoting.model.user.UserProfile;
import com.elsatia.safehousevoting.utils.NotificationAlert;
import com.elsatia.safehousevoting.utils.PickedImages;
import com.elsatia.safehousevoting.utils.StringValues;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import id.zelory.compressor.Compressor;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile screen with three sections switched by a segmented control: general details, document
 * uploads and password change. It loads the current profile when the view is created and again
 * after an upload.
 */
public class ProfileFragment extends Fragment {
    /**
     * Empty until getCurrentProfile gets a 200 reply; it is sent as the UserId form part by both
     * update methods and as the path argument of the voter ID and selfie preview calls.
     */
    String _userId = "";
    Context _context;
    TextView txtState;
    /**
     * _profilePic is sent back unchanged as the ProfilePhoto form part. The three _preview*Id
     * fields hold the document ids from the last profile load, and each view button copies one of
     * them into _previewId just before calling viewLicence.
     */
    String imageBas64Small, imageBas64Big, _profilePic="", _previewId, _previewSelfieId,_previewVoterId, _PreviewLicenceId;
    /**
     * _imgType is -1 until an upload button sets it to 1, 2 or 3, and it is saved in
     * onSaveInstanceState so a callback that arrives after the fragment is recreated still knows
     * which document slot to fill.
     */
    int party = -1, _imgType = -1;
    /**
     * The three _selected* fields hold local file paths; an empty string means no new file was
     * chosen for that slot, and updateProfileUpload then leaves that part out. imageFilePath is
     * the file the camera app writes into, set by createImageFile.
     */
    String _selectedLicencePaths = "", _selectedSelfie="", _selectedVoterId="", imageFilePath;
    RecyclerView rvElectionRow;
    ImageView imgSelectedVoterLicence, imgSelectedSelfieLicence, imgSelectedVoterIdCard;
    CardView cardSelectedVoterLicence, cardSelectedSelfie, cardSelectedVoterIdCard, cardGenneralUpdate, cardUploadUpdate, cardUpdatePassword;
    TextInputEditText txtFirstName, txtLastName, txtEmail, txtOldPassword, txtNewPassword, txtCofirmPassword;
    MaterialButton btnUpdateGeeral, btnUpdatePassword, btnUploadSelfieLicence,btnViewSelfieLicence, btnUploadVoterIDCard,btnViewVoterIDCard, tnUpdateUpload, viewLicence,
            changeLincence;

    SegmentedGroup segmentOption;
    LottieAnimationView noDataAnimation;
    APIInterface apiInterface;

    // Register the contract that handles the picked gallery image
    ActivityResultLauncher<Intent> resultCallbackForGallery = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // Runs when the gallery picker returns; the slot is chosen by _imgType at that
                // moment, not when the launcher was registered.
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled pick leaves every field as it was, so any earlier selection for
                    // that slot is still uploaded.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();

                        Uri selectedImageUri = intent.getData();

                        // Example: tapping changeLincence sets _imgType to 1, so the picked image
                        // becomes _selectedLicencePaths and appears in the licence card. Any other
                        // value, such as -1, stores nothing.
                        if (_imgType == 1) {
                            // A file path is stored because updateProfileUpload builds a
                            // java.io.File from it, while the preview image is set straight from
                            // the content URI.
                            _selectedLicencePaths = getRealPathFromURI(selectedImageUri);
                            cardSelectedVoterLicence.setVisibility(View.VISIBLE);
                            imgSelectedVoterLicence.setImageURI(selectedImageUri);
                        } else if (_imgType == 2) {
                            _selectedSelfie = getRealPathFromURI(selectedImageUri);
                            cardSelectedSelfie.setVisibility(View.VISIBLE);
                            imgSelectedSelfieLicence.setImageURI(selectedImageUri);
                        } else if (_imgType == 3) {
                            _selectedVoterId = getRealPathFromURI(selectedImageUri);
                            cardSelectedVoterIdCard.setVisibility(View.VISIBLE);
                            imgSelectedVoterIdCard.setImageURI(selectedImageUri);
                        }
                    }
                }
            });


    /**
     * Registered as a field initializer, that is during construction, because the Activity Result
     * API only accepts registration before the fragment is created. The camera returns no image
     * data here; the photo is read from imageFilePath, which createImageFile set before launch or
     * which was restored in onCreateView.
     */
    ActivityResultLauncher<Intent> resultCallbackForCamera = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Matrix mat = new Matrix();

                        ExifInterface ei = null;
                        try {
                            ei = new ExifInterface(imageFilePath);
                            // The orientation tag defaults to ORIENTATION_NORMAL when the photo
                            // has none, and any value other than the three rotations leaves mat as
                            // the identity matrix.
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    mat.postRotate(90);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    mat.postRotate(180);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    mat.postRotate(270);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The compressed copy, not the full-size camera file, is the one whose
                        // path is stored for upload.
                        File smallFile = Compressor.getDefault(_context).compressToFile(new File(imageFilePath));
                        Uri selectedImageUri = Uri.fromFile(smallFile);

                        // For camera photos only the slot's path is recorded; the slot is again
                        // picked from _imgType, with -1 or any other value storing nothing.
                        if (_imgType == 1) {
                            _selectedLicencePaths = selectedImageUri.getPath();
                        }

                        if (_imgType == 2) {
                            _selectedSelfie = selectedImageUri.getPath();
                        }
                        if (_imgType == 3) {
                            _selectedVoterId = selectedImageUri.getPath();
                        }

                    }
                }
            });

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * The camera app may outlive this fragment: the file that it writes and the document that the
     * photo is for come back in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two keys must match the ones read back in onCreateView.
        outState.putString("imageFilePath", imageFilePath);
        outState.putInt("_imgType", _imgType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // _context is assigned here from the container. Every dialog, intent and API callback in
        // this fragment reads _context, so nothing else may run before onCreateView.
        _context = container.getContext();
        // A new API interface is built each time the view is created, from the client for the
        // current context.
        apiInterface = APIClient.getClient(_context).create(APIInterface.class);
        if (savedInstanceState != null) {
            imageFilePath = savedInstanceState.getString("imageFilePath");
            // Falls back to -1 when the bundle has no _imgType entry.
            _imgType = savedInstanceState.getInt("_imgType", -1);
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        imgSelectedVoterLicence = view.findViewById(R.id.imgSelectedVoterLicence);
        imgSelectedSelfieLicence = view.findViewById(R.id.imgSelectedSelfieLicence);
        imgSelectedVoterIdCard = view.findViewById(R.id.imgSelectedVoterIdCard);
        cardSelectedVoterLicence = view.findViewById(R.id.cardSelectedVoterLicence);
        cardSelectedSelfie = view.findViewById(R.id.cardSelectedSelfie);
        cardSelectedVoterIdCard = view.findViewById(R.id.cardSelectedVoterIdCard);

        txtFirstName = view.findViewById(R.id.txtFirstName);
        txtLastName = view.findViewById(R.id.txtLastName);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtOldPassword = view.findViewById(R.id.txtOldPassword);
        txtNewPassword = view.findViewById(R.id.txtNewPassword);
        txtCofirmPassword = view.findViewById(R.id.txtCofirmPassword);

        btnUpdateGeeral = view.findViewById(R.id.btnUpdateGeeral);
        btnUpdatePassword = view.findViewById(R.id.btnUpdatePassword);
        tnUpdateUpload = view.findViewById(R.id.tnUpdateUpload);

        viewLicence = view.findViewById(R.id.viewLicence);
        btnViewSelfieLicence = view.findViewById(R.id.btnViewSelfieLicence);
        btnViewVoterIDCard = view.findViewById(R.id.btnViewVoterIDCard);

        btnUploadSelfieLicence = view.findViewById(R.id.btnUploadSelfieLicence);
        btnUploadVoterIDCard = view.findViewById(R.id.btnUploadVoterIDCard);
        changeLincence = view.findViewById(R.id.changeLincence);

        // _imgType has to be set before selectImage, because the dialog and both result callbacks
        // read it later to pick the slot.
        changeLincence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _imgType = 1;
                selectImage();

            }
        });

        // Slot 2 is the selfie with the licence.
        btnUploadSelfieLicence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _imgType = 2;
                selectImage();
            }
        });

        // Slot 3 is the voter ID card.
        btnUploadVoterIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _imgType = 3;
                selectImage();
            }
        });

        // Sends the name fields together with whichever documents have a non-empty path.
        tnUpdateUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfileUpload();
            }
        });

        segmentOption = view.findViewById(R.id.segmentOption);
        cardGenneralUpdate = view.findViewById(R.id.cardGenneralUpdate);
        cardUploadUpdate = view.findViewById(R.id.cardUploadUpdate);
        cardUpdatePassword = view.findViewById(R.id.cardUpdatePassword);

        // All three section cards start hidden; only the segment listener makes one of them
        // visible.
        cardGenneralUpdate.setVisibility(View.GONE);
        cardUploadUpdate.setVisibility(View.GONE);
        cardUpdatePassword.setVisibility(View.GONE);

        btnUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePassword();
            }
        });

        // All three view buttons share viewLicence and differ only in the id they copy into
        // _previewId first; before the profile has loaded that id is null.
        viewLicence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _previewId = _PreviewLicenceId;
                viewLicence();
            }
        });

        btnViewSelfieLicence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _previewId = _previewSelfieId;
                viewLicence();
            }
        });

        btnViewVoterIDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _previewId = _previewVoterId;
                viewLicence();
            }
        });

        btnUpdateGeeral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile();
            }
        });

        // Each known button id shows exactly one card and hides the other two, e.g. checking
        // btnUploads shows cardUploadUpdate only. An id not listed leaves visibility unchanged.
        segmentOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.btnInfo:
                        cardGenneralUpdate.setVisibility(View.VISIBLE);
                        cardUploadUpdate.setVisibility(View.GONE);
                        cardUpdatePassword.setVisibility(View.GONE);
                        break;
                    case R.id.btnUploads:
                        cardGenneralUpdate.setVisibility(View.GONE);
                        cardUploadUpdate.setVisibility(View.VISIBLE);
                        cardUpdatePassword.setVisibility(View.GONE);
                        break;
                    case R.id.buttonChangePass:
                        cardGenneralUpdate.setVisibility(View.GONE);
                        cardUploadUpdate.setVisibility(View.GONE);
                        cardUpdatePassword.setVisibility(View.VISIBLE);
                        break;

                }
            }

        });

        // The request is asynchronous, so the view is returned with empty fields that the callback
        // fills in later.
        getCurrentProfile();
        segmentOption.setSelected(true);
        return view;
    }

    /**
     * Fetches the signed-in user's profile; on a 200 reply it fills the name and email fields and
     * stores the user id, photo URL and three document ids that the other methods read. A 401
     * reply opens LoginnActivity, and a network failure only closes the dialog.
     */
    public void getCurrentProfile() {
        SweetAlertDialog pDialog = new SweetAlertDialog(_context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor (Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
        apiInterface.getUserProfile().enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                pDialog.dismiss();
                // On 200 the body is taken to contain data and user objects; the getters are
                // chained without checks.
                if (response.code() == 200) {
                    UserProfile status = response.body();
                    txtFirstName.setText(status.getData().getUser().getFirstName());
                    txtLastName.setText(status.getData().getUser().getLastName());
                    txtEmail.setText(status.getData().getUser().getEmail());
                    _userId = status.getData().getUser().getUserId();
                    _profilePic = status.getData().getUser().getProfilePhotoUrl();

                    _PreviewLicenceId = status.getData().getUser().getVoterLicensePhotoUrl();
                    // The selfie and voter ID values are objects turned into strings with
                    // toString, while the licence value is used as returned.
                    _previewSelfieId = status.getData().getUser().getSelfieWithLicense().toString();
                    _previewVoterId =  status.getData().getUser().getVoterIdCard().toString();

                }
                // The login screen is started on top of this one; this fragment is not finished
                // here.
                if (response.code() == 401) {
                    Intent i = new Intent(_context, LoginnActivity.class);
                    startActivity(i);
                } else {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                pDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server for the voter ID card image of _userId and, on 200, opens
     * BasicImageViewActivity with the returned string under the "imageurl" extra. A 401 opens the
     * login screen, other codes show an error alert, and a network failure just closes the dialog.
     */
    public void viewVoterId() {
        SweetAlertDialog pDialog = new SweetAlertDialog(_context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor (Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
        apiInterface.previewVoterIDCard(_userId).enqueue(new Callback<CommonResponseImage>() {
            @Override
            public void onResponse(Call<CommonResponseImage> call, Response<CommonResponseImage> response) {
                pDialog.dismiss();
                if (response.code() == 200) {
                    CommonResponseImage status = response.body();
                    String Image = status.getData();
                    Intent intent = new Intent(_context, BasicImageViewActivity.class);
                    intent.putExtra("imageurl", Image);
                    // Started through getActivity(), which gives null once the fragment is
                    // detached.
                    getActivity().startActivity(intent);

                } else if (response.code() == 401) {
                    Intent i = new Intent(_context, LoginnActivity.class);
                    startActivity(i);
                } else {
                    pDialog.dismiss();
                    NotificationAlert.showAlert(_context, "Error", "Failed  to get  Image", StringValues.ALERT_ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonResponseImage> call, Throwable t) {
                pDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as viewVoterId, but against the selfie-with-licence preview endpoint.
     */
    public void viewSelfie() {
        SweetAlertDialog pDialog = new SweetAlertDialog(_context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor (Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
        apiInterface.previewSelfieLicense(_userId).enqueue(new Callback<CommonResponseImage>() {
            @Override
            public void onResponse(Call<CommonResponseImage> call, Response<CommonResponseImage> response) {
                pDialog.dismiss();
                if (response.code() == 200) {
                    CommonResponseImage status = response.body();
                    String Image = status.getData();
                    Intent intent = new Intent(_context, BasicImageViewActivity.class);
                    intent.putExtra("imageurl", Image);
                    getActivity().startActivity(intent);

                } else if (response.code() == 401) {
                    Intent i = new Intent(_context, LoginnActivity.class);
                    startActivity(i);
                } else {
                    pDialog.dismiss();
                    NotificationAlert.showAlert(_context, "Error", "Failed  to get  Image", StringValues.ALERT_ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonResponseImage> call, Throwable t) {
                pDialog.dismiss();
            }
        });
    }

    /**
     * Posts a JSON body {"Id": _previewId} to the photo preview endpoint and, on 200, opens the
     * returned image in BasicImageViewActivity. The caller decides which document is shown by
     * setting _previewId first; e.g. btnViewSelfieLicence copies _previewSelfieId, so the selfie
     * is requested.
     */
    public void viewLicence() {
        SweetAlertDialog pDialog = new SweetAlertDialog(_context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor (Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();

        JsonObject obj = new JsonObject();
        // When _previewId is null, Gson writes the property as JSON null rather than leaving it
        // out.
        obj.addProperty("Id",_previewId);

        apiInterface.previewphoto(obj).enqueue(new Callback<CommonResponseImage>() {
            @Override
            public void onResponse(Call<CommonResponseImage> call, Response<CommonResponseImage> response) {
                pDialog.dismiss();
                if (response.code() == 200) {
                    CommonResponseImage status = response.body();
                     String Image = status.getData();
                    Intent intent = new Intent(_context, BasicImageViewActivity.class);
                    intent.putExtra("imageurl", Image);
                    getActivity().startActivity(intent);

                } else if (response.code() == 401) {
                    Intent i = new Intent(_context, LoginnActivity.class);
                    startActivity(i);
                } else {
                    pDialog.dismiss();
                    // Codes other than 200 and 401 get a generic alert; the error body is not read
                    // here.
                    NotificationAlert.showAlert(_context, "Error", "Failed  to get  Image", StringValues.ALERT_ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonResponseImage> call, Throwable t) {
                pDialog.dismiss();
            }
        });
    }


    /**
     * Builds one multipart form with six text parts plus one file part per chosen document, then
     * posts it to the same endpoint as updateProfile. On 200 the profile is reloaded and a success
     * alert shown; a 401 shows the HTTP reason text rather than opening the login screen.
     */
    public void updateProfileUpload() {
        SweetAlertDialog pDialog = new SweetAlertDialog(_context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor (Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();

        // A request body is built for every slot, even an empty one, but a file body is only read
        // when it is written out, and empty slots are never added to the form.
        File file = new File( _selectedLicencePaths);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        File file1 = new File(_selectedSelfie);
        RequestBody requestFile1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1);

        File file2 = new File(_selectedVoterId);
        RequestBody requestFile2 = RequestBody.create(MediaType.parse("multipart/form-data"), file2);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Prefixing with "" turns the Editable text and the id into plain strings.
        builder.addFormDataPart("UserId", ""+_userId);
        builder.addFormDataPart("FirstName", ""+txtFirstName.getText());
        builder.addFormDataPart("LastName", ""+txtLastName.getText());
        builder.addFormDataPart("Party", "");
        builder.addFormDataPart("ProfilePhoto", _profilePic);
        builder.addFormDataPart("ReApply", "false");
        // Example: with only a selfie chosen, the form holds the six text parts plus
        // SelfieWithLicense, and the licence and voter ID parts are absent.
        if(_selectedLicencePaths.length() !=0 ){
            builder.addFormDataPart("VoterLicensePhoto", "VoterLicensePhoto.jpg", requestFile);

        }
        if(_selectedSelfie.length() !=0 ){
            builder.addFormDataPart("SelfieWithLicense", "SelfieWithLicense.jpg", requestFile1);

        }
        if(_selectedVoterId.length() !=0 ){
            // Each file part is sent under a fixed file name, whatever the name of the local file.
            builder.addFormDataPart("VoterIdCard", "fbodyVoterIdCard.jpg", requestFile2);
        }

        MultipartBody requestBody = builder.build();

        apiInterface.updateGeneralProfile(requestBody).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                pDialog.dismiss();
                if (response.code() == 200) {
                    // Reloads the profile so the view buttons use the uploaded documents' ids.
                    getCurrentProfile();
                    NotificationAlert.showAlert(_context, "Success", "Updated Successfully", StringValues.ALERT_SUCCESS);
                } else if (response.code() == 401) {
                    // For 401 the alert shows the HTTP reason phrase from the status line, not a
                    // body message.
                    NotificationAlert.showAlert(_context, "Error", response.message(), StringValues.ALERT_ERROR);
                } else {
                    // Any non-200, non-401 reply is expected to carry an APIError JSON body; one
                    // that does not shows the common message.
                    APIError message = APIError.of(response.errorBody());
                    NotificationAlert.showAlert(_context, "Error", message.getMessage(), StringValues.ALERT_ERROR);
                }

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                pDialog.dismiss();
                NotificationAlert.showAlert(_context, StringValues.COMMON_ERROR, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);

            }
        });
    }

    /**
     * Sends the same six text parts as updateProfileUpload, with no file parts, so only the name
     * fields change. Reply handling matches updateProfileUpload except that no profile reload
     * follows success.
     */
    public void updateProfile() {
        SweetAlertDialog pDialog = new SweetAlertDialog(_context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor (Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("UserId", ""+_userId);
        builder.addFormDataPart("FirstName", ""+txtFirstName.getText());
        builder.addFormDataPart("LastName", ""+txtLastName.getText());
        builder.addFormDataPart("Party", "");
        builder.addFormDataPart("ProfilePhoto", _profilePic);
        builder.addFormDataPart("ReApply", "false");

        MultipartBody requestBody = builder.build();

        // Same endpoint as the upload form; the server receives the text fields in the same way.
        apiInterface.updateGeneralProfile(requestBody).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                pDialog.dismiss();
                if (response.code() == 200) {
                    NotificationAlert.showAlert(_context, "Success", "Updated Successfully", StringValues.ALERT_SUCCESS);
                } else if (response.code() == 401) {
                    NotificationAlert.showAlert(_context, "Error", response.message(), StringValues.ALERT_ERROR);
                } else {
                    // Codes other than 200 and 401 are read as an APIError body, as in
                    // updateProfileUpload.
                    APIError message = APIError.of(response.errorBody());
                    NotificationAlert.showAlert(_context, "Error", message.getMessage(), StringValues.ALERT_ERROR);
                }

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                pDialog.dismiss();
                NotificationAlert.showAlert(_context, StringValues.COMMON_ERROR, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);

            }
        });
    }

    /**
     * Checks that the new and confirm fields match exactly before any request is made; no trimming
     * is done, so "abc " and "abc" count as different and only a warning is shown. The old
     * password is sent trimmed and the new one as typed. On 200 all three fields are cleared.
     */
    public void updatePassword() {

        if(!txtNewPassword.getText().toString().equals(txtCofirmPassword.getText().toString())){
            NotificationAlert.showAlert(_context, "Error", "New Password & Confirm Password must be same", StringValues.ALERT_WARNING);
        }else {
            SweetAlertDialog pDialog = new SweetAlertDialog(_context, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor (Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Please Wait");
            pDialog.setCancelable(false);
            pDialog.show();

            JsonObject obj = new JsonObject();
            obj.addProperty("OldPassword", txtOldPassword.getText().toString().trim());
            // Sent untrimmed, exactly the string that passed the comparison above.
            obj.addProperty("Password", txtNewPassword.getText().toString());

            apiInterface.ChangePassword(obj).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    pDialog.dismiss();
                    if (response.code() == 200) {
                        NotificationAlert.showAlert(_context, "Success", "Password Updated Successfully", StringValues.ALERT_SUCCESS);
                        txtCofirmPassword.setText("");
                        txtOldPassword.setText("");
                        txtNewPassword.setText("");
                    } else if (response.code() == 400) {
                        // A 400 reply shows the HTTP reason phrase; every other non-200 code is
                        // parsed as an APIError body.
                        NotificationAlert.showAlert(_context, "Error", response.message(), StringValues.ALERT_ERROR);
                    } else {
                        APIError message = APIError.of(response.errorBody());
                        NotificationAlert.showAlert(_context, "Error", message.getMessage(), StringValues.ALERT_ERROR);
                    }

                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    pDialog.dismiss();
                    NotificationAlert.showAlert(_context, StringValues.COMMON_ERROR, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);

                }
            });
        }
    }

    /**
     * Shows a cancelable dialog: Camera goes to openCameraIntent and Gallary opens the system
     * picker for external images through resultCallbackForGallery. Dismissing the dialog launches
     * nothing, while _imgType keeps the value the button set.
     */
    private void selectImage() {


        new MaterialAlertDialogBuilder(_context)
                .setTitle("Image")
                .setMessage("Choose Image")
                .setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        openCameraIntent();
                    }
                })
                .setNegativeButton("Gallary", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // result of this activity will be passed to resultCallbackForGallery
                        resultCallbackForGallery.launch(intent);
                    }
                })
                .setCancelable(true)
                .show();

        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.choose_from_gallery),
                getString(R.string.app_name)};

    }


    /**
     * Creates an empty .jpg in the app's own external Pictures folder, named "IMG_" plus a
     * timestamp, an underscore and the random digits that createTempFile adds. Locale.ENGLISH
     * keeps the timestamp in ASCII digits. As a side effect it sets imageFilePath, which the
     * camera callback reads.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";

        File storageDir = this.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imageFilePath = image.getAbsolutePath();
        return image;
    }


    /**
     * Launches the camera only when some app handles ACTION_IMAGE_CAPTURE; if none does, or the
     * output file cannot be created, no activity starts, and only the file error shows an alert.
     */
    private void openCameraIntent() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (pictureIntent.resolveActivity(this.getActivity().getPackageManager()) != null) {
            //Create a file to store the image
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                // Error occurred while creating the File
                NotificationAlert.showAlert(_context, StringValues.COMMON_ERROR, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);
            }
            if (photoFile != null) {
                // The authority, package name plus ".fileprovider", must match a FileProvider
                // declared under that authority, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(_context,
                        getActivity().getPackageName() + ".fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT set, the camera writes the full photo into that file instead
                // of returning it in the result intent.
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                resultCallbackForCamera.launch(pictureIntent);

            }
        }
    }

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Only the first row of the DATA column is read. For a single picked image that row is its
        // file path; a provider with no such path gives a copy in the cache folder.
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        // getColumnIndex gives -1 when the provider has no DATA column; that case yields a null
        // path and falls through to the cache copy.
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = column_index < 0 ? null : cursor.getString(column_index);
        return path != null && path.length() > 0 ? path : PickedImages.copyToCache(_context, contentUri);
    }

    /**
     * Scales the bitmap so its longer side equals maxSize and the aspect ratio is kept. Example:
     * 4000x3000 with maxSize 1000 gives ratio 1.333, width 1000 and height 750; 3000x4000 gives
     * ratio 0.75, height 1000 and width 750.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;

        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // The final true asks for bilinear filtering while scaling, which gives smoother edges
        // than nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
