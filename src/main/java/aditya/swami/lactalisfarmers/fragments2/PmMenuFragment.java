/*
 * Shows a menu of two closing-data actions; each row replaces the fragment in content_frame with
 * GetClosingDataFragment or InsertClosingDataFragment. Before each swap, AppConfig.currentScreen
 * is set to Screen.PMFragment, a shared static that names this menu as the screen the user left.
 */
package aditya.swami.lactalisfarmers.fragments2;

import aditya.swami.lactalisfarmers.R;
import aditya.swami.lactalisfarmers.fragments.GetClosingDataFragment;
import aditya.swami.lactalisfarmers.fragments.InsertClosingDataFragment;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PmMenuFragment extends Fragment {
    private View rootView;

    private LinearLayout insertClosingDataLayout;
    private LinearLayout getClosingDataLayout;

    private void bindViews() {
        insertClosingDataLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_insert_closing_data);

        getClosingDataLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_get_closing_data);

    }

    private void setClickListeners() {
        insertClosingDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInsertClosingData();
            }
        });

        getClosingDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGetClosingData();
            }
        });
    }

    /**
     * replace removes whatever fragment sits in content_frame, this one included. No
     * addToBackStack call is made, so the fragment back stack gives no way back here.
     */
    public void openGetClosingData() {
        // Set before the transaction is built, so the value is in place before the new fragment is
        // created, since commit runs later.
        AppConfig.currentScreen = AppConfig.Screen.PMFragment;

        GetClosingDataFragment newFragment = new GetClosingDataFragment();
        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.content_frame, newFragment);
        fragmentManager.commit();
    }

    /**
     * Same flow as openGetClosingData, with the insert fragment placed in content_frame.
     */
    public void openInsertClosingData() {
        AppConfig.currentScreen = AppConfig.Screen.PMFragment;

        InsertClosingDataFragment newFragment = new InsertClosingDataFragment();
        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.content_frame, newFragment);
        fragmentManager.commit();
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
        rootView = inflater.inflate(R.layout.fragment_pm, container, false);
        bindViews();
        setClickListeners();
        return rootView;
    }
}
