/* Stand-in for ActiveAndroid's Select: starts a SELECT query on a Model's table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
