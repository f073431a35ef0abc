/*
 * Keeps the user on an error screen until the device takes both date and time zone from the
 * network. One row opens the system date settings. The other re-checks isAutoDateTimeEnabled; when
 * the check passes, it starts LeftMenusTravelActivity in a fresh task and finishes this activity.
 * Otherwise it shows a snackbar asking for the setting to be changed.
 */
package aditya.swami.lactalisfarmers.fragments2;

import aditya.swami.lactalisfarmers.R;
import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.snackbar.Snackbar;

public class DateSettingErrorFragment extends Fragment {
    private View rootView;

    private LinearLayout dateSettingLayout;
    private LinearLayout homeLayout;

    /**
     * Both AUTO_TIME and AUTO_TIME_ZONE must equal 1: automatic time with a manual zone reads 1
     * and 0 and returns false. From Jelly Bean MR1 the values are read from Settings.Global, where
     * a missing key throws and is caught here as false. Older releases read Settings.System with a
     * default of 0.
     */
    private boolean isAutoDateTimeEnabled() {
        try {
            int nDateChk2;
            int nDateChk1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                nDateChk2 = Settings.Global.getInt(getActivity().getContentResolver(),
                        Settings.Global.AUTO_TIME_ZONE);
                nDateChk1 = Settings.Global.getInt(getActivity().getContentResolver(),
                        Settings.Global.AUTO_TIME);
            }
            else {
                nDateChk2 = Settings.System.getInt(getActivity().getContentResolver(),
                        Settings.System.AUTO_TIME_ZONE, 0);
                nDateChk1 = Settings.System.getInt(getActivity().getContentResolver(),
                        Settings.System.AUTO_TIME, 0);
            }
            if ((nDateChk1 == 1) && (nDateChk2 == 1)){
                return true;
            }

        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void bindViews() {
        dateSettingLayout = (LinearLayout) rootView.findViewById(R.id.fragment_login_error_linear_layout_date_setting);
        homeLayout = (LinearLayout) rootView.findViewById(R.id.fragment_login_error_linear_layout_home);
    }

    private void setClickListeners() {
        dateSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is not read; the setting is checked again only when the home row is
                // tapped.
                startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAutoDateTimeEnabled()){
                    Intent intent = new Intent(getActivity(), LeftMenusTravelActivity.class);
                    // CLEAR_TASK with NEW_TASK removes every activity in the task, so back cannot
                    // return to this error screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
                else{
                    Snackbar
                        .make(getView(), "please change date setting", Snackbar.LENGTH_LONG)
                        .show();
                }

            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login_error, container, false);
        bindViews();
        setClickListeners();
        return rootView;
    }
}
