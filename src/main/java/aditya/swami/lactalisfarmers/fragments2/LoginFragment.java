/*
 * Runs the login screen: it restores the single stored user from UserDao into the shared
 * AppConfig.currentSession, then on a login tap it either checks the typed credentials against
 * that stored user or sends them to the server through CustomerApi. The stored user is used
 * directly when its login date already holds today's day stamp. A successful server reply replaces
 * the session with a fresh User carrying the typed id and password plus the farmer and center
 * codes returned, and saves it. It then runs the same local credential check before opening
 * LeftMenusTravelActivity as a new task. The progress dialog is shown before each server call and
 * dismissed as the reply, failure or refusal is handled.
 */
package aditya.swami.lactalisfarmers.fragments2;

import aditya.swami.lactalisfarmers.R;
import aditya.swami.lactalisfarmers.api.ApiClient;
import aditya.swami.lactalisfarmers.api.CustomerApi;
import aditya.swami.lactalisfarmers.dao.UserDao;
import aditya.swami.lactalisfarmers.model.LoginCredentials;
import aditya.swami.lactalisfarmers.model.User;
import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;
import aditya.swami.lactalisfarmers.network.NetworkChecker;
import aditya.swami.lactalisfarmers.util.AppConfig;
import aditya.swami.lactalisfarmers.util.AppUtils;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginFragment extends Fragment
{
    private Button loginButton;
    private View rootView;
    /**
     * Built in onCreateView and shared by attemptLogin, navigateToHome and the Retrofit callbacks,
     * which each dismiss it when their part of a login attempt ends.
     */
    private Dialog progressDialog;
    private LinearLayout visiblePasswordLayout, forgotPasswordLayout;
    /**
     * Tracks whether the password is shown as plain text; starts false to match the masked input.
     */
    private Boolean passwordVisible = false;
    private ImageView visiblePasswordIcon;
    private EditText userNameInput, passwordInput;
    private SliderLayout imageSlider;
    /**
     * Runs only after validateInputs passes. A missing session, or one whose login date lacks
     * today's stamp, needs a server round trip, so the dialog is shown first for the callbacks to
     * dismiss.
     */
    private void attemptLogin() {
        if(validateInputs()) {
            Date currentDate = new Date();
            // yyyyMMdd yields an eight-digit day stamp, matched with contains, so the stored login
            // date string only has to include it somewhere.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            String newDate=dateFormat.format(currentDate);
            // A stored session that already covers today is checked offline
            if(AppConfig.currentSession==null || !AppConfig.currentSession.getLoginDate().contains(newDate)) {
                progressDialog.show();
                submitLogin();
            } else {
                navigateToHome();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_login, container, false);
        getActivity().setTitle(getResources().getString(R.string.prabhat_login));
        bindViews();
        setListeners();
        setupImageSlider();
        onViewsReady();
        // The dialog is built before the view is returned, so it exists before any tap can reach
        // attemptLogin.
        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_dialog);
        UserDao userDao=new UserDao(getActivity());
        // Null when nothing is stored, which later forces a server login because
        // validateCredentials and the same-day check both need a session.
        AppConfig.currentSession = userDao.getUser();
        if(AppConfig.currentSession!=null)
        {
            AppConfig.pendingCount = AppConfig.currentSession.getPendingCount();
            userNameInput.setText(AppConfig.currentSession.getUserId());
            // The stored record is deleted and rewritten so it carries the installed version code
            // and, when that code is below the latest recorded one, a version status of -1.
            userDao.deleteAllUsers();
            AppConfig.currentSession.setAppVersion(getVersionCode());
            if(AppConfig.currentSession.getAppVersion()<AppConfig.currentSession.getLatestAppVersion())
                AppConfig.currentSession.setVersionStatus(-1);
            userDao.insertUser(AppConfig.currentSession);

        }
        return rootView;
    }
    /**
     * Reads the versionCode of this app's own package from the PackageManager.
     */
    public int getVersionCode()
    {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }


    /**
     * Compares the trimmed, typed values with the session: the user id ignoring case, so a stored
     * "Ab12" accepts "ab12", and the password exactly. A mismatch names the failing field, while a
     * missing session returns false with no message.
     */
    private Boolean validateCredentials()
    {
        if(AppConfig.currentSession==null) {
            return false;
        }
        else
        {
            String userName = userNameInput.getText().toString().trim();
            String passWord = passwordInput.getText().toString().trim();

            if(!AppConfig.currentSession.getUserId().equalsIgnoreCase(userName)) {
                Snackbar.make(getView(),"Please Enter Valid USER ID", Snackbar.LENGTH_SHORT).show();
            } else if(!AppConfig.currentSession.getPassword().equals(passWord)) {
                Snackbar.make(getView(),"Please Enter Valid Password", Snackbar.LENGTH_SHORT).show();
            } else
                return true;
            return false;
        }
    }
    /**
     * Empty fields are reported one at a time, user id first. Raw text is checked, so a field of
     * only spaces passes here and is trimmed later. With both filled, the result depends only on
     * AppConfig.uploadCount being below 2, and that refusal shows no message.
     */
    private boolean validateInputs() {
        boolean isValid = false;
        if(userNameInput.getText().toString().isEmpty()) {
            Snackbar.make(getView(),"Enter User ID", Snackbar.LENGTH_SHORT).show();
        } else if(passwordInput.getText().toString().isEmpty()) {
            Snackbar.make(getView(),"Enter Password", Snackbar.LENGTH_SHORT).show();
        } else {
            if(AppConfig.uploadCount<2)
                return true;
            else
                return false;
        }
        return isValid;
    }

    private void bindViews() {
        userNameInput = (EditText) rootView.findViewById(R.id.fragment_user_login_edit_text_user_name);
        passwordInput = (EditText) rootView.findViewById(R.id.fragment_user_login_edit_text_password);
        loginButton = (Button) rootView.findViewById(R.id.fragment_user_login_button_login);
        visiblePasswordLayout = (LinearLayout)rootView.findViewById(R.id.fragment_user_login_linear_layout_visible_password);
        forgotPasswordLayout = (LinearLayout)rootView.findViewById(R.id.fragment_student_login_linear_layout_forgot_password);
        visiblePasswordIcon = (ImageView) rootView.findViewById(R.id.fragment_user_login_image_view_visible_password);
        imageSlider=(SliderLayout)rootView.findViewById(R.id.home_img_slider);
    }
    /**
     * Null means the server sent no body and is reported as a duplicate user. Otherwise the
     * returned codes and login dates are copied onto the session the caller just created, the
     * record is saved again, and navigateToHome runs the local credential check. Exceptions are
     * only logged, and the dialog is dismissed at the end either way.
     */
    private void handleLoginResponse(LoginCredentials loginCredentials) {
        try {
            if (loginCredentials != null){
                Log.v("key_tag","json obj not null");
                AppConfig.currentSession.setFarmerCode(loginCredentials.getFarmerCode());
                // This login date is what attemptLogin later matches against today's stamp to skip
                // the server.
                AppConfig.currentSession.setLoginDate(loginCredentials.getLoginDates());
                AppConfig.currentSession.setCenterCode(loginCredentials.getCenterCode());
                // The selected center starts as the center returned at login.
                AppConfig.currentSession.setSelectedCenterCode(loginCredentials.getCenterCode());
                Log.v("key_tag","database init");
                UserDao userDao = new UserDao(getActivity());
                userDao.deleteAllUsers();
                userDao.insertUser(AppConfig.currentSession);
                Log.v("key_tag","local init");
                navigateToHome();
            }
            else
            {
                progressDialog.dismiss();
                Snackbar.make(getView(), "Duplicate User\nplease contact head office", Snackbar.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            Log.v("key_tag","exception");
            Log.v("key_tag",e.getMessage());
            progressDialog.dismiss();
            e.printStackTrace();
        }
        progressDialog.dismiss();
    }
    /**
     * Empty; called once from onCreateView after the views are bound and listeners set.
     */
    private void onViewsReady() {

    }

    private void setListeners() {
        forgotPasswordLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clears the stored user and the session, so the next login tap must go to the
                // server.
                UserDao userDao=new UserDao(getActivity());
                userDao.deleteAllUsers();
                AppConfig.currentSession = null;
                userNameInput.setText("");
                passwordInput.setText("");

            }
        });
        visiblePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A PasswordTransformationMethod masks the text, and a null transformation shows
                // it plainly; the icon is swapped to match.
                if(passwordVisible) {
                    visiblePasswordIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.invisible));
                    passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                    passwordVisible = false;
                } else {
                    visiblePasswordIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.visible));
                    passwordInput.setTransformationMethod(null);
                    passwordVisible = true;
                }
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());
            }
        });
        // Returning false lets the touch continue to other handlers, such as the root view's click
        // listener.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(getActivity());
                return false;
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is reset before each attempt; only a successful navigateToHome sets it
                // true.
                AppConfig.isLoggedIn=false;
                attemptLogin();
            }
        });
    }

    /**
     * Used both for the same-day offline path and after a server reply, it always re-checks the
     * typed credentials against the session. On success the three flags clear the back stack, and
     * finishing the hosting activity keeps back from returning to login.
     */
    private void navigateToHome()
    {
        progressDialog.dismiss();
        if(validateCredentials()) {
            AppUtils.hideKeyboard(getActivity());
            AppConfig.isLoggedIn =true;
            Intent i = new Intent(getActivity(), LeftMenusTravelActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            getActivity().finish();
        }
        else
           { AppConfig.isLoggedIn=false;
               }
    }
    /**
     * Trimmed values are sent, so leading or trailing spaces never reach the server.
     */
    private void submitLogin() {
        String userName = userNameInput.getText().toString().trim();
        String passWord = passwordInput.getText().toString().trim();
        LoginCredentials loginCredentials = new LoginCredentials();
        loginCredentials.setUserName(userName);
        loginCredentials.setPassword(passWord);
        callLoginApi(loginCredentials);
    }
    private void setupImageSlider()
    {
        imageSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imageSlider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 4000 ms before the accordion transition.
        imageSlider.setDuration(4000);

        // Adds five slides, indices 0 to 4, each with the image at that index of the typed array
        // (resource id -1 if the entry is missing) and a description from "slider_title 0" to
        // "slider_title 4".
        TypedArray typedArrayIcons = getResources().obtainTypedArray(R.array.ten_eleven_icon);
        for(int i=0;i<5;i++)
        {

            BaseSliderView extraSliderView =new TextSliderView(getActivity());
            extraSliderView.description("slider_title "+i);
            extraSliderView.image(typedArrayIcons.getResourceId(i, -1));
            extraSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
            extraSliderView.bundle(new Bundle());
            extraSliderView.getBundle().putString("extra","slider_title");
            imageSlider.addSlider(extraSliderView);
        }
        // Recycled after the loop, since every resource id has already been read.
        typedArrayIcons.recycle();
    }

    /**
     * Checks connectivity first; without it the dialog is dismissed and a snackbar is shown.
     * Otherwise the user name and password are sent asynchronously through Retrofit, and the
     * outcome is handled in onResponse or onFailure.
     */
    public void callLoginApi(final LoginCredentials loginCredentials) {
        try {
            Log.v("key_tag","Internet Init");
            if (new NetworkChecker().isNetworkAvailable(getActivity())) {
                Log.v("key_tag","Internet Done");
                ApiClient.createClient().create(CustomerApi.class)
                        .authenticateUser(loginCredentials.userName, loginCredentials.password)
                        .enqueue(new Callback<LoginCredentials>() {
                    @Override
                    public void onResponse(Call<LoginCredentials> call, Response<LoginCredentials> response) {
                        try {
                            Log.v("key_tag","response");
                            // An error status (such as wrong credentials) comes with no body
                            if (response.body() == null) {
                                handleLoginResponse(null);
                                return;
                            }
                            Log.v("key_tag",response.body().message);
                            LoginCredentials responseCredentials = response.body();
                            Log.v("key_tag", responseCredentials.toString());
                            // The session is replaced by a new User holding the credentials as
                            // typed, with login status 100. It is saved before handleLoginResponse
                            // adds the server's codes and saves it again.
                            AppConfig.currentSession = new User();
                            AppConfig.currentSession.setLoginStatus(100);
                            AppConfig.currentSession.setUserId(loginCredentials.getUserName());
                            AppConfig.currentSession.setPassword(loginCredentials.getPassword());
                            UserDao userDao = new UserDao(getActivity());
                            userDao.deleteAllUsers();
                            userDao.insertUser(AppConfig.currentSession);
                            Log.v("key_tag","successful response");
                            handleLoginResponse(responseCredentials);
                        }
                        catch (Exception e){
                            Log.v("key_tag","Exception");
                            Log.v("key_tag",e.getMessage());
                            e.printStackTrace();
                            Snackbar.make(getView(),e.toString(), Snackbar.LENGTH_SHORT ).show();
                        }

                        if(response==null)
                            Log.v("Response", response.toString());

                        progressDialog.dismiss();

                        }
                    @Override
                    public void onFailure(Call<LoginCredentials> call, Throwable t) {
                        // A transport failure ends the attempt with no message shown to the user.
                        progressDialog.dismiss();
                        Log.v("key_tag","onFailure");
                    }
                });
            } else {
                progressDialog.dismiss();
                Log.v("key_tag","No Internet Connection");
                Snackbar.make(getView(),"No Internet Connection", Snackbar.LENGTH_SHORT ).show();
            }
        } catch (Exception e) {
            // Errors thrown while building or enqueuing the request end the attempt and show the
            // exception text.
            Log.v("key_tag","Exception 1");
            progressDialog.dismiss();
            Log.v("key_tag",e.getMessage());
            Snackbar.make(getView(),e.toString(), Snackbar.LENGTH_SHORT ).show();
        }
    }
}
