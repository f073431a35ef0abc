/*
 * Runs the startup screen. onCreate starts a background POST for the masters data and copies the
 * saved upload count and upload URL from shared preferences into AppConfig. It then starts the
 * logo animation and goes one of two ways: it hands off to PermissionActivity, or it stamps the
 * current date, loads farmers and starts InitTask. When InitTask finishes it posts
 * navigateRunnable after SPLASH_DELAY, and that runnable opens LeftMenusTravelActivity as a fresh
 * task. The static AppConfig fields (currentDateTime, uploadCount, uploadUrl, currentScreen) are
 * shared with the rest of the app, and onBackPressed chooses the screen to go back to from
 * currentScreen.
 */
package aditya.swami.lactalisfarmers;

import aditya.swami.lactalisfarmers.dao.FarmerDao;
import aditya.swami.lactalisfarmers.fragments2.CustomerRegistrationFragment;
import aditya.swami.lactalisfarmers.fragments2.DateSettingErrorFragment;
import aditya.swami.lactalisfarmers.fragments2.SettingsFragment;
import aditya.swami.lactalisfarmers.font.MaterialDesignIconsTextView;
import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;
import aditya.swami.lactalisfarmers.network.NetworkChecker;
import aditya.swami.lactalisfarmers.util.AppConfig;
import aditya.swami.lactalisfarmers.util.AppUtils;
import aditya.swami.lactalisfarmers.view.KenBurnsView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SplashScreen extends AppCompatActivity {
    /**
     * The wait in milliseconds between InitTask's onPostExecute and navigateRunnable: 3000 means
     * the main screen opens about 3 seconds after initialisation ends.
     */
    private static int SPLASH_DELAY = 3000;
    /**
     * The endpoint that fetchMasters posts to. It is public and static, so the whole process
     * shares one value.
     */
    public static String mastersUrl = "http://dairy-api.example/Topaz.svc/getFarmerAppMaster";
    private RelativeLayout splashAnimationLayout;
    private MaterialDesignIconsTextView logoView;
    private TextView welcomeText;
    /**
     * Created only in InitTask.onPostExecute, so it stays null until initialisation has finished;
     * onDestroy checks for that.
     */
    private Handler handler;
    /**
     * prefs holds the upload count under "nameKey" and prefsUrl holds the upload URL under
     * "nameKeyUrl". onCreate reads both.
     */
    SharedPreferences prefs, prefsUrl;
    private RequestQueue requestQueue;
    public TelephonyManager telephonyManager;
    /**
     * Runs on the main thread through handler once SPLASH_DELAY has passed. Any exception is
     * swallowed, and the splash then stays on screen.
     */
    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                onInitComplete();
                if (isLoggedIn()) {
                    Intent activityIntent = new Intent(SplashScreen.this, LeftMenusTravelActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes the current task, so pressing back
                    // on the main screen does not come back to the splash.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(activityIntent);
                    finish();
                } else {
                    AppConfig.currentScreen = AppConfig.Screen.LoginErrorFragment;
                    Fragment fragment;
                    fragment = new DateSettingErrorFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.frag_container, fragment);
                    ft.commit();

                }
                // Hides the animation layer after either branch so that whatever replaced it can
                // be seen.
                splashAnimationLayout.setVisibility(View.GONE);
            } catch (Exception ex) {
            }
        }
    };

    /**
     * The logo shrinks from 5x to its normal size and fades from 0 to 1, with all three running
     * together for 700 ms. Because of the 700 ms start delay, it settles about 1400 ms after the
     * call.
     */
    private void animateLogoScaleAndFade() {
        // Scale
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(logoView, "scaleX", 5f, 1f);
        scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXAnimator.setDuration(700);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(logoView, "scaleY", 5f, 1f);
        scaleYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnimator.setDuration(700);

        // Fade
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(logoView, "alpha", 0f, 1f);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator.setDuration(700);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(fadeAnimator);
        // The start delay applies to the whole set, so the three animators stay in step.
        animatorSet.setStartDelay(700);
        animatorSet.start();
    }

    private void animateLogoTranslate() {
        // The logo is made fully opaque before the translate starts, so it is visible while it
        // moves whatever alpha the layout gave it.
        logoView.setAlpha(1f);
        Animation animationFromTopToCenter =
                AnimationUtils.loadAnimation(this, R.anim.translate_top_to_center);
        logoView.startAnimation(animationFromTopToCenter);
    }

    private void animateWelcomeText() {
        // Starts 1700 ms after the call and lasts 500 ms, so the text is fully shown at about 2200
        // ms, after the logo has come in.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(welcomeText, "alpha", 0f, 1f);
        fadeInAnimator.setStartDelay(1700);
        fadeInAnimator.setDuration(500);
        fadeInAnimator.start();
    }

    private boolean isLoggedIn() {
        return true;
    }

    private void setCurrentDate() {
        Date currentDate = new Date();
        // Formats now with the device's default time zone and locale as year-month-day and 24-hour
        // time. navigateRunnable and InitTask also overwrite this value through onInitComplete.
        AppConfig.currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDate);
    }

    private void loadAllFarmers() {
        // Called on the main thread from onCreate, before InitTask starts.
        FarmerDao farmerDao = new FarmerDao(this);
        farmerDao.getAllFarmers();
    }

    private void startAnimation(String animation) {
        // The strings must match exactly; any other value starts no animation. onCreate passes the
        // third one unless the intent says otherwise.
        if (animation.equals("Fade in + Ken Burns")) {
            animateLogoScaleAndFade();
        } else if (animation.equals("Down + Ken Burns")) {
            // Only this variant sets the logo colour, taking it from the main_color_500 resource.
            logoView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_color_500));
            animateLogoTranslate();
        } else if (animation.equals("Down + fade in + Ken Burns")) {
            animateLogoTranslate();
            animateWelcomeText();
        }
    }

    /**
     * Sends nothing when no network is available. The request runs asynchronously, so the count
     * and URL that onCreate reads from preferences right after this call still come from an
     * earlier launch.
     */
    public void fetchMasters() {
        try {
            NetworkChecker networkChecker = new NetworkChecker();
            boolean isInternetAvailable = networkChecker.isNetworkAvailable(this);
            if (isInternetAvailable) {
                // The queue is built on first use and reused on later calls.
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(SplashScreen.this);
                }

                // POST request
                Request<JSONObject> mastersRequest = new JsonObjectRequest(
                        Request.Method.POST, mastersUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // Parsed before it is saved under nameKey, which is the key onCreate
                                // reads back as the upload count on the next launch.
                                String fetchMasterResult = response.getString("getPrabhatFarmerAppMasterResult");
                                // parseInt throws on a result that is not numeric. The catch then
                                // skips the save, so "nameKey" only ever holds a number, and
                                // onCreate's parseInt can read it back.
                                AppConfig.uploadCount = Integer.parseInt(fetchMasterResult);
                                SharedPreferences settings = getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("nameKey", fetchMasterResult);
                                editor.apply();
                            } catch (Exception ex) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeouts and connection failures change the URL, matched by the
                        // Volley error class name in the error's text; other errors leave it
                        // alone.
                        if (error.toString().contains("TimeoutError") || error.toString().contains("NoConnectionError")) {
                            // Switch to the other upload URL
                            AppConfig.uploadUrl = AppConfig.uploadUrl.toUpperCase().contains(AppConfig.fullUploadUrl.toUpperCase()) ? AppConfig.defaultUploadUrl : AppConfig.fullUploadUrl;
                            SharedPreferences settingsUpload = getSharedPreferences("MyPrefsUrl", android.content.Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorUpload = settingsUpload.edit();
                            // Saved so that on the next launch onCreate starts with the URL chosen
                            // here instead of fullUploadUrl.
                            editorUpload.putString("nameKeyUrl", AppConfig.uploadUrl);
                            editorUpload.apply();
                        }
                    }
                }) {
                    @Override
                    public byte[] getBody() {

                        // The body is an empty string, so zero bytes are sent under a JSON content
                        // type.
                        String requestBody = "";
                        try {
                            return requestBody == null ? null : requestBody.getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            VolleyLog.e(
                                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                                    requestBody, "utf-8");
                            return null;
                        }
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }


                };
                // A 20000 ms timeout, a maximum retry count of -1 and a backoff of 0 mean Volley
                // makes one attempt; if it times out after 20 s, the error listener switches the
                // URL.
                mastersRequest.setRetryPolicy(new DefaultRetryPolicy(20000, -1, 0.0F));
                // add returns at once; Volley delivers the listener callbacks on the main thread
                // later.
                requestQueue.add(mastersRequest);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Called from InitTask's background thread and again from navigateRunnable, so currentDateTime is
     * refreshed both times.
     */
    public void onInitComplete() {
        Date currentDate = new Date();
        AppConfig.currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentDate);
        onReady();
    }

    public void onReady() {
    }

    @Override
    public void onBackPressed() {
        try {
            Fragment fragment;
            // currentScreen is static AppConfig state that fragments set. Values not listed here,
            // such as LoginErrorFragment, make back do nothing. A null value throws inside the
            // switch and the catch swallows it.
            switch (AppConfig.currentScreen) {
                case ReportFragment:
                case AdulterationFragment:
                case SettingFragment:
                    // currentScreen is updated together with the fragment, so the next back press
                    // starts from the new screen.
                    AppConfig.currentScreen = AppConfig.Screen.MenuFragment;
                    fragment = new CustomerRegistrationFragment();
                    FragmentTransaction fm = getFragmentManager().beginTransaction();
                    fm.replace(R.id.frag_container, fragment);
                    fm.commit();
                    break;
                case UpdateMasterFragment:
                    AppConfig.currentScreen = AppConfig.Screen.SettingFragment;
                    fragment = new SettingsFragment();
                    FragmentTransaction fm1 = getFragmentManager().beginTransaction();
                    fm1.replace(R.id.frag_container, fragment);
                    fm1.commit();
                    break;
                case MenuFragment:
                case UserLoginFragment:
                    // The keyboard is hidden before the dialog appears so it does not cover the
                    // dialog.
                    AppUtils.hideKeyboard(this);
                    Dialog dialog = new Dialog(SplashScreen.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialod_alert_yes_no);
                    dialog.setTitle("Caution!");
                    dialog.setCancelable(true);
                    dialog.show();
                    Button yesButton = (Button) dialog.findViewById(R.id.alert_message_yes);
                    Button noButton = (Button) dialog.findViewById(R.id.alert_message_no);
                    TextView alertText = (TextView) dialog.findViewById(R.id.alert_message);
                    alertText.setText("Do you want to exit?");
                    yesButton.setText("Yes");
                    noButton.setText("No");
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            // finishAffinity closes this activity and any below it in the task
                            // that share its affinity; the app then exits without going back
                            // through earlier screens.
                            finishAffinity();
                            SplashScreen.super.onBackPressed();
                        }
                    });
                    noButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // This runs before the preferences are read, but its response comes back asynchronously
        // and cannot change the values read next.
        fetchMasters();

        prefs = getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE);
        // On the first launch the default "0" gives an upload count of 0.
        AppConfig.uploadCount = Integer.parseInt(prefs.getString("nameKey", "0"));

        prefsUrl = getSharedPreferences("MyPrefsUrl", android.content.Context.MODE_PRIVATE);
        // fullUploadUrl is the default until a timeout or connection failure in fetchMasters saves
        // a different URL.
        AppConfig.uploadUrl = prefsUrl.getString("nameKeyUrl", AppConfig.fullUploadUrl);

        // Keeps the display on while the splash is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        splashAnimationLayout = (RelativeLayout) findViewById(R.id.splash_animation);

        // Load Ken Burns View
        KenBurnsView kenBurnsView = (KenBurnsView) findViewById(R.id.ken_burns_images);

        // Logo
        logoView = (MaterialDesignIconsTextView) findViewById(R.id.logo);

        // Welcome text
        welcomeText = (TextView) findViewById(R.id.welcome_text);

        // Animate splash animation layout
        Bundle extras = getIntent().getExtras();
        String animation = "Down + fade in + Ken Burns"; // Default value
        if (extras != null && extras.containsKey("com.csform.android.uiapptemplate.SplashScreensActivity")) {
            // Bundle.getString with a default returns "Fade in + Ken Burns" only when the key
            // holds null; a stored string is used as it is.
            animation = extras.getString("com.csform.android.uiapptemplate.SplashScreensActivity", "Fade in + Ken Burns");
        }
        startAnimation(animation);

        // All three checks are joined with &&, so PermissionActivity opens only when none of the
        // three is granted; if any one is granted, initialisation goes ahead.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, PermissionActivity.class));
            // The splash is closed as well, so back from PermissionActivity does not return to it.
            finishAffinity();
        } else {
            setCurrentDate();
            loadAllFarmers();
            // doInBackground runs off the main thread; onPostExecute runs back on the main thread,
            // and that is where navigation is scheduled.
            new InitTask().execute();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isLoggedIn()) {
            AppConfig.currentScreen = AppConfig.Screen.LoginErrorFragment;
            Fragment fragment;
            fragment = new DateSettingErrorFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.frag_container, fragment);
            ft.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A closed splash opens no main screen after it
        if (handler != null) {
            handler.removeCallbacks(navigateRunnable);
        }
        super.onDestroy();
    }

    /**
     * Does the initialisation that can run off the main thread, and then starts the delayed
     * navigation on the main thread.
     */
    private class InitTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                onInitComplete();
                // Taken from the application context, so the service does not hold a reference to
                // this activity.
                telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception ex) {

            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Built on the main thread inside onPostExecute, so navigateRunnable runs on the UI
            // thread, where startActivity and the fragment transactions have to run.
            handler = new Handler();
            handler.postDelayed(navigateRunnable, SPLASH_DELAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent gets only the touches that no child view consumed, so tapping an
        // empty area closes the keyboard.
        AppUtils.hideKeyboard(this);
        return super.onTouchEvent(event);
    }
}
