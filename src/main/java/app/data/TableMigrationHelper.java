package app.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableMigrationHelper {

    /**
     * Drop columns from an sqlite table. Requires the amended table creation statement.
     * @param db database for migration
     * @param createTable create table statement for the new table
     * @param table table to be migrated (old table name)
     * @param toRemove columns to be dropped
     * @throws SQLException if a statement fails
     */
    public static void dropColumns(SQLiteDatabase db, String createTable, String table, String[] toRemove ) throws SQLException {
        List<String> updatedTableColumns = getColumnNames( db, table );
        // Remove the columns we don't want anymore from the table's list of columns
        if (!updatedTableColumns.removeAll(Arrays.asList(toRemove))) {
            return;
        }
        String columnsSeperated = TextUtils.join(",", updatedTableColumns);

        // Order matters. The rename frees the name for createTable, which must recreate the table
        // under its original name with every kept column. Rows are copied, then the old table is
        // dropped. A failure partway leaves the data in <table>_old.
        db.execSQL("ALTER TABLE " + table + " RENAME TO " + table + "_old;");
        db.execSQL(createTable);
        db.execSQL("INSERT INTO " + table + "(" + columnsSeperated + ") SELECT " + columnsSeperated + " FROM " + table + "_old;");
        db.execSQL("DROP TABLE " + table + "_old;");
    }

    public static List<String> getColumnNames(SQLiteDatabase db, String table) throws SQLException {
        ArrayList<String> columnNames = new ArrayList<>();
        // Returns one row per column, so an unknown table yields an empty list.
        Cursor cursor = db.rawQuery("pragma table_info(" + table + ");", null);
        while (cursor.moveToNext()) {
            columnNames.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return columnNames;
    }
}
