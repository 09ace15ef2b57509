// Small working replacement for ActiveAndroid (not served by any registry).
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Holds the open database; tables come from the registered models, the rest from assets/migrations/<n>.sql. */
public final class Cache {
    private static Context context;
    private static SQLiteOpenHelper helper;

    private Cache() {
    }

    /** One database per application: a new application (as in a fresh test) initializes again. */
    static synchronized boolean isInitialized(Context ctx) {
        return helper != null && context == ctx.getApplicationContext();
    }

    static synchronized void initialize(final Configuration config) {
        if (isInitialized(config.getContext())) {
            return;
        }
        context = config.getContext();
        helper = new SQLiteOpenHelper(context, config.getDatabaseName(), null, config.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, config.getModelClasses());
                executeMigrations(db, 0, config.getDatabaseVersion());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db, config.getModelClasses());
                executeMigrations(db, oldVersion, newVersion);
            }
        };
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return helper.getWritableDatabase();
    }

    public static String getTableName(Class<? extends Model> type) {
        // A model without @Table fails here with a NullPointerException, unlike ActiveAndroid,
        // which falls back to the class's simple name.
        return type.getAnnotation(Table.class).name();
    }

    static String getIdName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).id();
    }

    static List<Field> getColumnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != Model.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String getColumnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    private static void createTables(SQLiteDatabase db, List<Class<? extends Model>> types) {
        for (Class<? extends Model> type : types) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(getTableName(type))
                    .append("\" (\"").append(getIdName(type)).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : getColumnFields(type)) {
                sql.append(", \"").append(getColumnName(f)).append("\" ").append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    /**
     * Every type not listed here, including byte[] and Model references, becomes TEXT, unlike
     * ActiveAndroid, which maps byte[] to BLOB and a Model reference to INTEGER.
     */
    private static String sqlType(Class<?> t) {
        if (t == Float.class || t == float.class || t == Double.class || t == double.class) {
            return "REAL";
        }
        if (t == Integer.class || t == int.class || t == Long.class || t == long.class || t == Date.class
                || t == Boolean.class || t == boolean.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    /** AA's convention: migrations/<n>.sql for oldVersion < n <= newVersion, statements split on ';', "--" lines skipped. */
    private static void executeMigrations(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int n = oldVersion + 1; n <= newVersion; n++) {
            StringBuilder script = new StringBuilder();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("migrations/" + n + ".sql"), "UTF-8"));
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.trim().startsWith("--")) {
                        script.append(line).append('\n');
                    }
                }
                in.close();
            } catch (IOException noScript) {
                continue;
            }
            for (String statement : script.toString().split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        }
    }
}
