/*
 * Keeps one JSON-serialized message per type id in a single-table SQLite database and rewrites the
 * whole row on every change. One open helper is held statically: db() creates it on first use and
 * close() discards it, so the next access reopens the file. Readers decode the stored JSON back
 * into MessageBean; the flag setters read the row, change fields and save it again, and do nothing
 * when no row exists for the id.
 */
package app.framework.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.quaralia.message.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

import app.startup.AppContext;

/**
 * 本地保存每个消息类型的最近一条消息（以 typeid 为键）及置顶、启用、免打扰标记
 */
public class MessageDao {

    private static final String TABLE = "message";

    private static final Gson gson = new Gson();

    private static SQLiteOpenHelper helper;

    /**
     * Synchronized so that concurrent first calls build only one helper; the helper opens or
     * creates message.db at schema version 1.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = AppContext.INSTANCE.getApplication();
            helper = new SQLiteOpenHelper(context, "message.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // typeid is the primary key, which lets save() replace an existing row instead
                    // of adding a second one.
                    db.execSQL("CREATE TABLE " + TABLE + " (typeid TEXT PRIMARY KEY, content TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * Closes the database; the next call opens it again.
     */
    static synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public static List<MessageBean> getAll() {
        List<MessageBean> list = new ArrayList<>();
        Cursor cursor = db().query(TABLE, new String[]{"content"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), MessageBean.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static MessageBean getByTypeId(String typeid) {
        Cursor cursor = db().query(TABLE, new String[]{"content"}, "typeid = ?", new String[]{typeid}, null, null, null);
        try {
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), MessageBean.class) : null;
        } finally {
            cursor.close();
        }
    }

    public static void save(MessageBean bean) {
        ContentValues values = new ContentValues();
        values.put("typeid", bean.typeid);
        values.put("content", gson.toJson(bean));
        // CONFLICT_REPLACE turns a second save for the same typeid into an overwrite, so each type
        // keeps only its latest content.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void saveAll(List<MessageBean> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // If any save throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back the rows saved so far in this call.
            for (MessageBean bean : list) {
                save(bean);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void deleteByTypeId(String typeid) {
        db().delete(TABLE, "typeid = ?", new String[]{typeid});
    }

    public static void setTop(String typeid, String istop) {
        // A missing row is not created; otherwise the whole bean is written back with only istop
        // changed.
        MessageBean bean = getByTypeId(typeid);
        if (bean != null) {
            bean.istop = toInt(istop);
            save(bean);
        }
    }

    public static void setNoDisturb(String typeid, String isnodisturb) {
        MessageBean bean = getByTypeId(typeid);
        if (bean != null) {
            bean.isnodisturb = toInt(isnodisturb);
            save(bean);
        }
    }

    public static void setTopAndEnable(String typeid, int istop, int isenable) {
        MessageBean bean = getByTypeId(typeid);
        if (bean != null) {
            bean.istop = istop;
            bean.isenable = isenable;
            save(bean);
        }
    }

    /**
     * Null or non-numeric input becomes 0, e.g. "1" gives 1 but "yes" gives 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
