package com.fennoria.conference2016;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reads the downloaded content.sqlite (the venue map rows).
 */
public class DataBaseHelperContent extends SQLiteOpenHelper {

	private String DB_PATH;

	private static String DB_NAME = "content.sqlite";

	private SQLiteDatabase myDataBase;

	public DataBaseHelperContent(Context context, String inDownloadLocation) {

		// As in DataBaseHelperNEW, openDataBase opens DB_PATH + DB_NAME directly.
		super(context, DB_NAME, null, 1);
		// Used as a plain prefix, so it must end with a separator.
		this.DB_PATH = inDownloadLocation;
	}

	/**
	 * Opens the downloaded file; it must exist.
	 * @throws SQLException
	 */
	public void openDataBase() throws SQLException {
		// Without CREATE_IF_NECESSARY a missing file throws rather than being created empty.
		// NO_LOCALIZED_COLLATORS skips the locale setup, which would write an android_metadata
		// table into the downloaded file.
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	// The schema comes with the downloaded file.
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Map rows by mapID: 0 snippet, 1 title, 2 longitude, 3 latitude.
	 */
	public String[][] getMaps() {
		// The file must have a maps table with mapID, snippet, title, longitude and latitude.
		// Coordinates are returned as text.
		Cursor mCursor = myDataBase.rawQuery("SELECT * FROM maps ORDER BY mapID;", null);

		// No rows gives a zero-length array.
		String[][] result = new String[mCursor.getCount()][4];
		int counter = 0;
		if (mCursor.moveToFirst()) {
			do {
				result[counter][0] = mCursor.getString(mCursor.getColumnIndex("snippet"));
				result[counter][1] = mCursor.getString(mCursor.getColumnIndex("title"));
				result[counter][2] = mCursor.getString(mCursor.getColumnIndex("longitude"));
				result[counter][3] = mCursor.getString(mCursor.getColumnIndex("latitude"));
				counter++;
			} while (mCursor.moveToNext());
		}
		if(mCursor != null && !mCursor.isClosed()){mCursor.close();}
		return result;
	}
}
