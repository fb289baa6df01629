/*
 * Builds a voter sign-up form with a state picker, name, email and password fields and three
 * photos: a licence, a selfie with the licence and a voter ID. Tapping a photo stores its slot
 * number in _imgType and offers camera or gallery. The matching result launcher then puts the file
 * path into that slot's field and shows a preview. The register button runs validation and then
 * register. register posts a multipart form that holds the text fields, the numeric state id and
 * each photo whose path is set, and on success it passes the activation key and the email to
 * OtpActivity. _imgType and imageFilePath link the picker calls to their later callbacks, so both
 * are saved across activity recreation.
 */
package com.elsatia.safehousevoting.activity;

import android.app.Activity;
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.model.APIError;
import com.elsatia.safehousevoting.model.Party.Party;
import com.elsatia.safehousevoting.model.Registration.RegistrationResponse;
import com.elsatia.safehousevoting.utils.NotificationAlert;
import com.elsatia.safehousevoting.utils.PickedImages;
import com.elsatia.safehousevoting.utils.StringValues;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    ShapeableImageView imgLicence,imgSelfieWithLicence,imgVoterId;
    TextInputEditText txtEmail,txtPassword,txtConfPassword,txtFirstname,txtLastName,txtVoterLicenceId;
    MaterialButton btnRegister,btnBack;
    APIInterface apiInterface;
    List<String> StateName;
    List<Integer> StateId;
    SearchableSpinner spinnerState;
    Uri uri = null;
    /**
     * Maps each state abbreviation to the numeric id sent as the State form field; setArray fills
     * it once in onCreate.
     */
    HashMap<String, Integer> capitalState = new HashMap<String, Integer>();

    int _selectedState = -1;
    /**
     * An empty string means no photo was picked for that slot; register then leaves that file part
     * out.
     */
    String _selectedLicencePaths = "";
    String _selectedSelfie = "";
    String _selectedVoterId = "";
    /**
     * Slot chosen by onClick: 1 is the licence, 2 the selfie, 3 the voter ID, and -1 means nothing
     * chosen yet.
     */
    int _imgType = -1;
    String _selctedImagePath = "";
    /**
     * Set by createImageFile just before the camera starts, then read by the camera callback,
     * which gets no data of its own.
     */
    String imageFilePath;

    String imageBas64Small;
    String imageBas64Big ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().hide();
        apiInterface = APIClient.getClient(getApplicationContext()).create(APIInterface.class);

        imgLicence = findViewById(R.id.imgLicence);
        imgSelfieWithLicence = findViewById(R.id.imgSelfieWithLicence);
        imgVoterId = findViewById(R.id.imgVoterId);
        txtEmail = findViewById(R.id.txtEmail);
        txtPassword = findViewById(R.id.txtPassword);
        txtConfPassword = findViewById(R.id.txtConfPassword);
        txtFirstname = findViewById(R.id.txtFirstName);
        txtLastName = findViewById(R.id.txtLastName);
        txtVoterLicenceId = findViewById(R.id.txtLicenceId);
        btnRegister = findViewById(R.id.btnLogin);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StateName =new ArrayList<>();
        StateId =new ArrayList<>();

        imgLicence.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        imgSelfieWithLicence.setOnClickListener(this);
        imgVoterId.setOnClickListener(this);
        spinnerState = findViewById(R.id.spinnerState);
        // The adapter must be set before any state is restored, because validation reads the
        // spinner selection.
        setArray();
        // Restores the pending camera target when the activity was recreated while the camera app
        // was open.
        if (savedInstanceState != null) {
            imageFilePath = savedInstanceState.getString("imageFilePath");
            _imgType = savedInstanceState.getInt("_imgType", -1);
        }
    }

    /**
     * The camera app may outlive this activity: the file that it writes and the slot that the
     * photo fills come back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageFilePath", imageFilePath);
        outState.putInt("_imgType", _imgType);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing a warning and focusing
     * the field when there is one. ArrayAdapter item ids equal positions, so id 0 is the "Select
     * State" placeholder.
     */
    public boolean validation(){
        if (spinnerState.getSelectedItemId() == 0) {
            NotificationAlert.showAlert(this, StringValues.COMMON_ERROR, StringValues.REGISTRATION_VALIDATION_STATE, StringValues.ALERT_WARNING);
            return false;
        }
        if(txtFirstname.getText().toString().trim().length()<1){
            NotificationAlert.showAlert(this, StringValues.COMMON_ERROR, StringValues.REGISTRATION_VALIDATION_FIRST_NAME, StringValues.ALERT_WARNING);
            txtFirstname.requestFocus();
            return false;
        }
        if(txtLastName.getText().toString().trim().length()<1){
            NotificationAlert.showAlert(this, StringValues.COMMON_ERROR, StringValues.REGISTRATION_VALIDATION_LAST_NAME, StringValues.ALERT_WARNING);
            txtLastName.requestFocus();
            return false;
        }
        if(txtEmail.getText().toString().trim().length()<1){
            NotificationAlert.showAlert(this, StringValues.COMMON_ERROR, StringValues.REGISTRATION_VALIDATION_EMAIL, StringValues.ALERT_WARNING);
            txtEmail.requestFocus();
            return false;
        }
        // Only equality is checked: two empty password fields pass, and the email format is not
        // checked here.
        if(!txtPassword.getText().toString().equals(txtConfPassword.getText().toString())){
            NotificationAlert.showAlert(this, StringValues.COMMON_ERROR, StringValues.REGISTRATION_VALIDATION_PASSWORD, StringValues.ALERT_WARNING);
            txtPassword.requestFocus();
            return false;
        }
        if (spinnerState.getSelectedItemId() == 0) {
            NotificationAlert.showAlert(this, StringValues.COMMON_ERROR, StringValues.REGISTRATION_VALIDATION_STATE, StringValues.ALERT_WARNING);
            return false;
        }
        return true;
    }
    /**
     * Fills the map, then builds the spinner list from its keys sorted alphabetically, under a
     * first "Select State" entry (item id 0) that validation() refuses. Spinner order therefore
     * follows the abbreviation, not the numeric id.
     */
    public void setArray(){

        capitalState.put("AL",1);
        capitalState.put("AK",2);
        capitalState.put("AZ",3);
        capitalState.put("AR",4);
        capitalState.put("CA",5);
        capitalState.put("CO",6);
        capitalState.put("CT",7);
        capitalState.put("DE",8);
        capitalState.put("DC",9);
        capitalState.put("FL",10);
        capitalState.put("GA",11);
        capitalState.put("HI",12);
        capitalState.put("ID",13);
        capitalState.put("IL",14);
        capitalState.put("IN",15);
        capitalState.put("IA",16);
        capitalState.put("KS",17);
        capitalState.put("KY",18);
        capitalState.put("LA",19);
        capitalState.put("ME",20);
        capitalState.put("MD",21);
        capitalState.put("MA",22);
        capitalState.put("MI",23);
        capitalState.put("MN",24);
        capitalState.put("MS",25);
        capitalState.put("MO",26);
        capitalState.put("MT",27);
        capitalState.put("NE",28);
        capitalState.put("NV",29);
        capitalState.put("NH",30);
        capitalState.put("NJ",31);
        capitalState.put("NM",32);
        capitalState.put("NY",33);
        capitalState.put("NC",34);
        capitalState.put("ND",35);
        capitalState.put("OH",36);
        capitalState.put("OK",37);
        capitalState.put("OR",38);
        capitalState.put("PA",39);
        capitalState.put("PR",40);
        capitalState.put("RI",41);
        capitalState.put("SC",42);
        capitalState.put("SD",43);
        capitalState.put("TN",44);
        capitalState.put("TX",45);
        capitalState.put("UT",46);
        capitalState.put("VT",47);
        capitalState.put("VA",48);
        capitalState.put("VI",49);
        capitalState.put("WA",50);
        capitalState.put("WV",51);
        capitalState.put("WI",52);
        capitalState.put("WY",53);

        // HashMap gives no fixed key order, so the names are copied into the list and sorted
        // below.
        Set<String> keys1 = capitalState.keySet();
        for (String key : keys1) {
            StateName.add(key);
        }
        // StateId is filled in the map's own key order; register does not use it and instead looks
        // up the id from the map by the selected name.
        Set<String> keys = capitalState.keySet();
        for (String key : keys) {
            StateId.add(capitalState.get(key));
        }
        Collections.sort(StateName);
        // The placeholder is inserted after sorting, so the real states take positions 1 to 53;
        // for example "AK" sorts before "AL" and sits at position 1.
        StateName.add(0, "Select State");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, StateName);

        spinnerState.setAdapter(arrayAdapter);
    }

    /**
     * Fills the form with fixed sample values; the confirm-password field and the state spinner
     * are left as they are.
     */
    public void testData(){
        txtFirstname.setText("Jane");
        txtLastName.setText("Doe");
        txtEmail.setText("jane.doe@example.com");
        txtPassword.setText("12345678");
        txtVoterLicenceId.setText("Jane-13123");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnLogin:
                if(validation()){
                    register();
                }
                break;
            case R.id.imgLicence:
            case R.id.EditImage:
                _imgType = 1;
                selectImage();
                break;
            case R.id.imgSelfieWithLicence:
            case R.id.EditImageSelfie:
                _imgType = 2;
                selectImage();
                break;
            case R.id.imgVoterId:
            case R.id.EditImageVoterid:
                _imgType = 3;
                selectImage();
                break;
        }
    }
    public void register() {

        // Dismissed in both callbacks; the dialog cannot be cancelled, so the form cannot be sent
        // twice while the request runs.
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();

        // Bodies are built for all three paths, even empty ones, but only non-empty paths are
        // added as parts below; OkHttp reads a file body only when the request is written.
        File fileLicence = new File(_selectedLicencePaths);
        RequestBody fbodyLicence = RequestBody.create(MediaType.parse("multipart/form-data"), fileLicence);

        File fileSelfieWithLicence = new File(_selectedSelfie);
        RequestBody fbodySelfieWithLicence = RequestBody.create(MediaType.parse("multipart/form-data"), fileSelfieWithLicence);

        File fbodyVoterId = new File(_selectedVoterId);
        RequestBody fbVoterId = RequestBody.create(MediaType.parse("multipart/form-data"), fbodyVoterId);

        // register runs only after validation passes, so the selection is a real abbreviation and
        // not the placeholder.
        String selectedState = spinnerState.getSelectedItem().toString();
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);

        mBuilder.addFormDataPart("Email", txtEmail.getText().toString());
        mBuilder.addFormDataPart("Password", txtPassword.getText().toString());
        mBuilder.addFormDataPart("FirstName", txtFirstname.getText().toString());
        mBuilder.addFormDataPart("LastName", txtLastName.getText().toString());
        // The map lookup turns the selected abbreviation into its id, for example "CA" gives 5,
        // sent as the text "5".
        mBuilder.addFormDataPart("State", ""+capitalState.get(spinnerState.getSelectedItem()));
        // These fields are always sent as empty strings.
        mBuilder.addFormDataPart("PartyId", "");
        mBuilder.addFormDataPart("ReferalGuiId", "");
        mBuilder.addFormDataPart("ReferalId", "");
        if (_selectedLicencePaths.length() != 0) {
            mBuilder.addFormDataPart("VoterLicensePhoto", "VoterLicensePhoto.jpg", fbodyLicence);
        }
        if (_selectedSelfie.length() != 0) {
            mBuilder.addFormDataPart("SelfieWithLicense", "SelfieWithLicense.jpg", fbodySelfieWithLicence);
        }
        if (_selectedVoterId.length() != 0) {
            mBuilder.addFormDataPart("VoterIdCard", "fbodyVoterIdCard.jpg", fbVoterId);
        }

        MultipartBody requestBody = mBuilder.build();

        apiInterface.registerUser(requestBody).enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                pDialog.dismiss();
                if (response.code() == 200) {
                    // The activation key is passed on as "user_id", and OtpActivity sends it back
                    // as UserId together with the code.
                    String userId = response.body().getData().getActivationKey();

                    Intent intent = new Intent(RegisterActivity.this, OtpActivity.class);
                    // Finishing removes the form from the back stack, so Back on the code screen
                    // does not reopen it.
                    finish();
                    intent.putExtra("user_id",userId);
                    intent.putExtra("email",txtEmail.getText().toString());
                    startActivity(intent);
                } else {
                    // Non-200 responses are read as an APIError JSON body whose message is shown
                    // to the user, or the common message when the body holds none.
                    String message = APIError.of(response.errorBody()).getMessage();
                    NotificationAlert.showAlert(RegisterActivity.this, StringValues.REGISTRATION_FAILED, message, StringValues.ALERT_ERROR);
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                pDialog.dismiss();
                NotificationAlert.showAlert(RegisterActivity.this, StringValues.REGISTRATION_FAILED, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);
            }
        });

    }
    /**
     * Handles a gallery pick. The content URI is turned into a file path so that register can send
     * it as a File, while the preview loads the URI directly. A cancelled pick leaves the earlier
     * choice as it was, and an _imgType outside 1 to 3 changes nothing.
     */
    ActivityResultLauncher<Intent> resultCallbackForGallery = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();
                        Uri uri = data.getData();
                        if (_imgType == 1) {
                            _selectedLicencePaths = getRealPathFromURI(uri);
                            imgLicence.setImageURI(uri);
                        } else if (_imgType == 2) {
                            _selectedSelfie = getRealPathFromURI(uri);
                            imgSelfieWithLicence.setImageURI(uri);
                        } else if (_imgType == 3) {
                            _selectedVoterId = getRealPathFromURI(uri);
                            imgVoterId.setImageURI(uri);
                        }
                    }
                }
            });
    /**
     * Handles a camera capture. The camera writes the full photo to imageFilePath, which was
     * passed as EXTRA_OUTPUT, so the result intent carries no image. A cancelled capture leaves
     * the slot unchanged and the empty temp file on disk.
     */
    ActivityResultLauncher<Intent> resultCallbackForCamera = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Matrix matrix = new Matrix();
                        try {
                            // Any other orientation, or a read error, leaves the matrix as
                            // identity.
                            ExifInterface ei = new ExifInterface(imageFilePath);
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            switch (orientation) {

                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    matrix.postRotate(180);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    matrix.postRotate(90);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    matrix.postRotate(270);
                                    break;

                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The stored path is that of the compressed copy, not the camera original,
                        // so the smaller file is what register uploads.
                        File file = new File(imageFilePath);
                        File compressImage = Compressor.getDefault(RegisterActivity.this).compressToFile(file);
                        Uri compressedImgUri=Uri.fromFile(compressImage);
                        if(_imgType == 1){
                            _selectedLicencePaths = compressedImgUri.getPath();
                            imgLicence.setImageURI(compressedImgUri);
                        }
                        if(_imgType == 2){
                            _selectedSelfie = compressedImgUri.getPath();
                            imgSelfieWithLicence.setImageURI(compressedImgUri);
                        }
                        if(_imgType ==3){
                            _selectedVoterId = compressedImgUri.getPath();
                            imgVoterId.setImageURI(compressedImgUri);
                        }

                    }
                }
            });

    /**
     * Only offers the two sources; which slot the result fills depends on the _imgType that
     * onClick set before this call.
     */
    private void selectImage() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("Image")
                .setMessage("Choose Image")
                .setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openCameraIntent();
                    }
                })
                .setNegativeButton("Gallary", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //create an intent to gallery app
                        Intent callGalleryIntent = new Intent(Intent.ACTION_PICK , android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        //getting the result of the intent
                        resultCallbackForGallery.launch(callGalleryIntent);

                    }
                })
                .setCancelable(true)
                .show();

        final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.choose_from_gallery), getString(R.string.app_name)};
    }

    /**
     * Makes a unique empty jpg in the app's pictures folder, named with an "IMG_" prefix, a
     * yyyyMMdd_HHmmss timestamp, an underscore and createTempFile's random digits. As a side
     * effect it records the absolute path in imageFilePath, which the camera callback later needs.
     */
    private File createImageFile() throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imageFilePath = image.getAbsolutePath();
        return image;
    }

    private void openCameraIntent() {
        Intent pictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // When no app can handle image capture, the method ends without any message.
        if (pictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            // If the file cannot be created, the capture is skipped with an error message.
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                // Error occurred while creating the File
                NotificationAlert.showAlert(this, StringValues.COMMON_ERROR, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);
            }
            if (photoFile != null) {
                // The camera app cannot write to a plain file path, so the file is shared through
                // a FileProvider URI. That authority must match a provider the app declares.
                Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                resultCallbackForCamera.launch(pictureIntent);
            }
        }
    }

    /**
     * Returns the MediaStore DATA column of the first row, which is the file path behind the
     * content URI. A provider with no such path gives a copy of the picture in the cache folder.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };

        // managedQuery ties the cursor's lifetime to this activity, so it is not closed here.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // Only the first row is read; a content URI for a single image yields one row.
        cursor.moveToFirst();
        String path = column_index < 0 ? null : cursor.getString(column_index);
        return path != null && path.length() > 0 ? path : PickedImages.copyToCache(this, contentUri);
    }
    /**
     * Scales the image so its longer side equals maxSize and keeps the aspect ratio. For example,
     * 4000x3000 with maxSize 1000 gives a ratio of 1.333 and a size of 1000x750, and 3000x4000
     * gives 750x1000. A square image has ratio 1, takes the else branch and becomes maxSize on
     * both sides. Smaller images are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
    /**
     * Shows the same cannot-cancel "Please Wait" progress dialog that register and getPartyList
     * create for themselves.
     */
    public void showProgress(){
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Fetches the party list in the background behind a progress dialog, which is dismissed on
     * every path.
     */
    public void getPartyList(){
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();

        apiInterface.getPartys().enqueue(new Callback<Party>() {
            @Override
            public void onResponse(Call<Party> call, Response<Party> response) {
                pDialog.dismiss();
                Party partyResponse = response.body();
                // Shows the HTTP status code as a toast, for example "200", before the status is
                // checked.
                Toast.makeText(getApplicationContext(),""+response.code(),Toast.LENGTH_LONG).show();
                if(response.code()==200){
                    partyResponse.getData();
                }
                else {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Party> call, Throwable t) {
                pDialog.dismiss();
            }
        });
    }
}
