package app.device2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import data.SmartDeviceDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a local table. Subclasses name the table and its key column, read a row from a
 * cursor and give their values for a save.
 */
public abstract class DbRecord {
    private Long id;

    protected abstract String getIdColumn();

    protected abstract String getTableName();

    protected abstract void readRow(Object obj, Cursor cur);

    protected abstract DbRecord newInstance();

    public abstract long getId();

    protected abstract ContentValues toContentValues();

    /** The key this record is saved under, instead of the one its fields give. */
    public void setId(long id) {
        this.id = id;
    }

    private static SQLiteDatabase db(Context context) {
        return SmartDeviceDatabase.getDatabase(context);
    }

    @SuppressWarnings("unchecked")
    public <T extends DbRecord> List<T> findWhere(Context context, String where, String[] args) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db(context).query(getTableName(), null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                DbRecord row = newInstance();
                readRow(row, cursor);
                rows.add((T) row);
            }
        }
        return rows;
    }

    public <T extends DbRecord> List<T> queryList(Context context, String where) {
        return findWhere(context, where, null);
    }

    public long getCount(Context context, String where, String[] args) {
        return DatabaseUtils.queryNumEntries(db(context), getTableName(), where, args);
    }

    public long getCountByQuery(Context context, String where) {
        return getCount(context, where, null);
    }

    /** Inserts the row, or replaces the row with the same key. */
    public void save(Context context) {
        ContentValues values = toContentValues();
        if (id != null) values.put(getIdColumn(), id);
        db(context).insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Updates the row whose key column holds the given value. */
    public void update(Context context, String key) {
        db(context).update(getTableName(), toContentValues(), getIdColumn() + " = ?", new String[]{key});
    }

    /** Fills this record from the first row that matches, when there is one. */
    public void loadWhere(Context context, String where) {
        try (Cursor cursor = db(context).query(getTableName(), null, where, null, null, null, null, "1")) {
            if (cursor.moveToFirst()) readRow(this, cursor);
        }
    }

    public void delete(Context context) {
        db(context).delete(getTableName(), getIdColumn() + " = ?", new String[]{String.valueOf(getId())});
    }
}
