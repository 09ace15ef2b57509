// Small working replacement for ActiveAndroid (not served by any registry).
package com.activeandroid.query;

import android.text.TextUtils;

import com.activeandroid.Model;

public final class Select {
    private final String columns;

    public Select() {
        columns = "*";
    }

    public Select(String... columns) {
        this.columns = TextUtils.join(", ", columns);
    }

    public From from(Class<? extends Model> table) {
        return new From(table, "SELECT " + columns);
    }
}
