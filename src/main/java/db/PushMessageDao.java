/*
 * Moves PushMessage values to and from the table that SdkDatabase creates, opening the database
 * through that helper on each call. Rows are written in bulk and read back per app id.
 */
package db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes the push-message table. */
public class PushMessageDao {
    private final SdkDatabase database;

    PushMessageDao(SdkDatabase database) {
        this.database = database;
    }

    /**
     * Each message gets its own insert, with no shared transaction; a call with no messages
     * inserts nothing.
     */
    public void insert(PushMessage... messages) {
        SQLiteDatabase db = database.getWritableDatabase();
        for (PushMessage message : messages) {
            ContentValues values = new ContentValues();
            values.put("title", message.getTitle());
            values.put("content", message.getContent());
            values.put("time", message.getTime());
            values.put("app_id", message.getAppId());
            db.insert(SdkDatabase.PUSH_MESSAGE, null, values);
        }
    }

    /** This app's messages, newest first. */
    public List<PushMessage> queryByAppId(String appId) {
        List<PushMessage> messages = new ArrayList<>();
        // The column order here fixes the indexes read below, from title at 0 to app_id at 3.
        // Equal times fall back to id, so of two messages with the same time the later-inserted
        // one comes first. No match gives an empty list.
        try (Cursor cursor = database.getReadableDatabase().query(SdkDatabase.PUSH_MESSAGE,
                new String[]{"title", "content", "time", "app_id"}, "app_id = ?", new String[]{appId},
                null, null, "time DESC, id DESC")) {
            while (cursor.moveToNext()) {
                PushMessage message = new PushMessage();
                message.setTitle(cursor.getString(0));
                message.setContent(cursor.getString(1));
                message.setTime(cursor.getLong(2));
                message.setAppId(cursor.getString(3));
                messages.add(message);
            }
        }
        return messages;
    }
}
