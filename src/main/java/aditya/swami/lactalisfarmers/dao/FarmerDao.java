/*
 * Reads and updates rows of the farmer table through the SQLiteOpenHelper it inherits, mapping
 * each row's columns to and from AttendanceRecord fields by the column names held in AppUtils. The
 * two read paths share the same row-to-object mapping: one returns every row, the other narrows
 * the rows by upload status and an optional date window. Every method opens its own database
 * handle and closes it before returning, so no connection or cursor is held between calls. The two
 * readers differ when there are no rows: the full read returns null, while the filtered read
 * returns an empty list.
 */
package aditya.swami.lactalisfarmers.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import aditya.swami.lactalisfarmers.database.DatabaseHelper;
import aditya.swami.lactalisfarmers.model.AttendanceRecord;
import aditya.swami.lactalisfarmers.util.AppUtils;

public class FarmerDao extends DatabaseHelper {
    public FarmerDao(Context context) {
        super(context);
    }

    /**
     * Callers must check for null, because a table with no rows yields null rather than an empty
     * list. One or more rows yield a list with one record per row, in the order the cursor returns
     * them.
     */
    public ArrayList<AttendanceRecord> getAllFarmers() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
        String sql = "SELECT * FROM " + getFarmerTableName();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                do {
                    AttendanceRecord attendanceRecord = new AttendanceRecord();
                    // Each column is looked up by name on every row, so the mapping does not
                    // depend on the column order in the table. Integer columns are read with
                    // getInt and text columns with getString.
                    attendanceRecord.setId(cursor.getInt(cursor.getColumnIndex(AppUtils.idKey)));
                    attendanceRecord.setTmccCode(cursor.getInt(cursor.getColumnIndex(AppUtils.tmccCodeKey)));
                    attendanceRecord.setBmccCode(cursor.getInt(cursor.getColumnIndex(AppUtils.bmccCodeKey)));
                    attendanceRecord.setUploadStatus(cursor.getInt(cursor.getColumnIndex(AppUtils.uploadStatusKey)));
                    attendanceRecord.setServerUserId(cursor.getInt(cursor.getColumnIndex(AppUtils.serverUserIdKey)));
                    attendanceRecord.setAdharImage(cursor.getString(cursor.getColumnIndex(AppUtils.adharImageKey)));
                    attendanceRecord.setBankImage(cursor.getString(cursor.getColumnIndex(AppUtils.bankImageKey)));
                    attendanceRecord.setAdharNumber(cursor.getString(cursor.getColumnIndex(AppUtils.adharNumberKey)));
                    attendanceRecord.setBankAccountNumber(cursor.getString(cursor.getColumnIndex(AppUtils.bankAccountNumberKey)));
                    attendanceRecord.setBankIfscNumber(cursor.getString(cursor.getColumnIndex(AppUtils.bankIfscNumberKey)));
                    attendanceRecord.setAddress1(cursor.getString(cursor.getColumnIndex(AppUtils.address1Key)));
                    attendanceRecord.setAddress2(cursor.getString(cursor.getColumnIndex(AppUtils.address2Key)));
                    attendanceRecord.setMobileNumber(cursor.getString(cursor.getColumnIndex(AppUtils.mobileNumberKey)));
                    attendanceRecord.setFarmerCode(cursor.getString(cursor.getColumnIndex(AppUtils.farmerCodeKey)));
                    attendanceRecord.setFarmerName(cursor.getString(cursor.getColumnIndex(AppUtils.farmerNameKey)));
                    attendanceRecord.setCurrentDate(cursor.getString(cursor.getColumnIndex(AppUtils.currentDateKey)));
                    attendanceRecords.add(attendanceRecord);
                } while (cursor.moveToNext());
            }
            // The cursor and the database are closed on both return paths before the result leaves
            // the method.
            cursor.close();
            sqLiteDatabase.close();
            return attendanceRecords;
        }
        cursor.close();
        sqLiteDatabase.close();
        return null;
    }

    /**
     * Returns rows whose upload status is at most statusCode, optionally bounded by fromDate and
     * toDate. An empty string for either date drops that bound, but neither date may be null,
     * since isEmpty is called on it. With statusCode 1 and both dates empty, rows with status 0
     * and 1 come back and rows with status 2 do not.
     */
    public ArrayList<AttendanceRecord> getFarmersFiltered(int statusCode, String fromDate, String toDate) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
        // date bounds are passed as bound arguments, not concatenated into the SQL; each row's
        // CurrentDate is compared year first, so that the text orders as the dates do
        ArrayList<String> sqlArgs = new ArrayList<>();
        // Because statusCode is an int, concatenating it puts a plain number in the WHERE clause.
        String sql = "SELECT * FROM " + getFarmerTableName() + " where " + AppUtils.uploadStatusKey + " <= " + statusCode;
        if (!fromDate.isEmpty()) {
            // strftime cuts both sides down to the minute. A row stamped 10:30:45 and a bound of
            // 10:30 on the same day therefore compare equal, and the row passes both the >= test
            // and the <= test. A stored or bound value that strftime cannot parse gives NULL, and
            // a comparison with NULL drops the row.
            sql = sql + " AND strftime('%Y-%m-%d %H:%M', " + AppUtils.currentDateKey + ") >= strftime('%Y-%m-%d %H:%M', ?)";
            sqlArgs.add(fromDate);
        }
        if (!toDate.isEmpty()) {
            sql = sql + " AND strftime('%Y-%m-%d %H:%M', " + AppUtils.currentDateKey + ") <= strftime('%Y-%m-%d %H:%M', ?)";
            sqlArgs.add(toDate);
        }
        // The argument array holds zero, one or two values in the same order the placeholders were
        // appended, so fromDate comes before toDate when both are present.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, sqlArgs.toArray(new String[0]));
        if (cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                do {
                    AttendanceRecord attendanceRecord = new AttendanceRecord();
                    attendanceRecord.setId(cursor.getInt(cursor.getColumnIndex(AppUtils.idKey)));
                    attendanceRecord.setTmccCode(cursor.getInt(cursor.getColumnIndex(AppUtils.tmccCodeKey)));
                    attendanceRecord.setBmccCode(cursor.getInt(cursor.getColumnIndex(AppUtils.bmccCodeKey)));
                    attendanceRecord.setUploadStatus(cursor.getInt(cursor.getColumnIndex(AppUtils.uploadStatusKey)));
                    attendanceRecord.setServerUserId(cursor.getInt(cursor.getColumnIndex(AppUtils.serverUserIdKey)));
                    attendanceRecord.setAdharImage(cursor.getString(cursor.getColumnIndex(AppUtils.adharImageKey)));
                    attendanceRecord.setBankImage(cursor.getString(cursor.getColumnIndex(AppUtils.bankImageKey)));
                    attendanceRecord.setAdharNumber(cursor.getString(cursor.getColumnIndex(AppUtils.adharNumberKey)));
                    attendanceRecord.setBankAccountNumber(cursor.getString(cursor.getColumnIndex(AppUtils.bankAccountNumberKey)));
                    attendanceRecord.setBankIfscNumber(cursor.getString(cursor.getColumnIndex(AppUtils.bankIfscNumberKey)));
                    attendanceRecord.setAddress1(cursor.getString(cursor.getColumnIndex(AppUtils.address1Key)));
                    attendanceRecord.setAddress2(cursor.getString(cursor.getColumnIndex(AppUtils.address2Key)));
                    attendanceRecord.setMobileNumber(cursor.getString(cursor.getColumnIndex(AppUtils.mobileNumberKey)));
                    attendanceRecord.setFarmerCode(cursor.getString(cursor.getColumnIndex(AppUtils.farmerCodeKey)));
                    attendanceRecord.setFarmerName(cursor.getString(cursor.getColumnIndex(AppUtils.farmerNameKey)));
                    attendanceRecord.setCurrentDate(cursor.getString(cursor.getColumnIndex(AppUtils.currentDateKey)));

                    attendanceRecords.add(attendanceRecord);
                } while (cursor.moveToNext());
            }
        }
        // An empty result still returns the empty list created at the start, never null.
        cursor.close();
        sqLiteDatabase.close();
        return attendanceRecords;
    }


    /**
     * Writes every field of the record to the row whose id matches the record's id; the id value
     * is also put in the values, so the row keeps that id. Returns the number of rows changed, or
     * -1 when none matched, for example when the record's id is not in the table.
     */
    public long updateFarmer(AttendanceRecord attendanceRecord) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(AppUtils.idKey, attendanceRecord.getId());
        contentValues.put(AppUtils.tmccCodeKey, attendanceRecord.getTmccCode());
        contentValues.put(AppUtils.bmccCodeKey, attendanceRecord.getBmccCode());
        contentValues.put(AppUtils.uploadStatusKey, attendanceRecord.getUploadStatus());
        contentValues.put(AppUtils.serverUserIdKey, attendanceRecord.getServerUserId());
        contentValues.put(AppUtils.adharImageKey, attendanceRecord.getAdharImage());
        contentValues.put(AppUtils.bankImageKey, attendanceRecord.getBankImage());
        contentValues.put(AppUtils.adharNumberKey, attendanceRecord.getAdharNumber());
        contentValues.put(AppUtils.bankAccountNumberKey, attendanceRecord.getBankAccountNumber());
        contentValues.put(AppUtils.bankIfscNumberKey, attendanceRecord.getBankIfscNumber());
        contentValues.put(AppUtils.address1Key, attendanceRecord.getAddress1());
        contentValues.put(AppUtils.address2Key, attendanceRecord.getAddress2());
        contentValues.put(AppUtils.mobileNumberKey, attendanceRecord.getMobileNumber());
        contentValues.put(AppUtils.farmerCodeKey, attendanceRecord.getFarmerCode());
        contentValues.put(AppUtils.farmerNameKey, attendanceRecord.getFarmerName());
        contentValues.put(AppUtils.currentDateKey, attendanceRecord.getCurrentDate());

        String where = "id = ?";
        // The id is turned into a string because SQLite selection arguments are passed as strings.
        String[] whereArgs = {attendanceRecord.getId() + ""};

        long result = sqLiteDatabase.update(getFarmerTableName(), contentValues, where, whereArgs);
        // SQLiteDatabase.update returns a row count, so a result of 0 means no row had that id,
        // and the method reports it as -1.
        boolean status = (result > 0);

        sqLiteDatabase.close();
        return (status) ? result : -1;

    }
}
