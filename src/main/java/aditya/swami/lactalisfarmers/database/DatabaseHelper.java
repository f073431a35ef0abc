/*
 * Defines the on-device schema: a user table and a farmer table, both created when the database is
 * first created and both keyed by an autoincrementing integer id. Column names come from AppUtils,
 * so the DAO subclasses that extend this class read and write the same names. The DAOs also take
 * their table names from the getters here, which must match the names in the CREATE statements.
 * The database file location comes from AppUtils.getDatabasePath.
 */
package aditya.swami.lactalisfarmers.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import aditya.swami.lactalisfarmers.util.AppUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file. Raising
     * it sends an existing database through onUpgrade, which as written leaves both tables as they
     * are.
     */
    private static final int databaseVersion = 1;
    /**
     * IF NOT EXISTS makes the statement do nothing when the table is already present. The tmcc and
     * bmcc codes are TEXT here but INTEGER in the farmer table.
     */
    private static final String createUserTableSql = "CREATE TABLE IF NOT EXISTS USER(\n" +
            "\t`" + AppUtils.idKey + "`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            "\t`" + AppUtils.userIdKey + "`\tTEXT,\t" +
            "`" + AppUtils.passwordKey + "`\tTEXT,\t" +
            "`" + AppUtils.tmccNameKey + "`\tTEXT,\t" +
            "`" + AppUtils.bmccNameKey + "`\tTEXT,\t" +
            "`" + AppUtils.isActiveKey + "`\tINTEGER,\n" +
            "\t`" + AppUtils.uploadStatusKey + "`\tINTEGER,\n" +
            "\t`" + AppUtils.serverUserIdKey + "`\tINTEGER,\n" +
            "\t`" + AppUtils.appVersionKey + "`\tINTEGER,\n" +
            "\t`" + AppUtils.latestAppVersionKey + "`\tINTEGER,\n" +
            "\t`" + AppUtils.tmccCodeKey + "`\tTEXT,\n" +
            "\t`" + AppUtils.bmccCodeKey + "`\tTEXT,\n" +
            "\t`" + AppUtils.currentDateKey + "`\tTEXT,\t" +
            "`" + AppUtils.loginDateKey + "`\tDATETIME,\t" +
            "`" + AppUtils.imeiKey + "`\tTEXT\n" +
            ");";
    private static final String createFarmerTableSql = "CREATE TABLE IF NOT EXISTS FARMER(\n" +
            "\t`" + AppUtils.idKey + "`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            "\t`" + AppUtils.adharImageKey + "`\tTEXT,\t" +
            "`" + AppUtils.bankImageKey + "`\tTEXT,\t" +
            "`" + AppUtils.tmccCodeKey + "`\tINTEGER,\n" +
            "\t`" + AppUtils.bmccCodeKey + "`\tINTEGER,\n" +
            "\t`" + AppUtils.uploadStatusKey + "`\tINTEGER,\n" +
            "\t`" + AppUtils.serverUserIdKey + "`\tINTEGER,\n" +
            "\t`" + AppUtils.adharNumberKey + "`\tTEXT,\n" +
            "\t`" + AppUtils.bankAccountNumberKey + "`\tTEXT,\n" +
            "\t`" + AppUtils.bankIfscNumberKey + "`\tTEXT,\n" +
            "\t`" + AppUtils.address1Key + "`\tTEXT,\n" +
            "\t`" + AppUtils.address2Key + "`\tTEXT,\n" +
            "\t`" + AppUtils.mobileNumberKey + "`\tTEXT,\n" +
            "\t`" + AppUtils.farmerCodeKey + "`\tTEXT,\n" +
            "\t`" + AppUtils.farmerNameKey + "`\tTEXT,\n" +
            "\t`" + AppUtils.currentDateKey + "`\tTEXT\n" +
            ");";

    public DatabaseHelper(Context context) {
        super(context, AppUtils.getDatabasePath(context), null, databaseVersion);
    }
    /**
     * Must stay equal to the table name in createFarmerTableSql, because the DAO queries and
     * updates are built from this string.
     */
    public String getFarmerTableName() {
        return "FARMER";
    }
    /**
     * Must stay equal to the table name in createUserTableSql, because UserDao builds its queries,
     * inserts and deletes from this string.
     */
    public String getUserTableName() {
        return "USER";
    }


    /**
     * Runs when the database is first created and creates both tables together, so neither table
     * exists without the other.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createUserTableSql);
        db.execSQL(createFarmerTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
