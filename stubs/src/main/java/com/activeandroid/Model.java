// Small working replacement for ActiveAndroid (not served by any registry).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Date;

public abstract class Model {
    private transient Long mId = null;

    public Model() {
    }

    /** Null until the first save. */
    public final Long getId() {
        return mId;
    }

    /** Inserts when there is no id yet (and keeps the new row id), else updates the row. */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : Cache.getColumnFields(getClass())) {
                String name = Cache.getColumnName(f);
                Object value = f.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    // Any other type is stored as its toString(), so a Model reference becomes
                    // "table@id" text, unlike ActiveAndroid, which stores the referenced id.
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = Cache.getTableName(getClass());
        if (mId == null) {
            mId = Cache.openDatabase().insert(table, null, values);
        } else {
            Cache.openDatabase().update(table, values, "\"" + Cache.getIdName(getClass()) + "\" = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    /**
     * Like save, this only touches the row, unlike ActiveAndroid, which also notifies observers of
     * the table's content URI and keeps an entity cache in step.
     */
    public final void delete() {
        Cache.openDatabase().delete(Cache.getTableName(getClass()), "\"" + Cache.getIdName(getClass()) + "\" = ?",
                new String[]{String.valueOf(mId)});
    }

    /** Fills the @Column fields from the cursor's current row; columns the cursor lacks are skipped, NULL stays null. */
    public final void loadFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(Cache.getIdName(getClass()));
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        try {
            for (Field f : Cache.getColumnFields(getClass())) {
                int i = cursor.getColumnIndex(Cache.getColumnName(f));
                if (i < 0) {
                    continue;
                }
                Class<?> t = f.getType();
                Object value;
                if (cursor.isNull(i)) {
                    value = null;
                } else if (t == Integer.class || t == int.class) {
                    value = cursor.getInt(i);
                } else if (t == Long.class || t == long.class) {
                    value = cursor.getLong(i);
                } else if (t == Float.class || t == float.class) {
                    value = cursor.getFloat(i);
                } else if (t == Double.class || t == double.class) {
                    value = cursor.getDouble(i);
                } else if (t == Boolean.class || t == boolean.class) {
                    value = cursor.getInt(i) != 0;
                } else if (t == Date.class) {
                    value = new Date(cursor.getLong(i));
                } else {
                    value = cursor.getString(i);
                }
                f.set(this, value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return Cache.getTableName(getClass()) + "@" + getId();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Model && mId != null) {
            Model other = (Model) obj;
            return mId.equals(other.mId) && getClass() == other.getClass();
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        return mId == null ? super.hashCode() : 31 * getClass().hashCode() + mId.hashCode();
    }
}
