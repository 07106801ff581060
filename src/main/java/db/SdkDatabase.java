/*
 * Opens the SDK's version-1 database file and creates its only table the first time the file is
 * opened. One PushMessageDao per helper instance does all reads and writes.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's local database: the push messages shown by MessageHistory. */
public class SdkDatabase extends SQLiteOpenHelper {
    static final String PUSH_MESSAGE = "push_message";
    private final PushMessageDao pushMessageDao = new PushMessageDao(this);

    public SdkDatabase(Context context) {
        super(context, "sdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, which the DAO relies on to break ties between messages that
        // have equal times.
        db.execSQL("CREATE TABLE " + PUSH_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time INTEGER, app_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public PushMessageDao pushMessageDao() {
        return pushMessageDao;
    }
}
