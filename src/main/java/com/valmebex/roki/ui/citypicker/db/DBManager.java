/*
 * Gives read-only access to the city table bundled as an asset. On first use, open() copies the
 * asset file into the app's databases folder; later calls open that copy. Every query opens the
 * database, reads the rows into City objects ordered by pinyin and closes everything again. No
 * connection is kept between calls.
 */
package com.valmebex.roki.ui.citypicker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valmebex.roki.ui.citypicker.model.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The city database: assets/china_cities.db (table cities: name, province, pinyin, code), copied
 * into the app's databases folder on first use.
 */
public class DBManager {
    private static final String DB_NAME = "china_cities.db";
    private static final String COLUMNS = "name, province, pinyin, code";

    private final Context context;

    public DBManager(Context context) {
        // Keeps the application context so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    private SQLiteDatabase open() {
        File db = context.getDatabasePath(DB_NAME);
        // Copies only when the file is absent, so an existing copy is reused as it is.
        if (!db.exists()) {
            db.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(db)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            } catch (IOException e) {
                // Removes the partly written file so the next call copies again instead of opening
                // a truncated database.
                db.delete();
                throw new IllegalStateException("city database missing", e);
            }
        }
        return SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private List<City> query(String where, String... args) {
        List<City> result = new ArrayList<>();
        try (SQLiteDatabase db = open();
             Cursor c = db.rawQuery("select " + COLUMNS + " from cities" + where + " order by pinyin", args)) {
            while (c.moveToNext()) {
                result.add(new City(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return result;
    }

    public List<City> getAllCities() {
        return query("");
    }

    /** Cities whose name or pinyin contains keyword. */
    public List<City> searchCity(String keyword) {
        // Wraps keyword in % wildcards for a substring match. It is bound as a query argument and
        // used for both name and pinyin.
        String like = "%" + keyword + "%";
        return query(" where name like ? or pinyin like ?", like, like);
    }

    public City searchCityWithCode(String code) {
        List<City> list = query(" where code = ?", code);
        // Returns the first match, or null when no city has that code.
        return list.isEmpty() ? null : list.get(0);
    }
}
