// Small working replacement for ActiveAndroid (not served by any registry).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, "DELETE");
    }
}
