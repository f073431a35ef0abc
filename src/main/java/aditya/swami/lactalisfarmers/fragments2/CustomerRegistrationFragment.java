/*
 * Collects a farmer's registration form and two document pictures, Aadhaar and bank, then uploads
 * the pictures under the farmer code. Each picture comes from the gallery (request codes 100 and
 * 101) or the camera (102 and 103). onActivityResult resolves the result to a file path, stores it
 * in adharFilePath or bankFilePath and shows it in the matching image view. Submit runs
 * validateForm, which needs every field filled and both paths set, then submitCustomerData sends
 * the two files through CustomerApi.addCustomerFiles behind a progress dialog. Of the text fields,
 * only the farmer code is sent; the rest are checked by validateForm.
 */
package aditya.swami.lactalisfarmers.fragments2;

import aditya.swami.lactalisfarmers.R;
import aditya.swami.lactalisfarmers.api.ApiClient;
import aditya.swami.lactalisfarmers.api.CustomerApi;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerRegistrationFragment extends Fragment {
    /**
     * Inflated layout; bindViews finds every view in it, so it must be set before bindViews runs.
     */
    private View rootView;
    private TextView infoTextView;
    private EditText farmerCodeInput;
    private EditText farmerNameInput;
    private EditText farmerMobileInput;
    private EditText address1Input;
    private EditText address2Input;
    private EditText adharInput;
    private EditText bankAccountInput;
    private EditText ifscInput;

    private Button uploadAdharButton;
    private Button cameraAdharButton;
    private Button uploadBankButton;
    private Button cameraBankButton;

    private Button submitButton;
    private AppCompatImageView adharImageView;
    private AppCompatImageView bankImageView;

    /**
     * Caches the form's views from rootView. onCreateView calls it right after inflating, and
     * every listener and onActivityResult rely on these fields being set.
     */
    private void bindViews() {
        adharImageView = (AppCompatImageView) rootView.findViewById(R.id.imgView);
        bankImageView = (AppCompatImageView) rootView.findViewById(R.id.imgBank);
        infoTextView = (TextView) rootView.findViewById(R.id.text_view_info);
        submitButton = (Button) rootView.findViewById(R.id.button_submit);

        uploadAdharButton = (Button) rootView.findViewById(R.id.button_upload_image_addhar);
        uploadBankButton = (Button) rootView.findViewById(R.id.button_upload_image_bank);

        cameraAdharButton = (Button) rootView.findViewById(R.id.button_upload_image_addhar_camera);
        cameraBankButton = (Button) rootView.findViewById(R.id.button_upload_image_bank_camera);

        farmerCodeInput = (EditText) rootView.findViewById(R.id.edit_text_farmer_code);
        farmerNameInput = (EditText) rootView.findViewById(R.id.edit_text_farmer_name);
        farmerMobileInput = (EditText) rootView.findViewById(R.id.edit_text_farmer_mobile);
        address1Input = (EditText) rootView.findViewById(R.id.edit_text_farmer_address1);
        address2Input = (EditText) rootView.findViewById(R.id.edit_text_farmer_address2);
        adharInput = (EditText) rootView.findViewById(R.id.edit_text_farmer_adhar);
        bankAccountInput = (EditText) rootView.findViewById(R.id.edit_text_farmer_bank_ac);
        ifscInput = (EditText) rootView.findViewById(R.id.edit_text_farmer_bank_ifsc);
    }

    /**
     * Absolute file paths of the chosen pictures. Null before any pick, set to empty when a
     * gallery pick starts, and both must be non-empty for validateForm to pass.
     */
    private String adharFilePath;
    private String bankFilePath;
    String cameraPermission = Manifest.permission.CAMERA;

    /**
     * The request codes passed here are the ones onActivityResult tests, so the two sets must stay
     * in step: 100/102 for Aadhaar, 101/103 for bank.
     */
    private void setClickListeners() {

        cameraAdharButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the camera permission, no capture starts. checkPermission shows a
                // message and asks for the permission, and the user has to tap again once it is
                // granted.
                if (checkPermission(cameraPermission)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity is null when no installed app handles image capture; the tap
                    // then does nothing.
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, 102);
                    }
                }
            }
        });

        cameraBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission(cameraPermission)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, 103);
                    }
                }
            }
        });

        uploadAdharButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old picture and path are cleared before the gallery opens. If the pick is
                // cancelled, the path stays empty and validateForm asks for the Aadhaar image
                // again.
                adharImageView.setImageResource(R.drawable.user_pic);
                adharFilePath = "";
                pickImage(100, "Select Addhar Details");
            }
        });

        uploadBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset for the bank slot, so a cancelled pick leaves bankFilePath empty.
                bankImageView.setImageResource(R.drawable.user_pic);
                bankFilePath = "";
                pickImage(101, "Select Bank Details");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every field and both pictures pass validateForm.
                if (validateForm()) {
                    submitCustomerData();
                }

            }
        });
    }

    /**
     * Runtime permissions exist only from Android M. Below it the install-time grant applies, so
     * true is returned. When the permission is missing, it asks and returns false at once, so the
     * caller never waits for the answer.
     */
    private boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                showPermissionRationale(permission);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The toast text depends on whether Android wants a rationale shown. Either way the permission
     * is requested again, with code 101; the answer goes to the activity's permission callback,
     * not to onActivityResult.
     */
    private void showPermissionRationale(String permission) {
        String txt = "Please Grant Camera Permission from setting";
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            txt = "Allow.";
        }
        Toast.makeText(getActivity(), txt, Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, 101);
    }

    /**
     * Shown by submitCustomerData and dismissed in both Retrofit callbacks; a second submit
     * overwrites this reference with a new dialog.
     */
    private Dialog progressDialog;

    private void submitCustomerData() {
        // requestWindowFeature has to come before setContentView. The transparent window
        // background leaves only the progress_dialog layout visible.
        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.show();

        // addCustomerFiles has no bank slot: the bank picture goes up in the PAN one
        MultipartBody.Part bankPart = CustomerDataUpdateFragment.createFilePart("filePanCard", bankFilePath);
        MultipartBody.Part adharPart = CustomerDataUpdateFragment.createFilePart("fileAdharCard", adharFilePath);

        // The farmer code names both uploads. For code F12, extAdharCard is "F12_adhar" followed
        // by whatever getFileExtension returns for adharFilePath, and extPanCard uses "_pan" with
        // the bank path.
        String farmerCode = farmerCodeInput.getText().toString();
        RequestBody extAdharCard = RequestBody.create(MediaType.parse("text/plain"), farmerCode + "_adhar" + CustomerDataUpdateFragment.getFileExtension(adharFilePath));
        RequestBody extPanCard = RequestBody.create(MediaType.parse("text/plain"), farmerCode + "_pan" + CustomerDataUpdateFragment.getFileExtension(bankFilePath));
        RequestBody customerCode = RequestBody.create(MediaType.parse("text/plain"), farmerCode);

        // A fresh client is built for each submit. enqueue runs the request off the main thread,
        // and Retrofit on Android delivers the callbacks on the main thread.
        ApiClient.createClient().create(CustomerApi.class)
                .addCustomerFiles(adharPart, bankPart, extAdharCard, extPanCard, customerCode)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The Gson body is written back to text and parsed with org.json to read
                        // its message field; a reply without message throws JSONException and
                        // shows the failure snackbar. For an error status the body is null, Gson
                        // writes "null", and parsing that also throws, so HTTP errors end in the
                        // same snackbar.
                        Gson gson = new Gson();
                        try {
                            JSONObject jObj = new JSONObject(gson.toJson(response.body()));

                            Toast.makeText(getActivity().getApplicationContext(),
                                    jObj.getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(getView(), "Failed Server Response", Snackbar.LENGTH_SHORT).show();
                        }

                        if (response == null) {
                            Log.v("Response", response.toString());
                        }

                        // Dismissed after either branch, so an unreadable body still clears the
                        // progress dialog.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network and conversion errors land here; the dialog is closed before the
                        // message appears.
                        progressDialog.dismiss();
                        Snackbar.make(getView(), "Failed Server Response", Snackbar.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Checks fields in on-screen order and stops at the first problem, so only one snackbar
     * appears. The mobile number must be exactly 10 characters: "98765" fails with "Enter Farmer
     * Valid Mobile". Returns true only when every check passes.
     */
    private boolean validateForm() {
        String msg = "";
        if (farmerCodeInput.getText().toString().isEmpty()) {
            msg = "Enter Farmer Code";
        } else if (farmerNameInput.getText().toString().isEmpty()) {
            msg = "Enter Farmer Name";
        } else if (farmerMobileInput.getText().toString().isEmpty()) {
            msg = "Enter Farmer Mobile";
        } else if (farmerMobileInput.getText().toString().length() != 10) {
            msg = "Enter Farmer Valid Mobile";
        } else if (address1Input.getText().toString().isEmpty()) {
            msg = "Enter address 1";
        } else if (address2Input.getText().toString().isEmpty()) {
            msg = "Enter address 2";
        } else if (adharInput.getText().toString().isEmpty()) {
            msg = "Enter Addhar";
        } else if (adharFilePath == null || adharFilePath.isEmpty()) {
            msg = "Upload Addhar Image";
        } else if (bankAccountInput.getText().toString().isEmpty()) {
            msg = "Enter Bank Account";
        } else if (ifscInput.getText().toString().isEmpty()) {
            msg = "Enter Bank IFSC";
        } else if (bankFilePath == null || bankFilePath.isEmpty()) {
            msg = "Upload Bank Image";
        } else {
            return true;
        }

        Snackbar
                .make(getView(), msg, Snackbar.LENGTH_SHORT)
                .show();

        return false;
    }

    /**
     * Opens the gallery's image list. actionCode comes back as requestCode in onActivityResult and
     * decides which slot is filled.
     */
    void pickImage(int actionCode, String infoMsg) {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, actionCode);
    }

    /**
     * The picked picture's address. The camera gives back only a thumbnail, with no address: it is
     * added to the pictures first, so that it is read as a gallery pick is.
     */
    private Uri pictureUri(Intent data) {
        // A gallery pick returns a content URI in getData. A capture started without EXTRA_OUTPUT
        // returns none, only a small Bitmap under the "data" extra.
        if (data.getData() != null) {
            return data.getData();
        }
        // insertImage stores the bitmap in MediaStore and returns its content URI as a string,
        // which the DATA query in onActivityResult then resolves to a file path.
        return Uri.parse(MediaStore.Images.Media.insertImage(
                getActivity().getContentResolver(), (Bitmap) data.getExtras().get("data"), null, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are tested only for a successful result.
        if (resultCode == Activity.RESULT_OK) {

            // 100 (gallery) and 102 (camera) fill the first image view
            if (requestCode == 100 || requestCode == 102) {
                // The first row's DATA column holds the image's file path on storage; validateForm
                // checks that path and the upload reads the file from it.
                Uri selectedImage = pictureUri(data);

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                adharFilePath = cursor.getString(columnIndex);
                adharImageView.setImageBitmap(BitmapFactory.decodeFile(adharFilePath));
                // The cursor is closed only after the path has been read and the bitmap decoded
                // from it.
                cursor.close();
            }

            // 101 (gallery) and 103 (camera) fill the bank image view
            if (requestCode == 101 || requestCode == 103) {
                // Same lookup as the Aadhaar branch, but it fills bankFilePath and bankImageView.
                Uri selectedImage = pictureUri(data);

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                bankFilePath = cursor.getString(columnIndex);
                bankImageView.setImageBitmap(BitmapFactory.decodeFile(bankFilePath));
                cursor.close();
            }


        } else {
            // Shown for every result other than RESULT_OK, including a cancelled pick or capture.
            Toast.makeText(this.getActivity(), "please install file manager", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Order matters: inflate, bindViews, then the info line and the listeners, which use the bound
     * views. AppConfig.currentSession must already hold the signed-in session, because its user id
     * and company name make the info line, e.g. "U01, North Depot".
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        bindViews();

        infoTextView.setText(AppConfig.currentSession.getUserId() + ", " + AppConfig.currentSession.getCompanyName());
        setClickListeners();
        return rootView;
    }

}
