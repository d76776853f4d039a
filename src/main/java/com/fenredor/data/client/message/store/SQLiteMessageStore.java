/*
 * Keeps pending messages as rows of one SQLite table, where the autoincrement id records insertion
 * order. getByCount reads the oldest rows, keyed by their ids as strings. remove deletes rows by
 * those same ids. add and getTotal complete the queue.
 */
package com.fenredor.data.client.message.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenredor.data.client.message.IMessageStore;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 待发消息存在SQLite中，按id先后取出
 * 
 */
public class SQLiteMessageStore extends SQLiteOpenHelper implements IMessageStore {
	private static final String DB_NAME = "data_client_message.db";
	private static final String TABLE = "message";

	public SQLiteMessageStore(Context context) {
		// Schema version 1. onUpgrade does nothing, so a version change keeps the existing table
		// as it is.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void add(String message) {
		ContentValues values = new ContentValues();
		values.put("content", message);
		getWritableDatabase().insert(TABLE, null, values);
	}

	@Override
	public long getTotal() {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
	}

	@Override
	public Map<String, String> getByCount(int count) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// The count is bound as a parameter; for example, a count of 10 yields at most the 10 rows
		// with the lowest ids.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, content FROM " + TABLE + " ORDER BY id LIMIT ?",
				new String[] { String.valueOf(count) });
		try {
			while (cursor.moveToNext()) {
				// Ids are read as strings so they match the string ids that remove binds.
				map.put(cursor.getString(0), cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		return map;
	}

	@Override
	public void remove(Collection<String> ids) {
		// Returning early avoids building an "id IN ()" clause with no placeholders.
		if (ids.isEmpty()) {
			return;
		}
		// Builds one placeholder per id, so three ids give "?,?,?". They are bound from the ids in
		// iteration order.
		String marks = TextUtils.join(",", Collections.nCopies(ids.size(), "?"));
		getWritableDatabase().delete(TABLE, "id IN (" + marks + ")", ids.toArray(new String[0]));
	}
}
