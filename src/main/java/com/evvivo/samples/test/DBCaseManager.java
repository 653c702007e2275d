/*
 * Opens "mall_nav.db" and builds it on first use by running the SQL script stored as a raw
 * resource. It answers two lookups: a location row by its minor value, and the store row for an id
 * that lies nearest a point. Each query copies one cursor row into a plain object, or returns null
 * when nothing matches.
 */
package com.evvivo.samples.test;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensavia.org.R;

import java.io.InputStream;
import java.util.Scanner;

public class DBCaseManager extends SQLiteOpenHelper {
    private final Context context;

    public DBCaseManager(Context context) {
        super(context, "mall_nav.db", null, 1);
        // Keeps the application context when there is one, so a helper created from an activity
        // doesn't hold that activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getResources().openRawResource(R.raw.mall_nav);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";")) {
            while (scanner.hasNext()) {
                String sql = scanner.next().trim();
                if (!sql.isEmpty()) db.execSQL(sql);
            }
        } catch (java.io.IOException e) {
            // A failed read aborts onCreate, so the database isn't built and the open that
            // triggered it fails.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public LocationInfo queryLocation(int minor) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT minor, p_x, p_y, areaId, buildId, floorNum FROM location WHERE minor = ?",
                new String[]{String.valueOf(minor)})) {
            if (!c.moveToFirst()) return null;
            LocationInfo l = new LocationInfo();
            l.minor = c.getInt(0);
            l.p_x = c.getDouble(1);
            l.p_y = c.getDouble(2);
            l.areaId = c.getInt(3);
            l.buildId = c.getInt(4);
            l.floorNum = c.getInt(5);
            return l;
        }
    }

    public StoreInfo querySignleStoreByLocation(int storeId, double p_x, double p_y) {
        // rawQuery binds only strings, and SQLite's arithmetic turns them back into numbers; each
        // coordinate is bound twice because every ? takes one value. For example, rows at (0,0)
        // and (3,4) with point (1,1) give squared distances 2 and 13, so the first row is
        // returned.
        String x = String.valueOf(p_x), y = String.valueOf(p_y);
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT storeId, p_x, p_y, areaId, areaName, buildId, buildName, floorNum, floorName FROM store"
                        + " WHERE storeId = ? ORDER BY (p_x - ?) * (p_x - ?) + (p_y - ?) * (p_y - ?) LIMIT 1",
                new String[]{String.valueOf(storeId), x, x, y, y})) {
            if (!c.moveToFirst()) return null;
            StoreInfo s = new StoreInfo();
            s.storeId = c.getInt(0);
            s.p_x = c.getDouble(1);
            s.p_y = c.getDouble(2);
            s.areaId = c.getInt(3);
            s.areaName = c.getString(4);
            s.buildId = c.getInt(5);
            s.buildName = c.getString(6);
            s.floorNum = c.getInt(7);
            s.floorName = c.getString(8);
            return s;
        }
    }
}
