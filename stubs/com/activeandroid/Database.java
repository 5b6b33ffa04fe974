/*
 * Stand-in for ActiveAndroid's database set-up: the SQLite database "Application.db", opened by
 * com.activeandroid.app.Application.onCreate. A model's table is created from its annotations
 * the first time the model is used (String as TEXT, byte[] as BLOB, long and Model references
 * as INTEGER, a reference holding the other row's Id).
 */
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Database {
    private static volatile SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    /** Opens the database afresh, so a new Application never uses an old one's. */
    public static synchronized void initialize(Context context) {
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        createdTables.clear();
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    /** The model's table name, creating the table if this is its first use. */
    public static synchronized String tableName(Class<? extends Model> type) {
        String table = type.getAnnotation(Table.class).name();
        if (createdTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> fieldType = field.getType();
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(
                        fieldType == String.class ? " TEXT" : fieldType == byte[].class ? " BLOB" : " INTEGER");
            }
            database.execSQL(sql.append(")").toString());
        }
        return table;
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a SELECT * and builds one model per row; a referenced Model is loaded by its id. */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> query(Class<? extends Model> type, String sql, String[] args) {
        List<T> items = new ArrayList<T>();
        Cursor cursor = database.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T item = (T) type.newInstance();
                item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                for (Field field : columns(type)) {
                    int i = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                    Class<?> fieldType = field.getType();
                    if (cursor.isNull(i)) {
                        continue;
                    }
                    if (fieldType == String.class) {
                        field.set(item, cursor.getString(i));
                    } else if (fieldType == byte[].class) {
                        field.set(item, cursor.getBlob(i));
                    } else if (Model.class.isAssignableFrom(fieldType)) {
                        Class<? extends Model> refType = fieldType.asSubclass(Model.class);
                        List<Model> refs = query(refType, "SELECT * FROM " + tableName(refType) + " WHERE Id = ?",
                                new String[] {cursor.getString(i)});
                        field.set(item, refs.isEmpty() ? null : refs.get(0));
                    } else {
                        field.set(item, cursor.getLong(i));
                    }
                }
                items.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return items;
    }
}
