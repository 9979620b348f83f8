/*
 * Keeps the app's local SQLite store of five tables (activity records, images, open activities,
 * holidays and prayer entries) and offers insert, read and delete-all helpers for each. Every data
 * method opens the database through getWritableDatabase, runs one statement or query, and closes
 * the connection before returning, so no handle is held between calls. Readers copy the whole
 * cursor into a new LinkedList of model objects, and return an empty list when no row matches.
 * onCreate and onUpgrade run the same CREATE TABLE IF NOT EXISTS statements, so the schema is
 * built on first open and any missing table is added when the version number rises.
 */
package info.synergy.naidisharaebareli;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import info.synergy.naidisharaebareli.model.Activity_Data_Helper;
import info.synergy.naidisharaebareli.model.HolidayHelper;
import info.synergy.naidisharaebareli.model.Image_Helper;
import info.synergy.naidisharaebareli.model.OpenAct_Helper;
import info.synergy.naidisharaebareli.model.Prayer_Database_Helper;

import java.util.LinkedList;
import java.util.List;

public class DataBaseActivity extends SQLiteOpenHelper {
    /**
     * Hold the last SQL text built by onCreate or onUpgrade; they are assigned and used only
     * inside those two methods.
     */
    String CREATE_TABLE_HOLIDAYS,CREATE_TABLE_OPEN,CREATE_TABLE_PRAYER;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
     * database.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "Nai Disha";
    private static final String TABLE_NAME_IMAGE = "IMAGE";
    private static final String TABLE_NAME_PRAYER = "PRAYER";
    private static final String TABLE_NAME_ACTIVITY = "ACTIVITY_DATA";
    private static final String TABLE_NAME_OPENACTVITY = "OPENACTIVITY";
    private static final String TABLE_NAME_HOLIDAYS = "HOLIDAYS";
    /**
     * No database is opened here; the file is created or opened on the first getWritableDatabase
     * call, and the null factory means default cursors are used.
     */
    public DataBaseActivity(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column has no PRIMARY KEY, and insertInformation never sets it, so it stays NULL
        // in every row; all other columns are TEXT.
        String CREATE_TABLE_ACTIVITY = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_ACTIVITY+ " ( id INTEGER   , TRAN_ID TEXT,IMEI TEXT ,CONTACT_NUMBER TEXT ," +
                "ACTIVITY_CODE TEXT , TITLE TEXT ,DISCRIPTION TEXT ,LAT TEXT ,LON TEXT ,LOCATION TEXT ,CELL_ID  TEXT ,CELL_LOC TEXT ,DATETIME TEXT)";
        db.execSQL(CREATE_TABLE_ACTIVITY);
        // IMAGE is the only table with an AUTOINCREMENT key, and it keeps the picture bytes in a
        // BLOB column.
        String CREATE_TABLE_IMAGE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_IMAGE+ " ( id INTEGER PRIMARY KEY AUTOINCREMENT ,TRAN_ID TEXT , IMAGE_TYPE TEXT , IMAGE_VALUE BLOB ," +
                "ACTIVITY_CODE TEXT )";
        db.execSQL(CREATE_TABLE_IMAGE);
        CREATE_TABLE_OPEN = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_OPENACTVITY+ " ( id INTEGER   , ACT_CODE TEXT,ACT_TITLE TEXT ,ACT_DESC TEXT ,IMAGE TEXT )";
        db.execSQL(CREATE_TABLE_OPEN);
        CREATE_TABLE_HOLIDAYS = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_HOLIDAYS+ " ( id INTEGER , HOLI_DATE TEXT,ACT_DESC TEXT)";
        db.execSQL(CREATE_TABLE_HOLIDAYS);
        // Column order matters here because getPrayerData reads this table by position: IMEI is 1,
        // TRAN_ID 2, CONTECT_NO 3, LAT 4, LON 5 and DATE 6.
        CREATE_TABLE_PRAYER = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_PRAYER+ " ( id INTEGER, IMEI TEXT,TRAN_ID TEXT ,CONTECT_NO TEXT ,LAT TEXT , LON TEXT , DATE TEXT)";
        db.execSQL(CREATE_TABLE_PRAYER);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because every statement uses IF NOT EXISTS, a table already on the device keeps its rows
        // and columns and only absent tables are created. The tables don't reference each other,
        // so the order differs from onCreate without effect.
        CREATE_TABLE_PRAYER = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_PRAYER+ " ( id INTEGER, IMEI TEXT,TRAN_ID TEXT ,CONTECT_NO TEXT ,LAT TEXT , LON TEXT , DATE TEXT)";
        db.execSQL(CREATE_TABLE_PRAYER);
        String CREATE_TABLE_ACTIVITY = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_ACTIVITY+ " ( id INTEGER   , TRAN_ID TEXT,IMEI TEXT ,CONTACT_NUMBER TEXT ," +
                "ACTIVITY_CODE TEXT , TITLE TEXT ,DISCRIPTION TEXT ,LAT TEXT ,LON TEXT ,LOCATION TEXT ,CELL_ID  TEXT ,CELL_LOC TEXT ,DATETIME TEXT)";
        db.execSQL(CREATE_TABLE_ACTIVITY);
        String CREATE_TABLE_IMAGE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_IMAGE+ " ( id INTEGER PRIMARY KEY AUTOINCREMENT ,TRAN_ID TEXT , IMAGE_TYPE TEXT , IMAGE_VALUE BLOB ," +
                "ACTIVITY_CODE TEXT )";
        db.execSQL(CREATE_TABLE_IMAGE);
        CREATE_TABLE_OPEN = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_OPENACTVITY+ " ( id INTEGER   , ACT_CODE TEXT,ACT_TITLE TEXT ,ACT_DESC TEXT ,IMAGE TEXT )";
        db.execSQL(CREATE_TABLE_OPEN);
        CREATE_TABLE_HOLIDAYS = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_HOLIDAYS+ " ( id INTEGER , HOLI_DATE TEXT,ACT_DESC TEXT)";
        db.execSQL(CREATE_TABLE_HOLIDAYS);

    }
    /**
     * Maps N to CONTECT_NO, La to LAT, LO to LON and D to DATE; id is left NULL. A failed insert
     * returns -1, which is not checked.
     */
    public void insertPrayerData(String IMEI ,String TRAN_ID,String N ,String La , String LO ,String D ) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("IMEI", IMEI);
        values.put("TRAN_ID", TRAN_ID);
        values.put("CONTECT_NO", N);
        values.put("LAT", La);
        values.put("LON", LO);
        values.put("DATE", D);
        db.insert(TABLE_NAME_PRAYER, null, values);
        db.close(); // Closing database connection

    }

    /**
     * Reads columns by index, skipping id at 0, so it depends on the column order in the PRAYER
     * create statement. The first value passed to Prayer_Database_Helper is the IMEI column.
     */
    List<Prayer_Database_Helper> getPrayerData(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        List<Prayer_Database_Helper> prayerdatalist = new LinkedList<>();
        String QUERY = "Select * from "+ TABLE_NAME_PRAYER;
        Cursor cursor = db.rawQuery(QUERY, null);
        // The count check keeps moveToFirst and the do-while from reading a row when the table is
        // empty, since the loop body runs before moveToNext is tested.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String MOBILE_NO = cursor.getString(1);
                String TRAN_ID = cursor.getString(2);
                String NUMBER = cursor.getString(3);
                String LAT = cursor.getString(4);
                String LON = cursor.getString(5);
                String DATE = cursor.getString(6);
                prayerdatalist.add(new Prayer_Database_Helper(MOBILE_NO , TRAN_ID , NUMBER , LAT , LON , DATE));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return prayerdatalist;
    }

    /**
     * Parameters map to columns in the order they are listed; Contect goes to CONTACT_NUMBER and
     * DATE to DATETIME.
     */
    public void insertInformation(String TRAN_ID,String IMEI ,String Contect ,String ACT_COODE , String TITLE,
                                  String DISC,String LAT , String LON , String LOC , String CELLID , String CELLLOC , String DATE) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TRAN_ID", TRAN_ID);
        values.put("IMEI", IMEI);
        values.put("CONTACT_NUMBER", Contect);
        values.put("ACTIVITY_CODE", ACT_COODE);
        values.put("TITLE", TITLE);
        values.put("DISCRIPTION", DISC);
        values.put("LAT", LAT);
        values.put("LON", LON);
        values.put("LOCATION", LOC);
        values.put("CELL_ID", CELLID);
        values.put("CELL_LOC", CELLLOC);
        values.put("DATETIME", DATE);
        db.insert(TABLE_NAME_ACTIVITY, null, values);
        db.close(); // Closing database connection

    }
    public void Insertholidays( String Dt , String Disc) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("HOLI_DATE", Dt);
        values.put("ACT_DESC", Disc);
        db.insert(TABLE_NAME_HOLIDAYS, null, values);
        db.close(); // Closing database connection

    }
    /**
     * HOLI_DATE is matched as exact text, so the Date argument must use the same string format the
     * rows were stored with. It is bound through the ? placeholder, and a null argument becomes
     * the text "null".
     */
    public List<HolidayHelper> getHolidayData(String Date ){
        SQLiteDatabase db = this.getWritableDatabase();
        String QUERY = "select * from "+TABLE_NAME_HOLIDAYS+" where HOLI_DATE = ?";
        List<HolidayHelper> holiDatalist = new LinkedList<>();
        Cursor cursor = db.rawQuery(QUERY, new String[]{String.valueOf(Date)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                // Columns are looked up by name, so these reads do not depend on column order; the
                // id column is not read.
                String HOLI_DATE = cursor.getString(cursor.getColumnIndex("HOLI_DATE"));
                String ACT_DESC = cursor.getString(cursor.getColumnIndex("ACT_DESC"));
                holiDatalist.add(new HolidayHelper(HOLI_DATE,ACT_DESC));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return holiDatalist;
    }
    /**
     * Returns every holiday row with the same mapping as getHolidayData, but with no date filter.
     */
    public List<HolidayHelper> getHolidayAllData( ){
        SQLiteDatabase db = this.getWritableDatabase();
        String QUERY = "select * from "+TABLE_NAME_HOLIDAYS+"";
        List<HolidayHelper> holiDatalist = new LinkedList<>();
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                String HOLI_DATE = cursor.getString(cursor.getColumnIndex("HOLI_DATE"));
                String ACT_DESC = cursor.getString(cursor.getColumnIndex("ACT_DESC"));
                holiDatalist.add(new HolidayHelper(HOLI_DATE,ACT_DESC));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return holiDatalist;
    }
    /**
     * Builds one Activity_Data_Helper per row, passing the columns in the same order that
     * insertInformation takes them; id is skipped.
     */
    public List<Activity_Data_Helper> getActivityData(){
        SQLiteDatabase db = this.getWritableDatabase();
        String QUERY = "select * from "+TABLE_NAME_ACTIVITY+"";
        List<Activity_Data_Helper> activitydatalist = new LinkedList<>();
        Cursor cursor = db.rawQuery(QUERY, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String TRAND_ID = cursor.getString(cursor.getColumnIndex("TRAN_ID"));
                String IMEI = cursor.getString(cursor.getColumnIndex("IMEI"));
                String CONTACT_NUMBER = cursor.getString(cursor.getColumnIndex("CONTACT_NUMBER"));
                String AC_COODE = cursor.getString(cursor.getColumnIndex("ACTIVITY_CODE"));
                String TITLE = cursor.getString(cursor.getColumnIndex("TITLE"));
                String DISC = cursor.getString(cursor.getColumnIndex("DISCRIPTION"));
                String LAT = cursor.getString(cursor.getColumnIndex("LAT"));
                String LON = cursor.getString(cursor.getColumnIndex("LON"));
                String LOCATION = cursor.getString(cursor.getColumnIndex("LOCATION"));
                String CELL_ID = cursor.getString(cursor.getColumnIndex("CELL_ID"));
                String CELL_LOC = cursor.getString(cursor.getColumnIndex("CELL_LOC"));
                String DATEIME = cursor.getString(cursor.getColumnIndex("DATETIME"));
                activitydatalist.add(new Activity_Data_Helper(TRAND_ID , IMEI ,CONTACT_NUMBER , AC_COODE , TITLE ,DISC ,LAT ,
                        LON ,LOCATION ,CELL_ID ,CELL_LOC , DATEIME));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return activitydatalist;
    }

    /**
     * IMAGE here is a TEXT column, unlike the BLOB in the IMAGE table.
     */
    public void insertOpenActivity(String ACT_COODE ,String ACT_TITLE ,String ACT_DISC ,String IMAGE ) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ACT_CODE", ACT_COODE);
        values.put("ACT_TITLE", ACT_TITLE);
        values.put("ACT_DESC", ACT_DISC);
        values.put("IMAGE", IMAGE);
        db.insert(TABLE_NAME_OPENACTVITY, null, values);
        db.close(); // Closing database connection

    }
     public List<OpenAct_Helper> getOpenActivityData(){
         SQLiteDatabase db = this.getWritableDatabase();
         String QUERY = "select * from "+TABLE_NAME_OPENACTVITY+"";
         List<OpenAct_Helper> openActListData = new LinkedList<>();
         Cursor cursor = db.rawQuery(QUERY, null);
         if (cursor != null && cursor.getCount() > 0) {
             cursor.moveToFirst();
             do {
                 String ACT_COODE = cursor.getString(cursor.getColumnIndex("ACT_CODE"));
                 String ACT_TITLE = cursor.getString(cursor.getColumnIndex("ACT_TITLE"));
                 String ACT_DISC = cursor.getString(cursor.getColumnIndex("ACT_DESC"));
                 String IMAGE = cursor.getString(cursor.getColumnIndex("IMAGE"));

                 openActListData.add(new OpenAct_Helper(ACT_COODE ,ACT_TITLE ,ACT_DISC ,IMAGE ));
             } while (cursor.moveToNext());
         }
         cursor.close();
         db.close();
         return openActListData;

     }

    /**
     * id is assigned by AUTOINCREMENT. A TYPE of "PRAY" is what getPrayerCount counts.
     */
    public void insertImage(String TRAND_ID , String TYPE ,byte[] IMG , String ACT_CODE) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("TRAN_ID", TRAND_ID);
        values.put("IMAGE_TYPE", TYPE);
        values.put("IMAGE_VALUE", IMG);
        values.put("ACTIVITY_CODE" , ACT_CODE);
        db.insert(TABLE_NAME_IMAGE, null, values);
        db.close(); // Closing database connection

    }
    /**
     * Counts IMAGE rows whose IMAGE_TYPE is exactly 'PRAY', not rows of the PRAYER table. The ==
     * is SQLite's equality operator, and the count comes from the cursor over the matching rows.
     */
    public int getPrayerCount(){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME_IMAGE+" where IMAGE_TYPE == 'PRAY' ", null);
        int prayerCount = cursor.getCount();
        cursor.close();
        db.close();
        return prayerCount;
    }

    /**
     * Loads every row, image bytes included, into memory in one list.
     */
    public List<Image_Helper> getImageData(){

        SQLiteDatabase db = this.getWritableDatabase();
        List<Image_Helper> imagelist = new LinkedList<>();
        Cursor cursor = db.rawQuery("select * from "+TABLE_NAME_IMAGE+"", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String TRAND_ID = cursor.getString(cursor.getColumnIndex("TRAN_ID"));
                String TYPE = cursor.getString(cursor.getColumnIndex("IMAGE_TYPE"));
                byte[] IMAGE = cursor.getBlob(cursor.getColumnIndex("IMAGE_VALUE"));
                String ACT_COODE = cursor.getString(cursor.getColumnIndex("ACTIVITY_CODE"));

                imagelist.add(new Image_Helper(TRAND_ID,TYPE,IMAGE , ACT_COODE));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imagelist;

    }
    /**
     * Empties only the IMAGE table. The table itself stays, and SQLite's AUTOINCREMENT counter is
     * not reset by DELETE, so new ids continue past the old ones.
     */
    public void deleteAll(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME_IMAGE);
        db.close();

    }
    /**
     * Empties the OPENACTIVITY table; the other tables keep their rows.
     */
    public void deletelist(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME_OPENACTVITY);
        db.close();

    }
    /**
     * Empties the PRAYER table only.
     */
    public void deletePrayerList(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME_PRAYER);
        db.close();

    }
    /**
     * Empties the ACTIVITY_DATA table only.
     */
    public void deleteactivitydata(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME_ACTIVITY);
        db.close();

    }
    /**
     * Empties the HOLIDAYS table only.
     */
    public void deleteholidays(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME_HOLIDAYS);
        db.close();

    }



}
