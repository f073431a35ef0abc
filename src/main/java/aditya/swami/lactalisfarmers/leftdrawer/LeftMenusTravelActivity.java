/*
 * Runs the app's main screen: a toolbar, a left drawer list and one content frame whose fragment
 * is swapped as drawer rows are picked. The stored user is loaded into shared AppConfig fields at
 * creation. Those fields, with the page index also kept in AppConfig, decide the first fragment,
 * the drawer's Login or Logout label, what each click opens and which title the toolbar shows.
 * Each start also posts the device id to the upload service, and a timeout or missing connection
 * switches the saved upload address. Back steps out of the AppConfig.Screen.PMFragment screen,
 * then opens the drawer with a warning, then leaves; logout wipes stored users and relaunches the
 * app.
 */
package aditya.swami.lactalisfarmers.leftdrawer;

import aditya.swami.lactalisfarmers.R;
import aditya.swami.lactalisfarmers.dao.UserDao;
import aditya.swami.lactalisfarmers.fragments2.AboutUsFragment;
import aditya.swami.lactalisfarmers.fragments2.CustomerDataUpdateFragment;
import aditya.swami.lactalisfarmers.fragments2.PmMenuFragment;
import aditya.swami.lactalisfarmers.fragments2.LoginFragment;
import aditya.swami.lactalisfarmers.model.User;
import aditya.swami.lactalisfarmers.network.NetworkChecker;
import aditya.swami.lactalisfarmers.serializer.JsonSerializer;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LeftMenusTravelActivity extends AppCompatActivity {

    /**
     * Last title passed to setTitle; it starts as the activity title read in onCreate.
     */
    private CharSequence title;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set by the first back press that opens the drawer. No shown code clears it, so after that
     * any back press outside the PMFragment screen falls through to the default handling.
     */
    private boolean backPressedOnce = false;
    /**
     * Created by the first sendDeviceDetails call that finds a network, then reused by later
     * starts of this activity.
     */
    private RequestQueue queue;


    /**
     * Must run before buildDrawerItems and the first-screen choice in onCreate, because both read
     * AppConfig.currentSession.
     */
    private void loadSession(){
        AppConfig.currentSession = new UserDao(this).getUser();
        // isLoggedIn is true exactly when a stored user exists. The drawer click handling uses it
        // to choose between real pages and the login screen.
        AppConfig.isLoggedIn = AppConfig.currentSession != null;
    }

    /**
     * Logout path: clears the stored user table and the shared session fields, then starts the
     * app's own launch activity.
     */
    private void restartApp(){
        new UserDao(this).deleteAllUsers();
        AppConfig.currentSession = null;
        AppConfig.isLoggedIn = false;
        Intent i =getPackageManager().getLaunchIntentForPackage( getPackageName() );
        // CLEAR_TOP removes activities above an existing instance of the launch activity in the
        // task, so the relaunch returns to that instance instead of stacking a new one on top.
        i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        startActivity(i);
    }

    private void updateActionBarTitle()
    {
        // Without a session only page 1 keeps its own title and every other index shows the login
        // title. Index 4 has no case, so the title stays as it was.
        if (AppConfig.isLoggedIn || AppConfig.pageIndex == 1)
        {
            // Example: pageIndex 3 with a session shows the about-us title, pageIndex 3 without a
            // session shows the login title, and pageIndex 1 shows the milk-data title either way.
            switch (AppConfig.pageIndex) {
                case 1:
                    getSupportActionBar().setTitle(getResources().getString(R.string.prabhat_milk_data));
                    break;
                case 2:
                    getSupportActionBar().setTitle(getResources().getString(R.string.prabhat_news));
                    break;
                case 3:
                    getSupportActionBar().setTitle(getResources().getString(R.string.prabhat_about_us));
                    break;
                case 5:
                    getSupportActionBar().setTitle(getResources().getString(R.string.prabhat_exit));
                    break;
            }
        }
        else
        {
            getSupportActionBar().setTitle(getResources().getString(R.string.prabhat_login));
        }
    }

    // Send Device details to server
    public void sendDeviceDetails() {

        // Builds a POST of the serialized device id to the InsertViewDetails operation at the
        // current upload address and queues it. The reply is ignored, and only the error path has
        // an effect. Any exception, including one from serialization, is swallowed here, so
        // onStart never sees a failure.
        JsonSerializer serializer = new JsonSerializer();
        try {

            // Kept when the telephony lookup throws. The inner catch below leaves this value in
            // place, and the request is still sent.
            String deviceId = "NA";

            try{
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // If the permission is missing, nothing is sent at all, not even the "NA"
                // placeholder.
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Reached only after the permission check has passed.
                deviceId = tm.getDeviceId();
            }catch (Exception ex){ }
            final String data = serializer.serialize(deviceId);
            // The address is read from AppConfig at call time, so a switch made by an earlier
            // failed request applies to this one.
            final String url = AppConfig.uploadUrl + "/pmpsfarmerservice/Service.asmx?op=InsertViewDetails";

            NetworkChecker nc = new NetworkChecker();
            // With no network, nothing is queued and no address switch can happen.
            if (nc.isNetworkAvailable(this)) {
                // One queue for each screen: every new queue starts threads of its own
                if (queue == null) {
                    queue = Volley.newRequestQueue(this);
                }

                // Request a string response from the provided URL.
                Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        return;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeouts and missing connections switch addresses, matched on the
                        // error's string form; other errors leave the address alone. The address
                        // flips between the two known values: if it contains fullUploadUrl,
                        // ignoring case, it becomes defaultUploadUrl, otherwise it becomes
                        // fullUploadUrl. Example: a timeout on the full address sends the next
                        // upload to the default one, and a second timeout moves it back.
                        if(error.toString().contains("TimeoutError") || error.toString().contains("NoConnectionError"))
                        {
                            // Change Defauilt pmps url for next upload
                            AppConfig.uploadUrl = (AppConfig.uploadUrl.toUpperCase().contains(AppConfig.fullUploadUrl.toUpperCase()))? AppConfig.defaultUploadUrl : AppConfig.fullUploadUrl;
                            // The new address is saved under nameKeyUrl in MyPrefsUrl so it
                            // outlasts the process; apply writes it in the background.
                            SharedPreferences.Editor editor = getSharedPreferences("MyPrefsUrl", MODE_PRIVATE).edit();
                            editor.putString("nameKeyUrl", AppConfig.uploadUrl);
                            editor.apply();
                        }
                    }
                }) {
                    @Override
                    public byte[] getBody() {
                        String requestBody = data;
                        try {
                            // Sends the serialized text as UTF-8 bytes. A null body sends no
                            // content.
                            return requestBody == null ? null : requestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                            return null;
                        }
                    }

                    @Override
                    public String getBodyContentType() {
                        // Declares the same UTF-8 charset that getBody uses to encode the text.
                        return "text/xml; charset=utf-8";
                    }
                };

                // Sets a 60000 ms timeout. With a retry count of -1, Volley's DefaultRetryPolicy
                // has no attempt left after the first failure, so the error listener gets the
                // first timeout directly and the backoff multiplier of 0 never applies.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, -1, 0));

                // Add the request to the RequestQueue.
                queue.add(stringRequest);
            }
        }catch (Exception ex){

        }

    }

    // List of left menus on side bar
    public ArrayList<DrawerItem> buildDrawerItems(){
        // Row order here fixes click positions. The header view added in onCreate takes position
        // 0, so these five rows reach the click listener as positions 1 to 5: milk data, news,
        // about us, login or logout, then exit. Adding or reordering rows means updating the
        // switches in DrawerItemClickListener and updateActionBarTitle to match.
        ArrayList<DrawerItem> drawer_items = new ArrayList<>();
        drawer_items.add(new DrawerItem(0,"", getResources().getString(R.string.prabhat_milk_data), R.string.material_icon_home));
        drawer_items.add(new DrawerItem(1,"", getResources().getString(R.string.prabhat_news), R.string.material_icon_home));
        drawer_items.add(new DrawerItem(6,"", getResources().getString(R.string.prabhat_about_us), R.string.material_icon_home));

        User currentSession =  AppConfig.currentSession;
        if(currentSession != null){
            // A stored row id above zero counts as logged in, so row 4 reads Logout. A stored user
            // without an id, or no user at all, gets Login.
            if(currentSession.getId() > 0){
                drawer_items.add(new DrawerItem(7,"", getResources().getString(R.string.prabhat_logout), R.string.login));
            } else{
                drawer_items.add(new DrawerItem(7,"", getResources().getString(R.string.prabhat_login), R.string.login));
            }
        } else{
            drawer_items.add(new DrawerItem(7,"", getResources().getString(R.string.prabhat_login), R.string.login));
        }


        // Exit is always the last row, position 5.
        drawer_items.add(new DrawerItem(8,"", getResources().getString(R.string.prabhat_exit), R.string.login));

        return drawer_items;
    }

    // Back press leaves the PM screen, otherwise opens the side menu once before exiting
    @Override
    public void onBackPressed(){
        // On the PMFragment screen, back returns to PmMenuFragment and resets currentScreen, so
        // the next press goes through the drawer steps below.
        if(AppConfig.currentScreen == AppConfig.Screen.PMFragment){
            AppConfig.currentScreen = AppConfig.Screen.none;
            PmMenuFragment pmMenu = new PmMenuFragment();
            FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
            fragmentManager.replace(R.id.content_frame, pmMenu);
            fragmentManager.commit();
        } else if (!backPressedOnce && !(drawerLayout.isDrawerOpen(drawerList))) {
            Toast.makeText(getApplicationContext(), R.string.confirm_exit, Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            drawerLayout.openDrawer(drawerList);
        } else if (!backPressedOnce && drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        }
        else{
            super.onBackPressed();
        }
    }

    // When we rotate screen, configuration need to chaged
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        drawerToggle.onConfigurationChanged(newConfig);
    }

    // Set up toolbar, side menu and the first screen
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run before buildDrawerItems below, which picks the Login or Logout label from the
        // session.
        loadSession();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        title = getTitle();
        drawerList = (ListView) findViewById(R.id.list_view);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Add header to side bar menu.
        View header = getLayoutInflater().inflate(R.layout.header_navigation_drawer_travel, drawerList, false);
        // Added before setAdapter. The header holds list position 0 and moves every drawer row
        // down by one in click positions.
        drawerList.addHeaderView(header);

        DrawerAdapter adapter = new DrawerAdapter(this, buildDrawerItems());
        drawerList.setAdapter(adapter);

        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        drawerList.setBackgroundResource(R.drawable.milk_dash);
        // The width from resources overrides the drawer list's width from the layout.
        drawerList.getLayoutParams().width = (int) getResources().getDimension(R.dimen.drawer_width_travel);

        // Sets the title from the current AppConfig.pageIndex. On a fresh start, the first-screen
        // block below replaces it again.
        updateActionBarTitle();

        // Opening the drawer shows Menu as the title. Closing it rebuilds the page title from
        // pageIndex, which the click listener has already set by then. invalidateOptionsMenu makes
        // the toolbar menu be prepared again.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerOpened(View view) {
                    getSupportActionBar().setTitle("Menu");
                    invalidateOptionsMenu();
                }
                @Override
                public void onDrawerClosed(View v) {
                    invalidateOptionsMenu();
                    updateActionBarTitle();
                }
            };
        drawerLayout.addDrawerListener(drawerToggle);

        // Runs only on a fresh creation. After a restore, this and the first-screen block are
        // skipped, and the fragment restored by the framework stays in the content frame.
        if (savedInstanceState == null) {
            drawerLayout.openDrawer(drawerList);
            drawerLayout.closeDrawer(drawerList);
        }
        // The first screen is the customer portal for a user with a row id above zero, and the login
        // screen otherwise.
        if (savedInstanceState == null) {
            // on first time display view for first nav item
            User currentSession =  AppConfig.currentSession;
            if(currentSession != null){
                if(currentSession.getId() > 0){
                    // Unlike the other pages, this title is a literal, not a string resource.
                    CustomerDataUpdateFragment customerportal = new CustomerDataUpdateFragment();
                    FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.content_frame, customerportal);
                    fragmentManager.commit();
                    getSupportActionBar().setTitle("Customer Portal");
                } else{
                    LoginFragment login = new LoginFragment();
                    FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                    fragmentManager.replace(R.id.content_frame, login);
                    fragmentManager.commit();
                    getSupportActionBar().setTitle(getResources().getString(R.string.login));
                }
            } else{
                LoginFragment login = new LoginFragment();
                FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.content_frame, login);
                fragmentManager.commit();
                getSupportActionBar().setTitle(getResources().getString(R.string.login));
            }
        }
    }

    // to display options button on action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // once clicked on options button, please perform this operation
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // pass the event to ActionBarDrawerToggle, if it returns true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) return true;
        // handle other action bar items...
        return super.onOptionsItemSelected(item);
    }

    // Sync the toggle state after on start whenever is occurs onPostCreate
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toolbar's drawer indicator to whether the drawer is open, after any state
        // restore has run.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        // Sends on every start, not only the first, and before super.onStart. The queue field
        // keeps these sends on a single RequestQueue.
        sendDeviceDetails();
        super.onStart();
    }

    @Override
    public void setTitle(int resource_id){
        // Resource titles go through the CharSequence overload, so the title field and the toolbar
        // are updated in one place.
        setTitle(getString(resource_id));
    }

    @Override
    public void setTitle(CharSequence title){
        this.title = title;
        getSupportActionBar().setTitle(this.title);
    }

    /**
     * Handles drawer clicks. Position 0 is the header; positions 1 to 5 are the rows from
     * buildDrawerItems.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Close drawer after user made a selection
            drawerLayout.closeDrawer(drawerList);
            // Set before the login check and for every position, including header, exit and
            // logout, so a later updateActionBarTitle reads the clicked position.
            AppConfig.pageIndex = position;

            // isLoggedIn needs only a stored user, while the row label needs an id above zero.
            // Position 4 therefore runs restartApp whichever label the row shows.
            if (AppConfig.isLoggedIn)
            {
                switch (AppConfig.pageIndex) {
                    case 1: // Milk collection request screen

                        // Shows PmMenuFragment. currentScreen is not changed here, so
                        // onBackPressed's PMFragment branch depends on it being set elsewhere.
                        PmMenuFragment pmMenu = new PmMenuFragment();
                        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                        fragmentManager.replace(R.id.content_frame, pmMenu);
                        fragmentManager.commit();
                        getSupportActionBar().setTitle(getResources().getString(R.string.prabhat_milk_data));
                        break;
                    case 2: // News Fragment
                        // Position 2 shows CustomerDataUpdateFragment under the news title, the
                        // same fragment onCreate opens for a user with an id.
                        CustomerDataUpdateFragment updateFragment = new CustomerDataUpdateFragment();
                        FragmentTransaction fragManager = getFragmentManager().beginTransaction();
                        fragManager.replace(R.id.content_frame, updateFragment);
                        fragManager.commit();
                        getSupportActionBar().setTitle(getResources().getString(R.string.prabhat_news));
                        break;
                    case 3: // About us Fragment
                        AboutUsFragment aboutUs = new AboutUsFragment();
                        FragmentTransaction fragManagers = getFragmentManager().beginTransaction();
                        fragManagers.replace(R.id.content_frame, aboutUs);
                        fragManagers.commit();
                        getSupportActionBar().setTitle(getResources().getString(R.string.prabhat_about_us));
                        break;
                    // Exit asks first, and neither dialog button changes lastPageIndex.
                    case 5: // Exit

                        try{
                            final Dialog dialog = new Dialog(LeftMenusTravelActivity.this);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialod_alert_yes_no);
                            dialog.setTitle("Caution!");
                            dialog.setCancelable(true);
                            dialog.show();

                            // The buttons and message are looked up in the dialog's own content
                            // after it is shown.
                            Button btnConfirmYes = (Button) dialog.findViewById(R.id.alert_message_yes);
                            Button btnConfirmNo = (Button) dialog.findViewById(R.id.alert_message_no);
                            TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
                            alert_message.setText("Do you want to exit?");
                            btnConfirmYes.setText("Yes");
                            btnConfirmNo.setText("No");
                            btnConfirmYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    finish();
                                    // Calls the base class's back handling directly, skipping this
                                    // activity's override with its drawer and toast steps.
                                    LeftMenusTravelActivity.super.onBackPressed();
                                }
                            });
                            btnConfirmNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Stay and restore the previous page title
                                    dialog.dismiss();
                                    // The click already set pageIndex to 5, so this restores the
                                    // title of the last page actually shown.
                                    AppConfig.pageIndex = AppConfig.lastPageIndex;
                                    updateActionBarTitle();
                                }
                            });
                        }catch (Exception ex){

                        }

                        return;
                    case 4:// Logout and restart
                        restartApp();
                        return;
                    default:
                        // Position 0, the header, lands here, and the content frame is left
                        // unchanged.
                        return;
                }
                // Only the three content pages reach this line; exit, logout and unknown positions
                // return first. That keeps lastPageIndex on the last page actually shown, which the
                // exit dialog's No button restores.
                AppConfig.lastPageIndex = AppConfig.pageIndex;
            }
            else
            {
                // Without a session, every position, header and exit included, only shows the
                // login fragment, and lastPageIndex is left as it was.
                LoginFragment login = new LoginFragment();
                FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.content_frame, login);
                fragmentManager.commit();
                getSupportActionBar().setTitle(getResources().getString(R.string.prabhat_login));
            }
        }
    }
}
