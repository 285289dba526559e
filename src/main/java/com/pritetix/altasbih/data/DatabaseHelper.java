package com.pritetix.altasbih.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//Custom DatabaseHelper
public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, but only through
     * getReadableDatabase or getWritableDatabase on this helper. openDataBase opens the file
     * directly and never checks the version.
     */
    private static final int DATABASE_VERSION = 10;
    String DB_PATH = null;
    private final String dbName;
    private final Context myContext;
    private SQLiteDatabase myDataBase;

    /**
     * Constructor
     */
    public DatabaseHelper(Context context, String DB_NAME)
    {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        this.dbName = DB_NAME;
        // Both the copy target and the opened file are built from this path plus dbName.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        Log.e("Path 1", DB_PATH);

    }

    /**
     * Left empty because the tables and rows come from the asset file that copyDataBase writes
     * over the new file.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {


    }

    @Override
    public void onConfigure(SQLiteDatabase db)
    {
        super.onConfigure(db);
        // With write-ahead logging off the database is a single file, so copying the asset over it
        // leaves no stale -wal file beside it.
        db.disableWriteAheadLogging();//to avoid creating wal file
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException
    {

        boolean dbExist = checkDataBase();
        if (!dbExist)
        {
            // This creates the empty file and its directory. close() then releases it so the copy
            // can overwrite it.
            this.getReadableDatabase();
            this.close();
            try
            {
                copyDataBase();
            } catch (IOException e)
            {
                // The IOException is rethrown as an Error, so callers that catch IOException will
                // not see a failed copy.
                throw new Error("Error copying database");
            }

        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    @SuppressWarnings("unused")
    private boolean checkDataBaseOld()
    {
        SQLiteDatabase checkDB = null;

        try
        {
            String myPath = DB_PATH + dbName;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e)
        {

            //database does't exist yet.

        }

        if (checkDB != null)
        {
            checkDB.close();
        }

        return checkDB != null ? true : false;
    }

    private boolean checkDataBase()
    {
        String dbPath = DB_PATH + dbName;
        File dbFile = myContext.getDatabasePath(dbPath);

        if (dbFile.exists())
        {
            return true;
        }
        // The parent directory must exist before copyDataBase opens a FileOutputStream there.
        File parentDir = dbFile.getParentFile();
        if (!parentDir.exists())
        {
            parentDir.mkdirs();
        }
        return false;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering ByteStream.
     */
    private void copyDataBase() throws IOException
    {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open("db/" + dbName);
        // Path to the just created empty db
        String outFileName = DB_PATH + dbName;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0)
        {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public void openDataBase() throws SQLException
    {
        String path = DB_PATH + dbName;
        // This handle is separate from the one SQLiteOpenHelper manages, so close() shuts both.
        myDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close()
    {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Case: user wants to upgrade from old database version..
        // so we copy again the asset database with the new version!

        if (newVersion > oldVersion)
        {
            try
            {
                // The asset is copied again over the existing file, which replaces any rows
                // written since. A failed copy is only printed, and the old file stays.
                copyDataBase();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    // Only the table is used; the other arguments are ignored
    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder)
    {
        // Returns every column and row of the table, whatever the other arguments say.
        return myDataBase.query(table, null, null, null, null, null, null);
    }

    public Cursor rawQuery(String query)
    {
        // No bind arguments are passed, so the query must be a complete SQL string.
        return myDataBase.rawQuery(query, null);
    }

    public void execSQL(String sql, Object[] bindArgs)
    {
        myDataBase.execSQL(sql, bindArgs);
    }

    /**
     * @return row ID of the newly inserted row, or -1 if an error occurred
     */
    public long insertRow(String table,ContentValues values) {
        return myDataBase.insert(table,null,values);
    }



}
