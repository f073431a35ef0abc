/*
 * Static helpers for building the local database path, hiding the soft keyboard and pulling one
 * element's text out of an XML stream, plus the string key constants used elsewhere.
 */
package aditya.swami.lactalisfarmers.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppUtils {

    /**
     * Builds the database path as a base directory followed by "/LactalisFarmer/dbLactalisFarmer";
     * only the base directory depends on the Android version.
     */
    public static String getDatabasePath(Context context) {
        String DB_PATH = "";
        try {

            // From Android 10 (Q) the base is the app-specific external files directory; older
            // versions use the shared external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DB_PATH = context.getExternalFilesDir(null).getAbsolutePath() + "/LactalisFarmer" + "/" + "dbLactalisFarmer";
            } else {
                DB_PATH = Environment.getExternalStorageDirectory()
                        + "/" + "LactalisFarmer" + "/" + "dbLactalisFarmer";
            }
        } catch (Exception e) {
            // Any exception in the version-specific branch falls back to the app-specific
            // directory, so the caller still gets a path.
            DB_PATH = context.getExternalFilesDir(null).getAbsolutePath() + "/LactalisFarmer" + "/" + "dbLactalisFarmer";
        }
        return DB_PATH;
    }

    /**
     * Does nothing when no view has focus, because there is no window token to pass; any exception
     * from the system service is swallowed.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            if (activity.getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Streams through the XML and returns the text of the first element whose name equals tagName,
     * ignoring case; returns an empty string when no element matches or parsing fails.
     */
    public static String readXmlTagValue(InputStream in, String tagName) {
        try {
            // create XmlPullParserFactory object
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            // this is the main difference between namespace aware and non-namespace
            // aware parsing if true, enables namespace aware parsing and off disabled it
            factory.setNamespaceAware(true);

            // get XmlPullParser object
            XmlPullParser xpp = factory.newPullParser();

            // set the input stream on the parser
            xpp.setInput(in, null);

            // get initial eventType
            int eventType = xpp.getEventType();

            // loop through all tags of xml file
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for events other than tags, but it is only read in the START_TAG
                // case.
                String name = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        if(name.equalsIgnoreCase(tagName)) {
                            // Advances to the event right after the start tag and returns its
                            // text, so for an element with child elements or no content the result
                            // is not the element's text, and for an empty element the next event
                            // is its end tag, whose getText is null.
                            xpp.next();
                            return xpp.getText();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xpp.next();
            }
            // The whole document was read without finding the tag.
            return "";
        } catch (XmlPullParserException pe) {
            pe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an XmlPullParserException or IOException, whose stack trace is
        // printed first.
        return "";
    }

    /**
     * Key strings for named values such as user credentials, device, centre codes and app
     * versions.
     */
    public static String userIdKey = "UserID" ;
    public static String passwordKey = "Password";
    /**
     * Holds the same string as imeiNoKey below.
     */
    public static String imeiKey = "IMEINO";
    public static String isActiveKey = "isActive";
    public static String serverUserIdKey = "server_user_id";
    public static String tmccCodeKey = "tmcc_code";
    public static String currentDateKey = "CurrentDate";
    public static String bmccCodeKey = "bmcc_code";
    public static String latestAppVersionKey = "LatestAppVersion";
    public static String appVersionKey = "AppVersion";

    /**
     * Key strings for the farmer record fields, including image, bank, identity, address and
     * upload status entries.
     */
    public static String bankImageKey = "image_bank";
    public static String adharImageKey = "image_adhar";
    public static String idKey = "id";
    public static String uploadStatusKey = "upload_status";
    public static String imeiNoKey = "IMEINO";
    public static String farmerNameKey = "FarmerName";
    public static String mobileNumberKey = "MobileNumber";
    public static String bankAccountNumberKey = "bank_ac_number";
    public static String bankIfscNumberKey = "bank_ifsc_number";
    public static String tmccNameKey = "tmcc_name";
    public static String bmccNameKey = "bmcc_name";
    public static String loginDateKey = "login_date";
    public static String farmerCodeKey = "farmer_code";
    public static String address1Key = "address1";
    public static String address2Key = "address2";
    public static String adharNumberKey = "adhar_number";

}
