/*
 * Runs a two-stage screen for looking up a customer by code and then updating that customer's
 * document numbers and document images. A check tap calls searchCustomer, whose callback passes a
 * status-200 record to onCustomerLoaded; that method copies the record into the shared customer
 * field and calls populateViews to show the update stage. Each upload button opens the gallery
 * through resetImage, and onActivityResult stores the chosen file path in that document's path
 * field. A submit tap copies the edited text into customer through readEditedFields, then
 * submitUpdate builds a multipart request from customer and the six paths. The search and the
 * submit share one progressDialog field.
 */
package aditya.swami.lactalisfarmers.fragments2;

import aditya.swami.lactalisfarmers.R;
import aditya.swami.lactalisfarmers.api.ApiClient;
import aditya.swami.lactalisfarmers.api.CustomerApi;
import aditya.swami.lactalisfarmers.model.CustomerRecord;
import aditya.swami.lactalisfarmers.network.NetworkChecker;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.snackbar.Snackbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDataUpdateFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Inflated in onCreateView; bindViews looks up every other view through it, so it must be set
     * first.
     */
    private View rootView;
    private Button checkButton, submitButton, uploadAdharButton, uploadPanButton, uploadBankButton,
            uploadFssiButton, uploadGstButton, uploadOtherButton;
    private AppCompatImageView adharImage, panImage, bankImage, fssiImage, gstImage, otherImage;
    private TextView infoText, customerInfoText, adharStatusText, panStatusText, bankStatusText,
            fssiStatusText, gstStatusText, otherStatusText;
    private EditText customerCodeEdit, adharEdit, panEdit, bankEdit, fssiEdit, gstEdit, otherEdit;
    private LinearLayout findCustomerLayout, updateCustomerLayout;
    /**
     * Set to null by a check tap and rebuilt by onCustomerLoaded. The update stage reads and edits
     * this copy, and submitUpdate sends it. The upload buttons read its status getters.
     */
    private CustomerRecord customer;
    private Spinner otherSpinner;
    /**
     * Shared by searchCustomer and submitUpdate. Each network callback dismisses whatever dialog
     * the field holds at that moment.
     */
    private Dialog progressDialog;
    /**
     * Each path holds null after a customer loads, "" after resetImage, or a file path after a
     * successful pick. createFilePart and submitUpdate treat null and "" the same way: no new file
     * for that document.
     */
    private String adharPath, panPath, bankPath, fssiPath, gstPath, otherPath;

    /**
     * Request codes 100 to 105 map to adhar, pan, bank, fssi, gst and other. onActivityResult uses
     * the same mapping. The preview goes back to the placeholder and the path becomes "" before
     * the picker opens. If the pick is then cancelled, that document stays empty and is sent
     * without a file. An unmatched code resets nothing but still opens the picker.
     */
    private void resetImage(int requestCode) {

        switch (requestCode) {

            case 100:
                adharImage.setImageResource(R.drawable.user_pic);
                adharPath = "";
                break;
            case 101:
                panImage.setImageResource(R.drawable.user_pic);
                panPath = "";
                break;
            case 102:
                bankImage.setImageResource(R.drawable.user_pic);
                bankPath = "";
                break;
            case 103:
                fssiImage.setImageResource(R.drawable.user_pic);
                fssiPath = "";
                break;
            case 104:
                gstImage.setImageResource(R.drawable.user_pic);
                gstPath = "";
                break;
            case 105:
                otherImage.setImageResource(R.drawable.user_pic);
                otherPath = "";
                break;
        }

        openGalleryPicker(requestCode, "Select Addhar Details");

    }

    /**
     * Shown only when the document's status is 1. Yes dismisses the dialog and runs resetImage,
     * which discards the current preview and path and opens the picker. Cancel only dismisses,
     * leaving everything unchanged. Any exception while building the dialog is caught and ignored,
     * so no dialog appears.
     */
    private void showReuploadDialog(final int requestCode) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialod_alert_yes_no);
            String headerTitle = "Caution!";
            dialog.setTitle(headerTitle);
            dialog.setCancelable(true);

            dialog.show();

            Button button_yes, button_no;
            TextView alertMessage;
            button_yes = (Button) dialog.findViewById(R.id.alert_message_yes);
            button_no = (Button) dialog.findViewById(R.id.alert_message_no);
            alertMessage = (TextView) dialog.findViewById(R.id.alert_message);
            alertMessage.setText("Data Already Uploaded\nDo you want to add again?");
            button_yes.setText("Yes");
            button_no.setText("Cancel");


            button_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    resetImage(requestCode);
                }
            });

            button_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends the entered code and a role-based credit limit to getCustomerDetails. A status of 200
     * in the body hands the record to onCustomerLoaded. Any other status shows the server's
     * message in an Ok-only dialog.
     */
    private void searchCustomer() {

        String customerCode = customerCodeEdit.getText().toString();

        // An empty code shows a snackbar and returns before any dialog is created or any request
        // is made.
        if (customerCode.isEmpty()) {
            Snackbar.make(getView(), "Enter Customer Code", Snackbar.LENGTH_SHORT).show();
            return;
        }

        try {

            Log.v("key_tag", "dialog initiated");
            // Stored in the field rather than a local so the asynchronous callbacks below can
            // dismiss it.
            progressDialog = new Dialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.show();
            Log.v("key_tag", "dialog generated");

            // check network here
            boolean isConnected = new NetworkChecker().isNetworkAvailable(getActivity());
            if (isConnected) {

                Log.v("key_tag", "Internet Established");

                // The limit is chosen from the upper-cased user id, and later matches overwrite
                // earlier ones. For example, "pran01" contains both "AN" and "PR", so 6000 is
                // replaced by 7000. An id matching none of the three sends "". onCustomerLoaded
                // repeats the same rules as a number.
                String creditLimit = "";

                if (AppConfig.currentSession.getUserId().toUpperCase().contains("AN")) {
                    creditLimit = "6000";
                }
                if (AppConfig.currentSession.getUserId().toUpperCase().contains("TM")) {
                    creditLimit = "1000";
                }
                if (AppConfig.currentSession.getUserId().toUpperCase().contains("PR")) {
                    creditLimit = "7000";
                }

                // The user id goes here exactly as stored, not upper-cased.
                ApiClient.createClient().create(CustomerApi.class).getCustomerDetails(AppConfig.currentSession.getUserId(),
                        customerCode,
                        creditLimit).enqueue(new Callback<CustomerRecord>() {
                    @Override
                    public void onFailure(Call<CustomerRecord> call, Throwable t) {

                        // Dismissed before the snackbar so the progress overlay does not stay over
                        // the message.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        Snackbar.make(getView(), "Failed Server Response", Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<CustomerRecord> call, Response<CustomerRecord> response) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (response != null) {

                            try {
                                CustomerRecord record = response.body();

                                // A response with no body returns silently after the progress
                                // dialog is dismissed.
                                if (record == null)
                                    return;

                                int serverStatus = record.getStatus();
                                Log.v("key_tag", serverStatus + " server status");

                                // The success test is the status field inside the body, not the
                                // HTTP response code.
                                if (serverStatus == 200) {
                                    // success
                                    onCustomerLoaded(record);

                                } else {
                                    // error
                                    Log.v("key_tag", record.getMessage() + " server msg");
                                    try {
                                        final Dialog dialog = new Dialog(getActivity());
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.dialod_alert_yes_no);
                                        String headerTitle = "Caution!";
                                        dialog.setTitle(headerTitle);
                                        dialog.setCancelable(true);

                                        dialog.show();

                                        Button button_yes, button_no;
                                        TextView alertMessage;
                                        button_yes = (Button) dialog.findViewById(R.id.alert_message_yes);
                                        button_no = (Button) dialog.findViewById(R.id.alert_message_no);
                                        alertMessage = (TextView) dialog.findViewById(R.id.alert_message);
                                        // The server's own message is shown. The Cancel button is
                                        // hidden, so Ok is the only way to close the dialog apart
                                        // from cancelling it.
                                        alertMessage.setText(record.getMessage());
                                        button_yes.setText("Ok");
                                        button_no.setText("Cancel");
                                        button_no.setVisibility(View.GONE);

                                        button_yes.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                dialog.dismiss();
                                            }
                                        });

                                        button_no.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                dialog.dismiss();
                                            }
                                        });
                                    } catch (Exception e) {

                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

            } else {
                Snackbar.make(getView(), "No Internet Connection", Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Snackbar.make(getView(), e.getMessage().toString(), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches to the update stage and fills it from customer, which must already be set by
     * onCustomerLoaded. A text field is written only when the stored value is non-empty; otherwise
     * it stays empty, as onCustomerLoaded left it.
     */
    private void populateViews() {

        findCustomerLayout.setVisibility(View.GONE);
        updateCustomerLayout.setVisibility(View.VISIBLE);

        // For example, code "C12" and name "Ravi" give "Customer - C12,Ravi".
        String custInfo = "Customer - " + customer.getCustomerCode() + "," + customer.getCustomerName();
        customerInfoText.setText(custInfo);

        // The spinner's entries must follow the positions returned by getTypeCode. An unknown
        // category selects position 0.
        otherSpinner.setSelection(getTypeCode(customer.getCategory()));

        if (!customer.getAdhar().isEmpty())
            adharEdit.setText(customer.getAdhar());
        if (!customer.getPan().isEmpty())
            panEdit.setText(customer.getPan());
        if (!customer.getBank().isEmpty())
            bankEdit.setText(customer.getBank());
        if (!customer.getFssi().isEmpty())
            fssiEdit.setText(customer.getFssi());
        if (!customer.getGst().isEmpty())
            gstEdit.setText(customer.getGst());
        if (!customer.getOther().isEmpty())
            otherEdit.setText(customer.getOther());

        // A status of 0 means nothing uploaded and shows red. Any other value counts as uploaded
        // and shows green. This branch also loads the stored image when its path is non-empty. The
        // same block repeats below for pan, bank, fssi, gst and other.
        if (customer.getAdharStatus() == 0) {
            adharStatusText.setText("Not Uploaded");
            adharStatusText.setTextColor(getResources().getColor(R.color.material_red_500));
        } else {
            adharStatusText.setText("Data Uploaded");
            adharStatusText.setTextColor(getResources().getColor(R.color.material_green_500));
            if (!customer.getAdharImageUrl().isEmpty()) {

                // The stored value is a path relative to ApiClient's image base URL and is
                // appended to it.
                String downloadUrl = ApiClient.getImageBaseUrl() + customer.getAdharImageUrl();
                RequestCreator pr = Picasso.with(getActivity()).load(downloadUrl);
                // Both the memory and the network cache are bypassed, so the image is fetched from
                // the server on every load. If the load fails, the error drawable is shown in
                // place of the image.
                pr.memoryPolicy(MemoryPolicy.NO_CACHE);
                pr.networkPolicy(NetworkPolicy.NO_CACHE);
                pr.error(R.drawable.error);
                pr.into(adharImage);
            }
        }
        if (customer.getPanStatus() == 0) {
            panStatusText.setText("Not Uploaded");
            panStatusText.setTextColor(getResources().getColor(R.color.material_red_500));
        } else {
            panStatusText.setText("Data Uploaded");
            panStatusText.setTextColor(getResources().getColor(R.color.material_green_500));
            if (!customer.getPanImageUrl().isEmpty()) {

                String downloadUrl = ApiClient.getImageBaseUrl() + customer.getPanImageUrl();
                RequestCreator pr = Picasso.with(getActivity()).load(downloadUrl);
                pr.memoryPolicy(MemoryPolicy.NO_CACHE);
                pr.networkPolicy(NetworkPolicy.NO_CACHE);
                pr.error(R.drawable.error);
                pr.into(panImage);
            }
        }
        if (customer.getBankStatus() == 0) {
            bankStatusText.setText("Not Uploaded");
            bankStatusText.setTextColor(getResources().getColor(R.color.material_red_500));
        } else {
            bankStatusText.setText("Data Uploaded");
            bankStatusText.setTextColor(getResources().getColor(R.color.material_green_500));
            if (!customer.getBankImageUrl().isEmpty()) {

                String downloadUrl = ApiClient.getImageBaseUrl() + customer.getBankImageUrl();
                RequestCreator pr = Picasso.with(getActivity()).load(downloadUrl);
                pr.memoryPolicy(MemoryPolicy.NO_CACHE);
                pr.networkPolicy(NetworkPolicy.NO_CACHE);
                pr.error(R.drawable.error);
                pr.into(bankImage);
            }
        }
        if (customer.getFssiStatus() == 0) {
            fssiStatusText.setText("Not Uploaded");
            fssiStatusText.setTextColor(getResources().getColor(R.color.material_red_500));
        } else {
            fssiStatusText.setText("Data Uploaded");
            fssiStatusText.setTextColor(getResources().getColor(R.color.material_green_500));
            if (!customer.getFssiImageUrl().isEmpty()) {

                String downloadUrl = ApiClient.getImageBaseUrl() + customer.getFssiImageUrl();
                RequestCreator pr = Picasso.with(getActivity()).load(downloadUrl);
                pr.memoryPolicy(MemoryPolicy.NO_CACHE);
                pr.networkPolicy(NetworkPolicy.NO_CACHE);
                pr.error(R.drawable.error);
                pr.into(fssiImage);
            }
        }
        if (customer.getGstStatus() == 0) {
            gstStatusText.setText("Not Uploaded");
            gstStatusText.setTextColor(getResources().getColor(R.color.material_red_500));
        } else {
            gstStatusText.setText("Data Uploaded");
            gstStatusText.setTextColor(getResources().getColor(R.color.material_green_500));
            if (!customer.getGstImageUrl().isEmpty()) {

                String downloadUrl = ApiClient.getImageBaseUrl() + customer.getGstImageUrl();
                RequestCreator pr = Picasso.with(getActivity()).load(downloadUrl);
                pr.memoryPolicy(MemoryPolicy.NO_CACHE);
                pr.networkPolicy(NetworkPolicy.NO_CACHE);
                pr.error(R.drawable.error);
                pr.into(gstImage);
            }
        }
        if (customer.getOtherStatus() == 0) {
            otherStatusText.setText("Not Uploaded");
            otherStatusText.setTextColor(getResources().getColor(R.color.material_red_500));
        } else {
            otherStatusText.setText("Data Uploaded");
            otherStatusText.setTextColor(getResources().getColor(R.color.material_green_500));
            if (!customer.getOtherImageUrl().isEmpty()) {

                String downloadUrl = ApiClient.getImageBaseUrl() + customer.getOtherImageUrl();
                RequestCreator pr = Picasso.with(getActivity()).load(downloadUrl);
                pr.memoryPolicy(MemoryPolicy.NO_CACHE);
                pr.networkPolicy(NetworkPolicy.NO_CACHE);
                pr.error(R.drawable.error);
                pr.into(otherImage);
            }
        }
    }

    /**
     * Runs only for a status-200 record. The new customer object is built field by field, so a
     * field added to CustomerRecord is not carried over unless a setter call is added here. Any
     * exception here, including one from populateViews, is printed and the screen stays on the
     * find stage.
     */
    private void onCustomerLoaded(CustomerRecord record) {

        // A fresh object replaces any earlier customer, so nothing is shared with the response
        // body.
        customer = new CustomerRecord();

        try {
            customer.setId(record.getId());
            customer.setRegistrationDate(record.getRegistrationDate());
            customer.setCustomerName(record.getCustomerName());
            customer.setCustomerCode(record.getCustomerCode());
            customer.setPan(record.getPan());
            customer.setAdhar(record.getAdhar());
            customer.setFssi(record.getFssi());
            customer.setGst(record.getGst());
            customer.setBank(record.getBank());
            customer.setOther(record.getOther());
            customer.setPanImageUrl(record.getPanImageUrl());
            customer.setAdharImageUrl(record.getAdharImageUrl());
            customer.setFssiImageUrl(record.getFssiImageUrl());
            customer.setGstImageUrl(record.getGstImageUrl());
            customer.setBankImageUrl(record.getBankImageUrl());
            customer.setOtherImageUrl(record.getOtherImageUrl());
            customer.setPhone(record.getPhone());
            customer.setAdharStatus(record.getAdharStatus());
            customer.setPanStatus(record.getPanStatus());
            customer.setBankStatus(record.getBankStatus());
            customer.setFssiStatus(record.getFssiStatus());
            customer.setGstStatus(record.getGstStatus());
            customer.setOtherStatus(record.getOtherStatus());
            customer.setCategory(record.getCategory());
            // Nothing picked or typed for the customer before carries over to this one
            adharPath = panPath = bankPath = fssiPath = gstPath = otherPath = null;
            // Cleared before populateViews because that method writes only non-empty values.
            // Without this, a field left blank for the new customer would still show the previous
            // customer's text.
            for (EditText edit : new EditText[]{adharEdit, panEdit, bankEdit, fssiEdit, gstEdit, otherEdit}) {
                edit.setText("");
            }

            // Same rules as in searchCustomer: "AN" gives 6000, "TM" gives 1000 and "PR" gives
            // 7000, with the last match winning. If none matches, no setter is called here.
            if (AppConfig.currentSession.getUserId().toUpperCase().contains("AN")) {
                customer.setCreditLimit(6000);
            }
            if (AppConfig.currentSession.getUserId().toUpperCase().contains("TM")) {
                customer.setCreditLimit(1000);
            }
            if (AppConfig.currentSession.getUserId().toUpperCase().contains("PR")) {
                customer.setCreditLimit(7000);
            }

            // Called last so that every field, the cleared paths and the credit limit are in place
            // before the views read them.
            populateViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // spinner position for the category; position 0 means none selected
    private int getTypeCode(String type) {
        // Matching is exact and case-sensitive, so "company" returns 0. A switch on a null String
        // throws NullPointerException.
        switch (type) {
            case "Individual":
                return 1;

            case "AOP/Trust etc":
                return 2;

            case "Partnership firm":
                return 3;

            case "Company":
                return 4;

        }


        return 0;
    }

    /**
     * Returns everything from the last dot on, dot included, e.g. "/sdcard/DCIM/IMG_1.jpg" gives
     * ".jpg". A null path, or a file name with no dot, gives "".
     */
    static String getFileExtension(String filePath) {

        String extension = "";

        // The dot must come after the last slash. For example, "/sd.card/IMG" gives "" because the
        // dot's index 3 is before the slash's index 8, so a dot in a directory name is not taken
        // for an extension.
        if (filePath != null && filePath.lastIndexOf(".") > filePath.lastIndexOf("/")) {
            extension = filePath.substring(filePath.lastIndexOf("."));
        }
        return extension;
    }

    /**
     * A null or empty path (a cancelled pick) gives a null part, so that document is sent without a
     * file. Otherwise the part uses imageParam as its field name and the file's last path segment
     * as its file name, e.g. ("fileAdharCard", "/sdcard/DCIM/IMG_1.jpg") gives file name IMG_1.jpg.
     */
    static MultipartBody.Part createFilePart(String imageParam, String imagePath) {

        MultipartBody.Part filePart = null;

        if (imagePath != null && !imagePath.isEmpty()) {
            File file = new File(imagePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
            filePart = MultipartBody.Part.createFormData(imageParam, file.getName(), requestFile);
        }

        return filePart;
    }

    /**
     * Builds one multipart request from record, the six path fields and the spinner. Each document
     * sends a file part, a new file name, a number, a status and a name field. On a success reply,
     * a dialog returns the screen to the find stage. On failure, the progress dialog is dismissed
     * and nothing else is shown.
     */
    private void submitUpdate(CustomerRecord record) {
        // get entered values , file paths


        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.show();

        int selPos = otherSpinner.getSelectedItemPosition();

        // Position 0 is the "none" entry, so the category is sent as "" unless a real entry is
        // selected.
        record.setCategory("");

        if (selPos > 0) {
            record.setCategory(otherSpinner.getSelectedItem().toString());
        }

        // A null part means no new file for that document. Field names such as "fileAdharCard" are
        // the names the request carries for each file.
        MultipartBody.Part adharFile = createFilePart("fileAdharCard", adharPath);
        MultipartBody.Part panFile = createFilePart("filePanCard", panPath);
        MultipartBody.Part bankFile = createFilePart("fileBank", bankPath);
        MultipartBody.Part fssiFile = createFilePart("fileFSSI", fssiPath);
        MultipartBody.Part gstFile = createFilePart("fileGST", gstPath);
        MultipartBody.Part otherFile = createFilePart("fileOther", otherPath);

        // Each name defaults to the stored image path, so a document with no new pick keeps its
        // existing server file name.
        RequestBody panName = RequestBody.create(MediaType.parse("text/plain"), record.getPanImageUrl());
        RequestBody adharName = RequestBody.create(MediaType.parse("text/plain"), record.getAdharImageUrl());
        RequestBody fssiName = RequestBody.create(MediaType.parse("text/plain"), record.getFssiImageUrl());
        RequestBody gstName = RequestBody.create(MediaType.parse("text/plain"), record.getGstImageUrl());
        RequestBody bankName = RequestBody.create(MediaType.parse("text/plain"), record.getBankImageUrl());
        RequestBody otherName = RequestBody.create(MediaType.parse("text/plain"), record.getOtherImageUrl());

        // The new name stays null unless a file was picked. For example, customer "C12" and path
        // "/sdcard/IMG_1.jpg" give "C12_ADHAR.jpg". The name field is switched to that new name
        // when no image path is stored or the stored path differs from the local path. The same
        // rule repeats for pan, bank, fssi, gst and other.
        RequestBody adharNewName = null;
        if (adharPath != null && !adharPath.isEmpty()) {
            adharNewName = RequestBody.create(MediaType.parse("text/plain"), record.getCustomerCode() + "_ADHAR" + getFileExtension(adharPath));

            if (record.getAdharImageUrl().isEmpty()
                    || !record.getAdharImageUrl().contentEquals(adharPath)) {
                adharName = adharNewName;
            }
        }

        RequestBody panNewName = null;
        if (panPath != null && !panPath.isEmpty()) {
            panNewName = RequestBody.create(MediaType.parse("text/plain"), record.getCustomerCode() + "_PAN" + getFileExtension(panPath));

            if (record.getPanImageUrl().isEmpty()
                    || !record.getPanImageUrl().contentEquals(panPath)) {
                panName = panNewName;
            }
        }

        RequestBody bankNewName = null;
        if (bankPath != null && !bankPath.isEmpty()) {
            bankNewName = RequestBody.create(MediaType.parse("text/plain"), record.getCustomerCode() + "_BANK" + getFileExtension(bankPath));

            if (record.getBankImageUrl().isEmpty()
                    || !record.getBankImageUrl().contentEquals(bankPath)) {
                bankName = bankNewName;
            }
        }

        RequestBody fssiNewName = null;
        if (fssiPath != null && !fssiPath.isEmpty()) {
            fssiNewName = RequestBody.create(MediaType.parse("text/plain"), record.getCustomerCode() + "_FSSI" + getFileExtension(fssiPath));

            if (record.getFssiImageUrl().isEmpty()
                    || !record.getFssiImageUrl().contentEquals(fssiPath)) {
                fssiName = fssiNewName;
            }
        }

        RequestBody gstNewName = null;
        if (gstPath != null && !gstPath.isEmpty()) {
            gstNewName = RequestBody.create(MediaType.parse("text/plain"), record.getCustomerCode() + "_GST" + getFileExtension(gstPath));

            if (record.getGstImageUrl().isEmpty()
                    || !record.getGstImageUrl().contentEquals(gstPath)) {
                gstName = gstNewName;
            }
        }

        RequestBody otherNewName = null;
        if (otherPath != null && !otherPath.isEmpty()) {
            otherNewName = RequestBody.create(MediaType.parse("text/plain"), record.getCustomerCode() + "_OTHER" + getFileExtension(otherPath));

            if (record.getOtherImageUrl().isEmpty()
                    || !record.getOtherImageUrl().contentEquals(otherPath)) {
                otherName = otherNewName;
            }
        }

        // The limit set by onCustomerLoaded is turned into text by string concatenation.
        RequestBody creditLimit = RequestBody.create(MediaType.parse("text/plain"), "" + record.getCreditLimit());
        // These numbers come from readEditedFields, which runs just before this method, so they
        // match the text boxes at the time of the tap.
        RequestBody pan = RequestBody.create(MediaType.parse("text/plain"), record.getPan());
        RequestBody adhar = RequestBody.create(MediaType.parse("text/plain"), record.getAdhar());
        RequestBody fssi = RequestBody.create(MediaType.parse("text/plain"), record.getFssi());
        RequestBody gst = RequestBody.create(MediaType.parse("text/plain"), record.getGst());
        RequestBody bank = RequestBody.create(MediaType.parse("text/plain"), record.getBank());
        RequestBody other = RequestBody.create(MediaType.parse("text/plain"), record.getOther());

        RequestBody customerCode = RequestBody.create(MediaType.parse("text/plain"), record.getCustomerCode());

        RequestBody customerCategory = RequestBody.create(MediaType.parse("text/plain"), record.getCategory());

        // Sent in upper case here, while getCustomerDetails receives the session exactly as stored.
        String session = AppConfig.currentSession.getUserId().toUpperCase();

        RequestBody empSession = RequestBody.create(MediaType.parse("text/plain"),
                session);

        // The order of these arguments must match the parameter order of
        // CustomerApi.addCustomerData exactly. Many of them share a type, so swapping two (for
        // example panName and adharName) still compiles but sends values under the wrong field.
        ApiClient.createClient().create(CustomerApi.class).addCustomerData(adharFile, panFile,
                bankFile, fssiFile, gstFile, otherFile,
                adharNewName, panNewName, bankNewName, fssiNewName, gstNewName, otherNewName,
                creditLimit, pan, adhar, fssi, gst, bank, other,
                empSession, customerCode,
                record.getAdharStatus(), record.getPanStatus(),
                record.getBankStatus(), record.getFssiStatus(),
                record.getGstStatus(), record.getOtherStatus(),
                panName, adharName, fssiName, gstName, bankName, otherName,
                customerCategory).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // The Gson body is turned back into a string so org.json can read it. A null
                    // body becomes "null", which JSONObject rejects with a JSONException. That
                    // exception is caught below, so no dialog is shown.
                    String jsonResponse = new Gson().toJson(response.body());

                    JSONObject jsonObject = new JSONObject(jsonResponse);

                    // Both keys are required: getString throws JSONException when either "error"
                    // or "message" is missing. The message value itself is not used.
                    String responseError = jsonObject.getString("error");
                    jsonObject.getString("message");

                    // The check is case-insensitive, so "no", "No" and "NONE" all count as
                    // success. A value without "NO" leaves the screen as it is, with no message
                    // shown.
                    if (responseError.toUpperCase().contains("NO")) {

                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setContentView(R.layout.layout_success);
                        // Not cancelable, so the Ok button is the only way out. That button is
                        // also what switches the screen back to the find stage.
                        dialog.setCancelable(false);
                        dialog.show();
                        final Button okButton = (Button) dialog.findViewById(R.id.progress_dialog_custom_button_ok);
                        final TextView textView = (TextView) dialog.findViewById(R.id.layout_success_text_view_info);
                        textView.setText("Customer Updated Successfully");

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                                // Only the layouts are switched. customer and the path fields keep
                                // their values until the next check tap and load.
                                findCustomerLayout.setVisibility(View.VISIBLE);
                                updateCustomerLayout.setVisibility(View.GONE);

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (response == null) {
                    Log.v("Response", response.toString());
                }
            }
        });
    }

    /**
     * Must run before submitUpdate, which reads these values from customer. An empty box sets "",
     * which is then sent as an empty number.
     */
    private void readEditedFields() {
        customer.setAdhar(adharEdit.getText().toString());
        customer.setPan(panEdit.getText().toString());
        customer.setBank(bankEdit.getText().toString());
        customer.setFssi(fssiEdit.getText().toString());
        customer.setGst(gstEdit.getText().toString());
        customer.setOther(otherEdit.getText().toString());
    }

    /**
     * Needs rootView to be inflated. Every field used by setListeners, populateViews and the
     * callbacks is assigned here, so this must run before setListeners.
     */
    private void bindViews() {
        infoText = (TextView) rootView.findViewById(R.id.text_view_info);
        customerInfoText = (TextView) rootView.findViewById(R.id.text_view_customer_info);
        findCustomerLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_find_customer);
        updateCustomerLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_update_customer);
        customerCodeEdit = (EditText) rootView.findViewById(R.id.edit_text_customer_code);
        checkButton = (Button) rootView.findViewById(R.id.button_check_customer_data);
        submitButton = (Button) rootView.findViewById(R.id.button_submit_customer_data);
        adharImage = (AppCompatImageView) rootView.findViewById(R.id.imgAdhar);
        uploadAdharButton = (Button) rootView.findViewById(R.id.button_upload_image_addhar);
        adharEdit = (EditText) rootView.findViewById(R.id.edit_text_farmer_adhar);
        panImage = (AppCompatImageView) rootView.findViewById(R.id.imgPan);
        uploadPanButton = (Button) rootView.findViewById(R.id.button_upload_image_pan);
        panEdit = (EditText) rootView.findViewById(R.id.edit_text_farmer_pan);
        bankImage = (AppCompatImageView) rootView.findViewById(R.id.imgBank);
        uploadBankButton = (Button) rootView.findViewById(R.id.button_upload_image_bank);
        bankEdit = (EditText) rootView.findViewById(R.id.edit_text_farmer_bank);
        fssiImage = (AppCompatImageView) rootView.findViewById(R.id.imgFSSI);
        uploadFssiButton = (Button) rootView.findViewById(R.id.button_upload_image_fssi);
        fssiEdit = (EditText) rootView.findViewById(R.id.edit_text_farmer_fssi);
        gstImage = (AppCompatImageView) rootView.findViewById(R.id.imgGST);
        uploadGstButton = (Button) rootView.findViewById(R.id.button_upload_image_gst);
        gstEdit = (EditText) rootView.findViewById(R.id.edit_text_farmer_gst);
        otherImage = (AppCompatImageView) rootView.findViewById(R.id.imgOther);
        uploadOtherButton = (Button) rootView.findViewById(R.id.button_upload_image_other);
        otherEdit = (EditText) rootView.findViewById(R.id.edit_text_farmer_other);

        adharStatusText = (TextView) rootView.findViewById(R.id.text_view_adhar);
        panStatusText = (TextView) rootView.findViewById(R.id.text_view_pan);
        bankStatusText = (TextView) rootView.findViewById(R.id.text_view_bank);
        fssiStatusText = (TextView) rootView.findViewById(R.id.text_view_fssi);
        gstStatusText = (TextView) rootView.findViewById(R.id.text_view_gst);
        otherStatusText = (TextView) rootView.findViewById(R.id.text_view_other);


        otherSpinner = (Spinner) rootView.findViewById(R.id.spin_other);
    }

    private void setListeners() {

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is hidden for 1000 ms, so a second tap within that time cannot start
                // another request.
                submitButton.setVisibility(View.INVISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setVisibility(View.VISIBLE);
                    }
                }, 1000);

                // Copies the text boxes into customer before the request is built from it.
                readEditedFields();

                submitUpdate(customer);

            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkButton.setVisibility(View.INVISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkButton.setVisibility(View.VISIBLE);
                    }
                }, 1000);

                // Clears the previous customer before the new search. customer is rebuilt only by
                // a status-200 response.
                customer = null;

                searchCustomer();

            }
        });

        uploadAdharButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // if it is uploaded then reupload else fill again

                if(customer.getAdharStatus() == 1) {
                    showReuploadDialog(100);
                }
                else {
                    resetImage(100);
                }

            }
        });

        uploadPanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(customer.getPanStatus() == 1) {
                    showReuploadDialog(101);
                }
                else {
                    resetImage(101);
                }
            }
        });

        uploadBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(customer.getBankStatus() == 1) {
                    showReuploadDialog(102);
                }
                else {
                    resetImage(102);
                }
            }
        });

        uploadFssiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(customer.getFssiStatus() == 1) {
                    showReuploadDialog(103);
                }
                else {
                    resetImage(103);
                }
            }
        });

        uploadGstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(customer.getGstStatus() == 1) {
                    showReuploadDialog(104);
                }
                else {
                    resetImage(104);
                }

            }
        });

        uploadOtherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(customer.getOtherStatus() == 1) {
                    showReuploadDialog(105);
                }
                else {
                    resetImage(105);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick changes nothing. After resetImage, this leaves that document
        // with the placeholder and a path of "".
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The DATA column is read as a file-system path. That string is what createFilePart
            // later opens and what getFileExtension parses.
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = null;
            // The request codes match those in resetImage. For a code outside 100 to 105, nothing
            // is read or shown, but the cursor is still closed.
            switch (requestCode) {
                case 100:
                    picturePath = cursor.getString(columnIndex);
                    adharPath = picturePath;
                    // The whole file is decoded at full size for the preview.
                    adharImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                    break;
                case 101:
                    picturePath = cursor.getString(columnIndex);
                    panPath = picturePath;
                    panImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                    break;
                case 102:
                    picturePath = cursor.getString(columnIndex);
                    bankPath = picturePath;
                    bankImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                    break;
                case 103:
                    picturePath = cursor.getString(columnIndex);
                    fssiPath = picturePath;
                    fssiImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                    break;
                case 104:
                    picturePath = cursor.getString(columnIndex);
                    gstPath = picturePath;
                    gstImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                    break;
                case 105:
                    picturePath = cursor.getString(columnIndex);
                    otherPath = picturePath;
                    otherImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                    break;
            }

            cursor.close();
        }
    }

    /**
     * The two argument strings are read, but their values are not stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_customer_data_update, container, false);
        // The order matters: views are bound before the spinner, the listeners and the text are
        // touched. The screen always opens on the find stage with the spinner on its "none"
        // position.
        bindViews();
        otherSpinner.setSelection(0);
        setListeners();
        // For example, name "Asha" with id "TM7" shows "Asha, TM7".
        String session = AppConfig.currentSession.getEmployeeName() + ", "
                + AppConfig.currentSession.getUserId();
        infoText.setText(session);
        findCustomerLayout.setVisibility(View.VISIBLE);
        updateCustomerLayout.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Starts a gallery pick from external image storage. The result comes back to onActivityResult
     * with the same requestCode, which selects the document to fill.
     */
    void openGalleryPicker(int requestCode, String title) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, requestCode);
    }
}
