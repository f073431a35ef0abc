/*
 * Manages the locally stored user rows: clearing the table, reading a row back into a User, and
 * inserting a new row built from a User. Columns are read and written by the names in AppUtils,
 * which match the user table that DatabaseHelper creates. Each method opens a database handle and
 * closes it before returning. getUser returns a single User even when several rows exist, so which
 * row a caller sees depends on what has been inserted since the last deleteAllUsers.
 */
package aditya.swami.lactalisfarmers.dao;

import aditya.swami.lactalisfarmers.database.DatabaseHelper;
import aditya.swami.lactalisfarmers.model.User;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import aditya.swami.lactalisfarmers.util.AppUtils;

public class UserDao extends DatabaseHelper {
    public UserDao(Context context) {
        super(context);
    }

    /**
     * A null where clause deletes every row. The result is true only when at least one row was
     * removed, so an already empty table yields false.
     */
    public boolean deleteAllUsers(){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int count = sqLiteDatabase.delete(getUserTableName(),null,null);
        sqLiteDatabase.close();
        return (count>0);
    }

    /**
     * Builds a User for every row but returns only the first one the query yields, with no ORDER
     * BY to fix which row that is. An empty table yields null.
     */
    public User getUser() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        ArrayList<User> users = new ArrayList<>();
        String sql = "SELECT * FROM " + getUserTableName();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                do {
                    User user = new User();

                    user.setId(cursor.getInt(cursor.getColumnIndex(AppUtils.idKey)));
                    user.setIsActive(cursor.getInt(cursor.getColumnIndex(AppUtils.isActiveKey)));
                    user.setUploadStatus(cursor.getInt(cursor.getColumnIndex(AppUtils.uploadStatusKey)));
                    user.setServerUserId(cursor.getInt(cursor.getColumnIndex(AppUtils.serverUserIdKey)));
                    user.setAppVersion(cursor.getInt(cursor.getColumnIndex(AppUtils.appVersionKey)));
                    user.setLatestAppVersion(cursor.getInt(cursor.getColumnIndex(AppUtils.latestAppVersionKey)));
                    // The user table declares the tmcc and bmcc codes as TEXT, yet they are read
                    // here with getInt, which relies on SQLite converting numeric text when the
                    // value is read.
                    user.setTmccCode(cursor.getInt(cursor.getColumnIndex(AppUtils.tmccCodeKey)));
                    user.setBmccCode(cursor.getInt(cursor.getColumnIndex(AppUtils.bmccCodeKey)));

                    user.setUserId(cursor.getString(cursor.getColumnIndex(AppUtils.userIdKey)));
                    user.setPassword(cursor.getString(cursor.getColumnIndex(AppUtils.passwordKey)));
                    user.setTmccName(cursor.getString(cursor.getColumnIndex(AppUtils.tmccNameKey)));
                    user.setBmccName(cursor.getString(cursor.getColumnIndex(AppUtils.bmccNameKey)));
                    user.setCurrentDate(cursor.getString(cursor.getColumnIndex(AppUtils.currentDateKey)));
                    user.setLoginDate(cursor.getString(cursor.getColumnIndex(AppUtils.loginDateKey)));
                    user.setImei(cursor.getString(cursor.getColumnIndex(AppUtils.imeiKey)));

                    users.add(user);
                } while (cursor.moveToNext());
            }

            // Both the cursor and the database are closed before the first element is returned;
            // the loop has added at least one User, so get(0) has an element to return.
            cursor.close();
            sqLiteDatabase.close();
            return users.get(0);

        }
        cursor.close();
        sqLiteDatabase.close();

        return null;
    }


    /**
     * The id is left out of the values so the AUTOINCREMENT primary key assigns it. Returns the
     * new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public long insertUser(User user) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(AppUtils.isActiveKey, user.getIsActive());
        values.put(AppUtils.uploadStatusKey, user.getUploadStatus());
        values.put(AppUtils.serverUserIdKey, user.getServerUserId());
        values.put(AppUtils.appVersionKey, user.getAppVersion());
        values.put(AppUtils.latestAppVersionKey, user.getLatestAppVersion());
        values.put(AppUtils.tmccCodeKey, user.getTmccCode());
        values.put(AppUtils.bmccCodeKey, user.getBmccCode());
        values.put(AppUtils.userIdKey, user.getUserId());
        values.put(AppUtils.passwordKey, user.getPassword());
        values.put(AppUtils.tmccNameKey, user.getTmccName());
        values.put(AppUtils.bmccNameKey, user.getBmccName());
        values.put(AppUtils.currentDateKey, user.getCurrentDate());
        values.put(AppUtils.loginDateKey, user.getLoginDate());
        values.put(AppUtils.imeiKey, user.getImei());

        long result = sqLiteDatabase.insert(getUserTableName(),null,values);
        sqLiteDatabase.close();
        return result;
    }
}
