/*
 * Stores shared activity records in one SQLite table and reads them back as
 * Activity_Data_Helper_New objects. insertInformationNew writes one row, update_status rewrites
 * the STATUS text of the rows with a given TRAN_ID, and four readers select rows by status, by
 * contact number, by both, or all of them. Every reader walks its cursor the same way: it reads
 * each column by name and passes the seventeen values to the model constructor in a fixed order.
 * The insert and the readers each open the database through the helper and close it before
 * returning.
 */
package info.synergy.naidisharaebareli.Notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.synergy.naidisharaebareli.model.Activity_Data_Helper_New;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DataBaseNew extends SQLiteOpenHelper {


    /**
     * Passed to SQLiteOpenHelper. A device that holds the database at a lower version runs
     * onUpgrade on first open, while a fresh install runs only onCreate.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "Nai_Disha";


    private static final String SHARE_ACTIVITY_NEW = "SHARE_ACTIVITY_NEW";   //TABLE FOR SHARED ACTIVITIES

    public DataBaseNew(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is TEXT, including LAT, LON and DATETIME, so any comparison or
        // sorting on them is by text. There is no primary key or unique constraint, so the same
        // TRAN_ID can be stored twice. The DISCRIPTION spelling must stay identical here, in
        // insertInformationNew and in the readers, because they look columns up by these exact
        // names.
        String form = "CREATE TABLE IF NOT EXISTS " + SHARE_ACTIVITY_NEW + " ( id INTEGER , TRAN_ID TEXT,IMEI TEXT ,CONTACT_NUMBER TEXT ," +
                "ACTIVITY_CODE TEXT , TITLE TEXT ,DISCRIPTION TEXT ,LAT TEXT ,LON TEXT ,LOCATION TEXT ," +
                "CELL_ID  TEXT ,CELL_LOC TEXT ,DATETIME TEXT ,IMGONE TEXT ,IMGTWO TEXT ,IMGTHREE TEXT ,IMGFOUR TEXT,STATUS TEXT)";

        db.execSQL(form);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs the same CREATE TABLE IF NOT EXISTS as onCreate. A table left by an older version
        // is therefore kept with its rows and columns unchanged, and only a missing table is
        // created.
        String form = "CREATE TABLE IF NOT EXISTS " + SHARE_ACTIVITY_NEW + " ( id INTEGER , TRAN_ID TEXT,IMEI TEXT ,CONTACT_NUMBER TEXT ," +
                "ACTIVITY_CODE TEXT , TITLE TEXT ,DISCRIPTION TEXT ,LAT TEXT ,LON TEXT ,LOCATION TEXT ," +
                "CELL_ID  TEXT ,CELL_LOC TEXT ,DATETIME TEXT ,IMGONE TEXT ,IMGTWO TEXT ,IMGTHREE TEXT ,IMGFOUR TEXT,STATUS TEXT)";

        db.execSQL(form);

    }


    //INSERT NEW INFORMATION THAT SHARED NEW ACTIVITY
    public void insertInformationNew(String tranid, String imei, String contactnum, String activitycode, String title, String description,
                                     String lat, String lon, String loc, String cellid, String cellloc, String datetime, String imgOne,
                                     String imgTwo, String imgThree, String imgFour,String status) {

        SQLiteDatabase db = this.getWritableDatabase();

        // id is never put, so it is stored as NULL; rows are told apart by TRAN_ID instead.
        ContentValues values = new ContentValues();
        values.put("TRAN_ID", tranid);
        values.put("IMEI", imei);
        values.put("CONTACT_NUMBER", contactnum);
        values.put("ACTIVITY_CODE", activitycode);
        values.put("TITLE", title);
        values.put("DISCRIPTION", description);
        values.put("LAT", lat);
        values.put("LON", lon);
        values.put("LOCATION", loc);
        values.put("CELL_ID", cellid);
        values.put("CELL_LOC", cellloc);
        values.put("DATETIME", datetime);
        values.put("IMGONE", imgOne);
        values.put("IMGTWO", imgTwo);
        values.put("IMGTHREE", imgThree);
        values.put("IMGFOUR", imgFour);
        values.put("STATUS", status);
        // Inserting Row

        db.insert(SHARE_ACTIVITY_NEW, null, values);
        // The connection is closed after every insert. insert signals a failed row by returning -1
        // rather than throwing, and this method does not pass that value on.
        db.close(); // Closing database connection

    }


    public void update_status(String tranID, String status) {


        SQLiteDatabase db2 = this.getWritableDatabase();
        // Changes every row whose TRAN_ID matches, since TRAN_ID is not unique. With no match
        // nothing changes and no error is raised.
        String qry = "update " + SHARE_ACTIVITY_NEW + " set STATUS = ? where  TRAN_ID=?";
        // Arguments are bound, not spliced into the SQL. String.valueOf on a null String yields
        // the text "null", so a null status is stored as that word, and a null tranID matches only
        // rows whose TRAN_ID is "null".
        db2.execSQL(qry, new Object[]{String.valueOf(status), String.valueOf(tranID)});
    }


    //GET ALL STORED ACTIVITIES WITH THE GIVEN STATUS


    public List<Activity_Data_Helper_New> getActivityData(String status) {
        List<Activity_Data_Helper_New> arraylist_data = new LinkedList<>();
        String table_name = SHARE_ACTIVITY_NEW;
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no ORDER BY, so the list order is whatever SQLite returns. The same
        // null-to-"null" conversion applies to status.
        String query = "select * from " + table_name + " where STATUS = ? ";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(status)});
        // An empty result skips the loop, and the method returns an empty list rather than null.
        if (cursor != null && cursor.getCount() > 0) {

            // moveToFirst must come before the do-while because the body reads the current row
            // before moveToNext is called. The count check above guarantees that a first row
            // exists.
            cursor.moveToFirst();

            do {

                // Columns are looked up by name, so their position in the table does not matter.
                // Each name must exist, though, or getColumnIndex returns -1 and the read fails.
                String tranid = cursor.getString(cursor.getColumnIndex("TRAN_ID"));
                String imei = cursor.getString(cursor.getColumnIndex("IMEI"));
                String contact_num = cursor.getString(cursor.getColumnIndex("CONTACT_NUMBER"));
                String activity_code = cursor.getString(cursor.getColumnIndex("ACTIVITY_CODE"));
                String title = cursor.getString(cursor.getColumnIndex("TITLE"));
                String desc = cursor.getString(cursor.getColumnIndex("DISCRIPTION"));
                String lat = cursor.getString(cursor.getColumnIndex("LAT"));
                String lon = cursor.getString(cursor.getColumnIndex("LON"));
                String loc = cursor.getString(cursor.getColumnIndex("LOCATION"));
                String cellid = cursor.getString(cursor.getColumnIndex("CELL_ID"));
                String cellloc = cursor.getString(cursor.getColumnIndex("CELL_LOC"));
                String datetime = cursor.getString(cursor.getColumnIndex("DATETIME"));

                String imgOne = cursor.getString(cursor.getColumnIndex("IMGONE"));
                String imgTwo = cursor.getString(cursor.getColumnIndex("IMGTWO"));
                String imgThree = cursor.getString(cursor.getColumnIndex("IMGTHREE"));
                String imgFour = cursor.getString(cursor.getColumnIndex("IMGFOUR"));
                String activityStatus = cursor.getString(cursor.getColumnIndex("STATUS"));


                // Arguments are positional, so this order must match the Activity_Data_Helper_New
                // constructor exactly; swapping two strings would compile but mislabel fields.
                arraylist_data.add(new Activity_Data_Helper_New(tranid, imei, contact_num, activity_code, title, desc, lat, lon,
                        loc, cellid, cellloc, datetime, imgOne, imgTwo, imgThree, imgFour, activityStatus));
            }

            while (cursor.moveToNext());
        }


        // The cursor is closed before the database, and both before returning; the list keeps only
        // the strings already read.
        cursor.close();
        db.close();

        return arraylist_data;
    }

    /**
     * Returns at most 20 rows for one contact number, in a new ArrayList.
     */
    public ArrayList<Activity_Data_Helper_New> getUpdateInformation(String contact_number) {
        String table_name = SHARE_ACTIVITY_NEW;
        SQLiteDatabase db = this.getWritableDatabase();
        // STATUS sorts ascending as text, so for example "0" rows come before "1" rows. Within one
        // status, DATETIME sorts descending as text, which puts the newest first only if the
        // stored strings sort lexically in time order. LIMIT 20 applies after sorting, so the rows
        // cut are the oldest of the last statuses.
        String query = "select * from " + table_name + " where CONTACT_NUMBER =? order by STATUS,DATETIME desc LIMIT 20 ";
        ArrayList<Activity_Data_Helper_New> arrayList = new ArrayList<>();

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(contact_number)});
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                String tranid = cursor.getString(cursor.getColumnIndex("TRAN_ID"));
                String imei = cursor.getString(cursor.getColumnIndex("IMEI"));
                String contact_num = cursor.getString(cursor.getColumnIndex("CONTACT_NUMBER"));
                String activity_code = cursor.getString(cursor.getColumnIndex("ACTIVITY_CODE"));
                String title = cursor.getString(cursor.getColumnIndex("TITLE"));
                String desc = cursor.getString(cursor.getColumnIndex("DISCRIPTION"));
                String lat = cursor.getString(cursor.getColumnIndex("LAT"));
                String lon = cursor.getString(cursor.getColumnIndex("LON"));
                String loc = cursor.getString(cursor.getColumnIndex("LOCATION"));
                String cellid = cursor.getString(cursor.getColumnIndex("CELL_ID"));
                String cellloc = cursor.getString(cursor.getColumnIndex("CELL_LOC"));
                String datetime = cursor.getString(cursor.getColumnIndex("DATETIME"));
                String imgOne = cursor.getString(cursor.getColumnIndex("IMGONE"));
                String imgTwo = cursor.getString(cursor.getColumnIndex("IMGTWO"));
                String imgThree = cursor.getString(cursor.getColumnIndex("IMGTHREE"));
                String imgFour = cursor.getString(cursor.getColumnIndex("IMGFOUR"));
                String activityStatus = cursor.getString(cursor.getColumnIndex("STATUS"));

                arrayList.add(new Activity_Data_Helper_New(tranid, imei, contact_num, activity_code, title, desc, lat, lon,
                        loc, cellid, cellloc, datetime, imgOne, imgTwo, imgThree, imgFour, activityStatus));
            }

            while (cursor.moveToNext());
        }


        cursor.close();
        db.close();

        return arrayList;
    }


    /**
     * Reads the whole table with no filter, order or limit, so the list grows with every stored
     * row.
     */
    public ArrayList<Activity_Data_Helper_New> getActivityDataNew() {
        String table_name = SHARE_ACTIVITY_NEW;
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<Activity_Data_Helper_New> arrayList = new ArrayList<>();


        String query = "select * from " + table_name;
        // Selection arguments are null because this query has no placeholders.
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                String tranid = cursor.getString(cursor.getColumnIndex("TRAN_ID"));
                String imei = cursor.getString(cursor.getColumnIndex("IMEI"));
                String contact_num = cursor.getString(cursor.getColumnIndex("CONTACT_NUMBER"));
                String activity_code = cursor.getString(cursor.getColumnIndex("ACTIVITY_CODE"));
                String title = cursor.getString(cursor.getColumnIndex("TITLE"));
                String desc = cursor.getString(cursor.getColumnIndex("DISCRIPTION"));
                String lat = cursor.getString(cursor.getColumnIndex("LAT"));
                String lon = cursor.getString(cursor.getColumnIndex("LON"));
                String loc = cursor.getString(cursor.getColumnIndex("LOCATION"));
                String cellid = cursor.getString(cursor.getColumnIndex("CELL_ID"));
                String cellloc = cursor.getString(cursor.getColumnIndex("CELL_LOC"));
                String datetime = cursor.getString(cursor.getColumnIndex("DATETIME"));
                String imgOne = cursor.getString(cursor.getColumnIndex("IMGONE"));
                String imgTwo = cursor.getString(cursor.getColumnIndex("IMGTWO"));
                String imgThree = cursor.getString(cursor.getColumnIndex("IMGTHREE"));
                String imgFour = cursor.getString(cursor.getColumnIndex("IMGFOUR"));
                String status = cursor.getString(cursor.getColumnIndex("STATUS"));

                arrayList.add(new Activity_Data_Helper_New(tranid, imei, contact_num, activity_code, title, desc, lat, lon,
                        loc, cellid, cellloc, datetime, imgOne, imgTwo, imgThree, imgFour, status));
            }

            while (cursor.moveToNext());
        }


        cursor.close();
        db.close();

        return arrayList;
    }

    public ArrayList<Activity_Data_Helper_New> getPendingInformation(String status,String contact_number) {


        String table_name = SHARE_ACTIVITY_NEW;
        SQLiteDatabase db = this.getWritableDatabase();


        // A row is returned only when STATUS and CONTACT_NUMBER each equal the given text exactly;
        // SQLite's default text comparison is case-sensitive.
        String query = "select * from " + table_name + " where STATUS = ? and CONTACT_NUMBER = ?  ";
        ArrayList<Activity_Data_Helper_New> arrayList = new ArrayList<>();


        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(status), String.valueOf(contact_number)});
        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                String tranid = cursor.getString(cursor.getColumnIndex("TRAN_ID"));
                String imei = cursor.getString(cursor.getColumnIndex("IMEI"));
                String contact_num = cursor.getString(cursor.getColumnIndex("CONTACT_NUMBER"));
                String activity_code = cursor.getString(cursor.getColumnIndex("ACTIVITY_CODE"));
                String title = cursor.getString(cursor.getColumnIndex("TITLE"));
                String desc = cursor.getString(cursor.getColumnIndex("DISCRIPTION"));
                String lat = cursor.getString(cursor.getColumnIndex("LAT"));
                String lon = cursor.getString(cursor.getColumnIndex("LON"));
                String loc = cursor.getString(cursor.getColumnIndex("LOCATION"));
                String cellid = cursor.getString(cursor.getColumnIndex("CELL_ID"));
                String cellloc = cursor.getString(cursor.getColumnIndex("CELL_LOC"));
                String datetime = cursor.getString(cursor.getColumnIndex("DATETIME"));
                String imgOne = cursor.getString(cursor.getColumnIndex("IMGONE"));
                String imgTwo = cursor.getString(cursor.getColumnIndex("IMGTWO"));
                String imgThree = cursor.getString(cursor.getColumnIndex("IMGTHREE"));
                String imgFour = cursor.getString(cursor.getColumnIndex("IMGFOUR"));
                String activityStatus = cursor.getString(cursor.getColumnIndex("STATUS"));

                arrayList.add(new Activity_Data_Helper_New(tranid, imei, contact_num, activity_code, title, desc, lat, lon,
                        loc, cellid, cellloc, datetime, imgOne, imgTwo, imgThree, imgFour, activityStatus));
            }

            while (cursor.moveToNext());
        }


        cursor.close();
        db.close();

        return arrayList;
    }


}
