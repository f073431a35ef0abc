/*
 * Shows the settings screen. Delete-all opens a yes/no dialog; on yes, deleteAllData empties the
 * PMPS folder on external storage, shows a message and restarts the hosting activity. The views
 * are looked up from rootView in bindViews, and the listeners are attached afterwards.
 */
package aditya.swami.lactalisfarmers.fragments2;

import aditya.swami.lactalisfarmers.R;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class SettingsFragment extends Fragment {
    private View rootView;

    private LinearLayout deleteAllLayout;
    private LinearLayout refreshMastersLayout;
    private LinearLayout testDeviceLayout;
    private LinearLayout syncLocationLayout;

    private void bindViews() {
        deleteAllLayout = (LinearLayout) rootView.findViewById(R.id.fragment_setting_linear_layout_delete_all);
        refreshMastersLayout = (LinearLayout) rootView.findViewById(R.id.fragment_setting_linear_layout_refresh_masters);
        syncLocationLayout = (LinearLayout) rootView.findViewById(R.id.fragment_setting_linear_layout_sync_location);
        testDeviceLayout = (LinearLayout) rootView.findViewById(R.id.fragment_setting_linear_layout_test_device);
    }

    private void setClickListeners() {
        syncLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        deleteAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is cancelable, so back or a tap outside closes it without
                    // deleting; only Yes reaches deleteAllData.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialod_alert_yes_no);
                    dialog.setTitle("Caution!");
                    dialog.setCancelable(true);
                    dialog.show();
                    Button yes = (Button) dialog.findViewById(R.id.alert_message_yes);
                    Button no = (Button) dialog.findViewById(R.id.alert_message_no);
                    TextView txtMessage = (TextView) dialog.findViewById(R.id.alert_message);
                    txtMessage.setText("All data will get deleted" + "\n" + "Do you want to delete all data?");
                    yes.setText("Yes");
                    no.setText("No");
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissed before deleting, since deleteAllData finishes the activity
                            // that owns this dialog.
                            dialog.dismiss();
                            deleteAllData();
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                } catch (Exception e) {
                }

            }
        });

        testDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        refreshMastersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Removes only the direct entries of PMPS. File.delete removes files and empty folders, so a
     * subfolder that still has entries stays. dir.list() returns null on an I/O error, and the
     * loop condition then treats the folder as empty.
     */
    public void deleteAllData() {

        // The path is the external storage root plus /PMPS. When that is not a folder, nothing is
        // removed, but the same message and restart still follow.
        File dir = new File(Environment.getExternalStorageDirectory()
                + "/PMPS");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                new File(dir, children[i]).delete();

            }
        }

        Snackbar
                .make(getView(), "Data Deleted Successfully", Snackbar.LENGTH_SHORT)
                .show();

        // Restart the hosting activity
        Intent i2 = getActivity().getIntent();
        getActivity().finish();
        startActivity(i2);
    }

    /**
     * Views are bound before listeners are attached, because setClickListeners uses the fields
     * bindViews fills.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        bindViews();
        setClickListeners();
        return rootView;
    }
}
