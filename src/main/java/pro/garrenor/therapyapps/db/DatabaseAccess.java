/*
 * Keeps one shared handle to the memo table and its SQLite file. getInstance builds the helper
 * once, and open() fetches a writable database into a shared field. save, update and getAllMemos
 * all work through that field, so each call must come after an open() and before the close(). The
 * helper creates the table the first time the file is opened. Rows come back ordered by id, which
 * is also the order in which they were inserted.
 */
package pro.garrenor.therapyapps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import pro.garrenor.therapyapps.Memo;

/**
 * The notes table in SQLite, shared by the list and the editor. Callers open() it for a step
 * and close() it again.
 */
public class DatabaseAccess {
    private static DatabaseAccess instance;
    private final SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;

    private DatabaseAccess(Context context) {
        openHelper = new SQLiteOpenHelper(context, "memos.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE memo (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, text TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's activity, so the single
            // instance does not hold on to a screen that has finished.
            instance = new DatabaseAccess(context.getApplicationContext());
        }
        return instance;
    }

    public void open() {
        database = openHelper.getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    public void save(Memo memo) {
        // No id is written, so AUTOINCREMENT assigns a new one. Saving the same memo twice
        // therefore adds two rows.
        database.insert("memo", null, values(memo));
    }

    public void update(Memo memo) {
        // Matches on the memo's id. A memo still holding 0 matches no row, because AUTOINCREMENT
        // ids start at 1, so nothing changes.
        database.update("memo", values(memo), "id = ?", new String[]{String.valueOf(memo.getId())});
    }

    public List<Memo> getAllMemos() {
        List<Memo> memos = new ArrayList<>();
        Cursor cursor = database.query("memo", new String[]{"id", "title", "text"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            memos.add(new Memo(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return memos;
    }

    private static ContentValues values(Memo memo) {
        ContentValues values = new ContentValues();
        values.put("title", memo.getTitle());
        values.put("text", memo.getText());
        return values;
    }
}
