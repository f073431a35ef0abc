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

import com.google.android.material.snackbar.Snackbar;

import d.b.b.e_2;
import d.b.b.m;

import e.b0;
import e.v;
import e.w;

import g.b_2;
import g.d_2;
import g.r;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerRegistrationFragment extends Fragment {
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

    private String adharImagePath;
    private String bankImagePath;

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

    private String adharFilePath;
    private String panFilePath;
    String cameraPermission = Manifest.permission.CAMERA;

    private void setClickListeners() {

        cameraAdharButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission(cameraPermission)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
                adharImageView.setImageResource(R.drawable.user_pic);
                adharImagePath = "";
                pickImage(100, "Select Addhar Details");
            }
        });

        uploadBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankImageView.setImageResource(R.drawable.user_pic);
                bankImagePath = "";
                pickImage(101, "Select Bank Details");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    submitCustomerData();
                }

            }
        });
    }

    private boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (c.g.d.a.a(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                showPermissionRationale(permission);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private void showPermissionRationale(String permission) {
        String txt = "Please Grant Camera Permission from setting";
        if (androidx.core.app.a.j(getActivity(), permission)) {
            txt = "Allow.";
        }
        Toast.makeText(getActivity(), txt, Toast.LENGTH_LONG).show();
        androidx.core.app.a.i(getActivity(), new String[]{permission}, 101);
    }

    private Dialog progressDialog;

    private void submitCustomerData() {
        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.show();

        File file1 = new File(panFilePath);
        b0 requestBody1 = b0.c(v.d("*/*"), file1);
        w.b_2 filePart1 = w.b_2.b("filePanCard", file1.getName(), requestBody1);

        File file2 = new File(adharFilePath);
        b0 requestBody2 = b0.c(v.d("*/*"), file2);
        w.b_2 filePart2 = w.b_2.b("fileAdharCard", file2.getName(), requestBody2);

        b0 extAdharCard = b0.d(v.d("text/plain"), "10001_pan.png");
        b0 extPanCard = b0.d(v.d("text/plain"), "10001_adhar.jpeg");
        b0 CustomerCode = b0.d(v.d("text/plain"), "10001");

        ApiClient.createClient().b(CustomerApi.class)
                .addCustomerFiles(filePart2, filePart1, extAdharCard, extPanCard, CustomerCode)
                .B(new d_2<m>() {
                    @Override
                    public void b(b_2<m> call, r<m> response) {
                        e_2 gson = new e_2();
                        try {
                            JSONObject jObj = new JSONObject(gson.l(response.a()));

                            Toast.makeText(getActivity().getApplicationContext(),
                                    "", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (response == null) {
                            Log.v("Response", response.toString());
                        }

                        progressDialog.dismiss();
                    }

                    @Override
                    public void a(b_2<m> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });

    }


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
        } else if (panFilePath == null || panFilePath.isEmpty()) {
            msg = "Upload Bank Image";
        } else {
            return true;
        }

        Snackbar
                .W(getView(), msg, Snackbar.LENGTH_SHORT)
                .M();

        return false;
    }

    void pickImage(int actionCode, String infoMsg) {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, actionCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            // 100 (gallery) and 102 (camera) fill the first image view
            if (requestCode == 100 || requestCode == 102) {
                Uri selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                panFilePath = cursor.getString(columnIndex);
                adharImageView.setImageBitmap(BitmapFactory.decodeFile(panFilePath));
                cursor.close();
            }

            // 101 (gallery) and 103 (camera) fill the bank image view
            if (requestCode == 101 || requestCode == 103) {
                Uri selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                adharFilePath = cursor.getString(columnIndex);
                bankImageView.setImageBitmap(BitmapFactory.decodeFile(adharFilePath));
                cursor.close();
            }


        } else {
            Toast.makeText(this.getActivity(), "please install file manager", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        bindViews();

        infoTextView.setText(AppConfig.SessionUser.getUserName() + ", " + AppConfig.SessionUser.getCompanyName());
        setClickListeners();
        return rootView;
    }

}
