/*
 * Persists AppMessage rows in SQLite and feeds them to the in-memory AppMessageStore. prepare
 * attaches this store, so that later saveMessage calls write through to disk. sync overwrites the
 * memory list with the saved rows, dropping any message that was kept only in memory before it.
 * The message id is the primary key, so each id has at most one row.
 */
package store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elverio.xiaoxi.editimage.entity.AppMessage;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-disk message store: one SQLite table in the app's database "app_messages.db".
 * createStore opens it, prepare makes the table and hands the store to AppMessageStore, and sync
 * loads the saved rows into AppMessageStore.
 */
public class MessageStorage extends SQLiteOpenHelper {

    private static final String DATABASE = "app_messages.db";
    private static final int VERSION = 1;
    private static final String TABLE = "app_message";

    public MessageStorage(Context context) {
        super(context, DATABASE, null, VERSION);
    }

    public static MessageStorage createStore() {
        return new MessageStorage(XiaoBeautify.getContext());
    }

    public static MessageStorage prepare(MessageStorage storage) {
        // Opening for writing creates the table on first use.
        storage.getWritableDatabase();
        // Attaching after the open means disk writes start only once the database exists; messages
        // saved before this stay in memory only.
        AppMessageStore.getInstance().attach(storage);
        return storage;
    }

    public static MessageStorage sync(MessageStorage storage) {
        // Reads on the calling thread, and the whole in-memory list is replaced by the rows, still
        // newest first.
        AppMessageStore.getInstance().replaceAll(storage.readAll());
        return storage;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // message_id as INTEGER PRIMARY KEY becomes the rowid and is the conflict key that write
        // relies on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "message_id INTEGER PRIMARY KEY, "
                + "coconut_id INTEGER, "
                + "title TEXT, "
                + "content TEXT, "
                + "update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-runs the IF NOT EXISTS create, so an existing table and its rows are left as they
        // are.
        onCreate(db);
    }

    /**
     * Newest first.
     */
    public List<AppMessage> readAll() {
        List<AppMessage> messages = new ArrayList<>();
        // try-with-resources closes the cursor even if a getter throws. The column order here
        // fixes the indexes 0 to 4 read below.
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"message_id", "coconut_id", "title", "content", "update_time"},
                null, null, null, null, "update_time DESC")) {
            // An empty table gives an empty list, never null.
            while (cursor.moveToNext()) {
                AppMessage message = new AppMessage();
                message.setMessageId(cursor.getLong(0));
                message.setCoconutId(cursor.getLong(1));
                message.setTitle(cursor.getString(2));
                message.setContent(cursor.getString(3));
                message.setUpdateTime(cursor.getLong(4));
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Inserts the message, or replaces the row with the same message id.
     */
    public void write(AppMessage message) {
        ContentValues values = new ContentValues();
        values.put("message_id", message.getMessageId());
        values.put("coconut_id", message.getCoconutId());
        values.put("title", message.getTitle());
        values.put("content", message.getContent());
        values.put("update_time", message.getUpdateTime());
        // CONFLICT_REPLACE deletes the old row with this message_id and inserts the new one, so
        // saving again updates title, content and time. update_time then sets the row's place in
        // readAll.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
