/*
 * Process-wide mutable state kept in static fields, namely the current screen and user session,
 * upload endpoints, login flag, counters, page indexes and a list of closing data awaiting upload.
 */
package aditya.swami.lactalisfarmers.util;

import aditya.swami.lactalisfarmers.data.entity.ClosingData;
import aditya.swami.lactalisfarmers.model.User;

import java.util.ArrayList;

public class AppConfig {

    public enum Screen{
        none, UserLoginFragment, LoginErrorFragment,
       SettingFragment, UpdateMasterFragment, MenuFragment, ReportFragment, AdulterationFragment, AttendanceFragment, PMFragment
    }
    public static Screen currentScreen;
    public static User currentSession;

    public static String uploadUrl = "http://203.0.113.10/CoreImageUploader";
    public static String defaultUploadUrl = "http://203.0.113.10/CoreImageUploader";
    public static Boolean isLoggedIn = false;
    public static String currentDateTime = "";
    public static int pendingCount = 0;
    public static int uploadCount = 0;
    public static int lastPageIndex = 0;
    /**
     * Copied from uploadUrl once, when the class initialises, so later assignments to uploadUrl do
     * not change this field.
     */
    public static String fullUploadUrl = uploadUrl;
    public static ArrayList<ClosingData> pendingUploads = new ArrayList<>();
    public static int pageIndex = 0;


}
