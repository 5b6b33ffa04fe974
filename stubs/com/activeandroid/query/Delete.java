/* Stand-in for ActiveAndroid's Delete: starts a DELETE query on a Model's table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
