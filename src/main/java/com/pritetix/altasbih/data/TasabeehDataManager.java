/*
 * Reads and writes tasbeeh and awrad records in tasabeh.db, which getDatabaseHelper copies from
 * the app assets when the file is missing and then opens read-write. An awrad's tasbeeh list is
 * built from the TasabeehOfAWrad link table by calling getTasbeehFromId for each link row. The
 * list methods load bare awrad rows first and then call getAwradObjFromId for each one.
 * startImportAzkarDb reads the separate azkar.db asset and writes its rows back through
 * insertTasbeeh and insertAwrad.
 */
package com.pritetix.altasbih.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.pritetix.altasbih.models.AwradObj;
import com.pritetix.altasbih.models.TasabeehAlawradObj;
import com.pritetix.altasbih.models.TasbeehObj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over tasabeh.db. Every call opens its own DatabaseHelper through
 * getDatabaseHelper, and closes it before it returns. Column values are read by position, so the
 * table column order is part of the contract.
 */
public class TasabeehDataManager {

    /**
     * @return the tasbeeh with the given id, or null if there is none
     */
    public static TasbeehObj getTasbeehFromId(Context context, int tasbeehId) {
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        //get Tasbeeh row
        Cursor cursor = databaseHelper.rawQuery("select * from Tasabeeh where id=" + tasbeehId);
        TasbeehObj tmpTasbeehObj = null;
        if (cursor.moveToFirst()) {

            // Tasabeeh columns are read by position as id, text, count, favorite, category, the
            // same order the insert code names them in.
            tmpTasbeehObj = new TasbeehObj(cursor.getInt(0), cursor.getString(1),
                    cursor.getInt(2), cursor.getInt(3), cursor.getInt(4));
        }
        cursor.close();
        databaseHelper.close();

        return tmpTasbeehObj;

    }

    /**
     * @return the awrad with the given id and its tasabeeh, or null if there is none
     */
    public static AwradObj getAwradObjFromId(Context context, int id) {
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        //get Awrad row
        Cursor cursor = databaseHelper.rawQuery("select * from Awrad where id=" + id);
        AwradObj awradObj = null;
        if (cursor.moveToFirst()) {
            // Awrad columns are read as 1 = text, 2 = favorite, 3 = category; column 0 is skipped
            // because the id argument already gives it.
            String awradName = cursor.getString(1);
            int favoriteAwrad = cursor.getInt(2);
            int category = cursor.getInt(3);
            //get all Awrad tasabeeh list
            cursor.close();
            // The Awrad cursor is closed before the link query runs, since only the three values
            // above are needed from it.
            Cursor cursorTasabeehOfAwrad = databaseHelper.rawQuery("SELECT * FROM TasabeehOfAWrad WHERE awrad_id="
                    + id);
            List<TasabeehAlawradObj> tasabeehAlawradObjsList = new ArrayList<TasabeehAlawradObj>();
            if (cursorTasabeehOfAwrad.moveToFirst()) {
                do {

                    // Each link row becomes a TasabeehAlawradObj built from its first four integer
                    // columns; only its tasbeeh id and count are used below.
                    tasabeehAlawradObjsList.add(new TasabeehAlawradObj(cursorTasabeehOfAwrad.getInt(0), cursorTasabeehOfAwrad.getInt(1), cursorTasabeehOfAwrad.getInt(2),
                            cursorTasabeehOfAwrad.getInt(3)));
                } while (cursorTasabeehOfAwrad.moveToNext());
            }
            cursorTasabeehOfAwrad.close();
            List<TasbeehObj> tasbeehObjsList = new ArrayList<TasbeehObj>();
            //fill Awrad with tasabeeh
            for (int i = 0; i < tasabeehAlawradObjsList.size(); i++) {

                // getTasbeehFromId opens a second helper on the same file while this method's
                // helper is still open.
                TasbeehObj tasbeehObjTmp = getTasbeehFromId(context, tasabeehAlawradObjsList.get(i).getTasbeehId());
                // The link row's count replaces the tasbeeh's stored count, and a count of 0 or
                // less becomes 1. For example, a link count of 0 gives a tasbeeh counted once,
                // while a count of 33 stays 33.
                tasbeehObjTmp.setCount(tasabeehAlawradObjsList.get(i).getCount());
                if (tasbeehObjTmp.getCount() <= 0) {
                    tasbeehObjTmp.setCount(1);
                }
                tasbeehObjsList.add(tasbeehObjTmp);
            }
            // The tasbeeh list keeps the order in which the link query returned its rows.
            awradObj = new AwradObj(id, awradName, tasbeehObjsList, favoriteAwrad, category);
        }
        cursor.close();
        databaseHelper.close();

        return awradObj;

    }

    /**
     * Insert single tasbeeh
     *
     * @return last inserted tasbeehId
     */
    public static long insertTasbeeh(Context context, String text, int category) {
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        ContentValues newTasabeehRow = new ContentValues();
        // A new tasbeeh starts with count 0 and favorite 0. SQLite assigns its id, which insertRow
        // returns, or -1 if the insert fails.
        newTasabeehRow.put("text", text);
        newTasabeehRow.put("count", 0);
        newTasabeehRow.put("favorite", 0);
        newTasabeehRow.put("category", category);

        long lastInsertedTasbeeh = databaseHelper.insertRow("Tasabeeh", newTasabeehRow);
        databaseHelper.close();
        return lastInsertedTasbeeh;
    }

    /**
     * Insert Single Awrad
     *
     * @return true if the awrad row was inserted
     */
    public static boolean insertAwrad(Context context, AwradObj awradObj) {
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        ContentValues newAwradRow = new ContentValues();
        newAwradRow.put("text", awradObj.getText());
        newAwradRow.put("favorite", 0);
        newAwradRow.put("category", awradObj.getCategory());

        // Link rows are written only after the Awrad insert succeeds, because each one needs the
        // new row id as awrad_id. The result of each link insert is not checked.
        long lastInsertedAwrad = databaseHelper.insertRow("Awrad", newAwradRow);

        if (lastInsertedAwrad > -1) {
            for (int j = 0; j < awradObj.getTasbeehObjs().size(); j++) {
                ContentValues newTasabeehOfAwradRow = new ContentValues();
                newTasabeehOfAwradRow.put("awrad_id", lastInsertedAwrad);
                // The tasbeeh id is taken from the object as is, so callers insert the tasbeeh
                // first, as startImportAzkarDb does.
                newTasabeehOfAwradRow.put("tasbeeh_id", awradObj.getTasbeehObjs().get(j).getId());
                newTasabeehOfAwradRow.put("count", awradObj.getTasbeehObjs().get(j).getCount());
                databaseHelper.insertRow("TasabeehOfAWrad", newTasabeehOfAwradRow);
            }
            databaseHelper.close();
            return true;
        } else {
            databaseHelper.close();
            return false;
        }

    }


    /**
     * Two queries give favorites first, then non-favorites. Both exclude category 2, which
     * getAzkar returns instead, and rows whose favorite is neither 0 nor 1 appear in neither
     * query.
     */
    public static List<TasbeehObj> getTasbeehObjs(Context context) {
        List<TasbeehObj> list = new ArrayList<TasbeehObj>();
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        //get Tasbeeh Table only favorite == 1 && category other Azkar
        Cursor cursor = databaseHelper.rawQuery("SELECT * FROM Tasabeeh WHERE favorite=1 AND category !=2");
        if (cursor.moveToFirst()) {
            do {
                list.add(new TasbeehObj(cursor.getInt(0), cursor.getString(1),
                        cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        Cursor cursor1 = databaseHelper.rawQuery("SELECT * FROM Tasabeeh WHERE favorite=0 AND category !=2");
        if (cursor1.moveToFirst()) {
            do {
                list.add(new TasbeehObj(cursor1.getInt(0), cursor1.getString(1),
                        cursor1.getInt(2), cursor1.getInt(3), cursor1.getInt(4)));
            } while (cursor1.moveToNext());
        }
        cursor1.close();
        databaseHelper.close();
        return list;
    }


    /**
     * Uses the same favorites-first split and category 2 exclusion as getTasbeehObjs, but on the
     * Awrad table, whose columns are read as id, text, favorite, category.
     */
    public static List<AwradObj> getAwradObjs(Context context) {
        List<AwradObj> list = new ArrayList<AwradObj>();
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        //get Awrad Table, favorites first, without Azkar
        Cursor cursor = databaseHelper.rawQuery("SELECT * FROM Awrad WHERE favorite=1 AND category !=2");
        if (cursor.moveToFirst()) {
            do {
                list.add(new AwradObj(cursor.getInt(0), cursor.getString(1),
                        null, cursor.getInt(2), cursor.getInt(3)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        Cursor cursor1 = databaseHelper.rawQuery("SELECT * FROM Awrad WHERE favorite=0 AND category !=2");
        if (cursor1.moveToFirst()) {
            do {
                list.add(new AwradObj(cursor1.getInt(0), cursor1.getString(1),
                        null, cursor1.getInt(2), cursor1.getInt(3)));
            } while (cursor1.moveToNext());
        }
        cursor1.close();
        databaseHelper.close();
        // The tasbeeh lists are filled only after this helper is closed, and each
        // getAwradObjFromId call reopens the database. For example, 5 awrad mean six opens here,
        // plus one more for each linked tasbeeh.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTasbeehObjs(getAwradObjFromId(context, list.get(i).getId()).getTasbeehObjs());
        }
        return list;
    }


    /**
     * Returns only category 2 rows, from a single query with no favorites-first ordering, and
     * fills their tasbeeh lists the same way as getAwradObjs.
     */
    public static List<AwradObj> getAzkar(Context context) {
        List<AwradObj> list = new ArrayList<AwradObj>();
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        //get Azkar from Awrad Table
        Cursor cursor = databaseHelper.rawQuery("SELECT * FROM Awrad WHERE category =2");
        if (cursor.moveToFirst()) {
            do {
                list.add(new AwradObj(cursor.getInt(0), cursor.getString(1),
                        null, cursor.getInt(2), cursor.getInt(3)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        databaseHelper.close();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTasbeehObjs(getAwradObjFromId(context, list.get(i).getId()).getTasbeehObjs());
        }
        return list;
    }

    /**
     * Copies tasabeh.db into place if it is missing, then opens it read-write for the caller, who
     * must close it. An IOException here becomes an Error, and an SQLException from opening is
     * rethrown unchanged.
     */
    private static DatabaseHelper getDatabaseHelper(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, "tasabeh.db");
        try {
            databaseHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            databaseHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        return databaseHelper;
    }

    public static void updateTasbeehFavorite(Context context, int tasbeehId, int favorite) {
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        // The statement runs through rawQuery, whose cursor executes its SQL only when it is first
        // moved, so moveToFirst is the step that applies the update.
        Cursor cursor = databaseHelper.rawQuery("UPDATE Tasabeeh SET favorite=" + favorite + " WHERE id=" + tasbeehId);
        cursor.moveToFirst();
        cursor.close();
        databaseHelper.close();
    }

    public static void updateAwradFavorite(Context context, int awradId, int favorite) {
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        // Unlike updateTasbeehFavorite, this passes the values as bind arguments through execSQL,
        // so no cursor is involved.
        databaseHelper.execSQL("UPDATE Awrad SET favorite=? WHERE id=?", new Object[]{favorite, awradId});
        databaseHelper.close();
    }

    public static void deleteTasbeeh(Context context, int tasbeehId) {
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        // The link rows in TasabeehOfAWrad that name this id go with it.
        Cursor cursor = databaseHelper.rawQuery("DELETE FROM Tasabeeh WHERE id=" + tasbeehId);
        // Moving the cursor is what runs the DELETE, as in updateTasbeehFavorite. The link rows
        // are removed afterwards with bound arguments.
        cursor.moveToFirst();
        cursor.close();
        databaseHelper.execSQL("DELETE FROM TasabeehOfAWrad WHERE tasbeeh_id=?", new Object[]{tasbeehId});
        databaseHelper.close();
    }

    public static void deleteAwrad(Context context, int awradId) {
        DatabaseHelper databaseHelper = getDatabaseHelper(context);
        // Both deletes run when their cursors are moved. The Awrad row goes first, then its
        // TasabeehOfAWrad link rows, and the Tasabeeh rows they pointed to remain.
        Cursor cursor = databaseHelper.rawQuery("DELETE FROM Awrad WHERE id=" + awradId);
        cursor.moveToFirst();
        cursor.close();
        Cursor cursor1 = databaseHelper.rawQuery("DELETE FROM TasabeehOfAWrad WHERE awrad_id=" + awradId);
        cursor1.moveToFirst();
        cursor1.close();
        databaseHelper.close();
    }

    /**
     * import old Azkar db to current app
     */
    public static void startImportAzkarDb(Context context) {
        // azkar.db is copied from assets and opened the same way getDatabaseHelper handles
        // tasabeh.db. It stays open for the whole import while each insert call opens tasabeh.db
        // separately.
        DatabaseHelper db = new DatabaseHelper(context, "azkar.db");
        try {
            db.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            db.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        Cursor c = db.rawQuery("SELECT * FROM azkar");
        String tmpAwradStr = "";
        String tmpAwradStrNew = "";
        String tmpTasbeehStr = "";

        int tmpTasbeehCount = 0;
        AwradObj tmpAwradObj = new AwradObj();
        tmpAwradObj.setFavorite(0);
        tmpAwradObj.setCategory(2);
        tmpAwradObj.setTasbeehObjs(new ArrayList<TasbeehObj>());
        if (c.moveToFirst()) {
            do {

                // In each azkar row, column 0 is the awrad name, column 1 the tasbeeh text and
                // column 3 its count; column 2 is not read.
                tmpAwradStrNew = c.getString(0);
                tmpTasbeehStr = c.getString(1);
                tmpTasbeehCount = c.getInt(3);

                // rows are grouped by awrad name; a new name closes the previous awrad
                if (!tmpAwradStrNew.equals(tmpAwradStr)) {
                    // An empty string means no awrad has been started, so the first name only gets
                    // recorded. For rows (A,x), (A,y), (B,z), A is inserted with x and y when B is
                    // reached, and B with z after the loop.
                    if (!tmpAwradStr.equals("")) {
                        insertAwrad(context, tmpAwradObj);
                        tmpAwradObj = new AwradObj();
                        tmpAwradObj.setFavorite(0);
                        tmpAwradObj.setCategory(2);
                        tmpAwradObj.setTasbeehObjs(new ArrayList<TasbeehObj>());
                    }
                    tmpAwradStr = tmpAwradStrNew;
                }

                tmpAwradObj.setText(tmpAwradStr);
                // Each row's tasbeeh is inserted at once as category 2, and its new row id is cast
                // to int for the TasbeehObj that the awrad links to later.
                long tmpLastTasbeehId = insertTasbeeh(context, tmpTasbeehStr, 2);
                TasbeehObj tmpTasbeehObj = new TasbeehObj((int) tmpLastTasbeehId, tmpTasbeehStr, tmpTasbeehCount, 0, 2);
                tmpAwradObj.getTasbeehObjs().add(tmpTasbeehObj);
            } while (c.moveToNext());
            // The last group has no following name change, so it is inserted here. If every name
            // was empty, no awrad is inserted, although its tasbeeh rows already were.
            if (!tmpAwradStr.equals("")) {
                insertAwrad(context, tmpAwradObj);
            }
        }
        c.close();
        db.close();

    }

}
