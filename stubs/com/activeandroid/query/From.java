/*
 * Stand-in for ActiveAndroid's From: the table part of a Select or Delete, with an optional
 * WHERE clause (arguments bound as parameters) and ORDER BY, in whatever order they are given.
 */
package com.activeandroid.query;

import android.database.DatabaseUtils;

import com.activeandroid.Database;
import com.activeandroid.Model;

import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args = new String[0];
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /** A Model argument is bound as its id, anything else as its string form. */
    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i] instanceof Model ? ((Model) args[i]).getId() : args[i];
            this.args[i] = arg == null ? null : arg.toString();
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** Runs the query; a Delete returns null. */
    public <T extends Model> List<T> execute() {
        String table = Database.tableName(type);
        if (delete) {
            Database.getDatabase().delete(table, where, args);
            return null;
        }
        String sql = "SELECT * FROM " + table + whereSql()
                + (orderBy == null ? "" : " ORDER BY " + orderBy);
        return Database.query(type, sql, args);
    }

    public int count() {
        String sql = "SELECT COUNT(*) FROM " + Database.tableName(type) + whereSql();
        return (int) DatabaseUtils.longForQuery(Database.getDatabase(), sql, args);
    }

    private String whereSql() {
        return where == null ? "" : " WHERE " + where;
    }
}
