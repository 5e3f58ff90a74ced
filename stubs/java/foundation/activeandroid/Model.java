// Stand-in for ActiveAndroid's Model (ActiveAndroid is not served): save() writes the @Column
// fields as one row of the @Table table in the app's SQLite database, creating the table on
// first use. As in ActiveAndroid, a row that breaks a unique column is not written.
package foundation.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.ElephantApplication;

import foundation.activeandroid.annotation.Column;
import foundation.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public abstract class Model {
    private static final String DATABASE_NAME = "Application.db";

    /**
     * Returns the new row id, or -1 when the row was not written.
     */
    public final Long save() {
        String table = getClass().getAnnotation(Table.class).name();
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        try {
            // Only public fields are read here, while ActiveAndroid also maps non-public @Column
            // fields; every value is stored as its string form.
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                Class<?> type = field.getType();
                boolean integer = type == int.class || type == long.class;
                create.append(", ").append(column.name()).append(integer ? " INTEGER" : " TEXT");
                if (column.unique()) {
                    create.append(" UNIQUE");
                }
                Object value = field.get(this);
                values.put(column.name(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = ElephantApplication.getInstance().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        try {
            db.execSQL(create.append(")").toString());
            // Every call inserts a new row, whereas ActiveAndroid's save updates the existing row
            // once the model has an id.
            return db.insert(table, null, values);
        } finally {
            db.close();
        }
    }
}
