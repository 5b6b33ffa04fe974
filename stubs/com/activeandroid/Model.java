/*
 * Stand-in for ActiveAndroid's Model: one row of the table named by the subclass's @Table, with an
 * INTEGER PRIMARY KEY "Id" and one column per @Column field.
 */
package com.activeandroid;

import android.content.ContentValues;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    /** Null until the row is first saved. */
    public final Long getId() {
        return id;
    }

    final void setId(Long id) {
        this.id = id;
    }

    /** Inserts the row when it has no id yet, otherwise updates it; returns the id. */
    public final Long save() {
        String table = Database.tableName(getClass());
        ContentValues values = new ContentValues();
        for (Field field : Database.columns(getClass())) {
            String name = field.getAnnotation(Column.class).name();
            Object value = Database.get(field, this);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Model) {
                values.put(name, ((Model) value).getId());
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else {
                throw new IllegalArgumentException("Unsupported column type: " + field);
            }
        }
        if (id == null) {
            id = Database.getDatabase().insert(table, null, values);
        } else {
            Database.getDatabase().update(table, values, "Id = ?", new String[] {id.toString()});
        }
        return id;
    }

    /** Deletes this row only; rows that refer to it are left alone. */
    public final void delete() {
        Database.getDatabase().delete(Database.tableName(getClass()), "Id = ?",
                new String[] {String.valueOf(id)});
    }
}
