// Small working replacement for ActiveAndroid (not served by any registry).
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final String head;
    private String where;
    private final List<String> arguments = new ArrayList<String>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, String head) {
        this.type = type;
        this.head = head;
    }

    public From where(String clause) {
        where = clause;
        arguments.clear();
        return this;
    }

    /** Arguments are bound as their toString(), as AA does. */
    public From where(String clause, Object... args) {
        where(clause);
        for (Object arg : args) {
            arguments.add(arg.toString());
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder(head).append(" FROM \"").append(Cache.getTableName(type)).append("\"");
        if (where != null && !where.trim().isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    /** Always an ArrayList, empty when nothing matches (and for a Delete). */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        ArrayList<T> result = new ArrayList<T>();
        String[] args = arguments.toArray(new String[0]);
        // A Delete returns this empty list here, unlike ActiveAndroid, whose execute() runs the
        // statement and then returns null.
        if (head.equals("DELETE")) {
            Cache.openDatabase().execSQL(toSql(), args);
            return result;
        }
        Cursor cursor = Cache.openDatabase().rawQuery(toSql(), args);
        try {
            while (cursor.moveToNext()) {
                // Every row gets a new instance here, whereas ActiveAndroid first looks for an
                // entity it already caches under that row's id and reuses it.
                T item = (T) type.newInstance();
                item.loadFromCursor(cursor);
                result.add(item);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Null when no row matches. */
    public <T extends Model> T executeSingle() {
        if (head.equals("DELETE")) {
            execute();
            return null;
        }
        limit = "1";
        List<T> result = execute();
        return result.isEmpty() ? null : result.get(0);
    }
}
