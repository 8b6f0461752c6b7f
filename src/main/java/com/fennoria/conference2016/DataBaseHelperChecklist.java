/*
 * Keeps the user's own data in a SQLite file at the given folder plus checklist.sqlite.
 * openDataBase opens the file and also creates the five tables when they are missing. Every other
 * method works on the handle that openDataBase sets, so a caller opens, reads or writes, then
 * closes, as the activities do for each use. Writes bind values as parameters after undoing
 * doubled quotes. Reads copy cursor rows into String arrays with a fixed column order, so callers
 * can close the helper before they use the data.
 */
package com.fennoria.conference2016;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The user's own data (personal details, agenda, chat history, offline messages and saved
 * contacts) in checklist.sqlite, created on first open.
 */
public class DataBaseHelperChecklist extends SQLiteOpenHelper {

	/**
	 * The caller's folder prefix is joined to DB_NAME with no separator, so it must end in a
	 * slash.
	 */
	private String DB_PATH;

	private static String DB_NAME = "checklist.sqlite";

	/**
	 * Null until openDataBase runs; the query and write methods use it without a check, so
	 * openDataBase must be called first.
	 */
	private SQLiteDatabase myDataBase;

	public DataBaseHelperChecklist(Context context, String inDownloadLocation) {

		// As in DataBaseHelperNEW, openDataBase opens DB_PATH + DB_NAME directly.
		super(context, DB_NAME, null, 1);
		this.DB_PATH = inDownloadLocation;
	}

	/**
	 * Opens the database, creating the file, its folder and the tables when absent.
	 * @throws SQLException
	 */
	public void openDataBase() throws SQLException {
		// Example: a folder of "files/" gives "files/checklist.sqlite".
		File file = new File(DB_PATH + DB_NAME);
		// SQLite does not create missing folders, so the parent is made first. getParentFile is
		// null for a bare file name, and then this step is skipped.
		if (file.getParentFile() != null && !file.getParentFile().exists())
			file.getParentFile().mkdirs();

		// The file is opened with its own handle rather than through SQLiteOpenHelper, so the
		// version passed to super, onCreate and onUpgrade play no part in it.
		myDataBase = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);

		// These statements run on every open and leave an existing table unchanged, so a column
		// added here does not reach a file created earlier. personalDetails has no key;
		// insertPersonalDetails keeps it to a single row.
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS personalDetails (firstName TEXT, lastName TEXT, company TEXT, position TEXT, unused TEXT, email TEXT, phone TEXT, mobile TEXT, web TEXT, twitter TEXT, facebook TEXT, linkedIn TEXT, about TEXT, qrString TEXT);");
		// The caller supplies agenda ids, and insertAgenda's INSERT OR REPLACE relies on this
		// primary key.
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS agenda (id INTEGER PRIMARY KEY, finish TEXT, start TEXT, date TEXT, type TEXT, title TEXT, subTitle TEXT, location TEXT, status TEXT);");
		// history and offlineMessages share the same columns, and their AUTOINCREMENT ids record
		// the order of storing, which both readers sort by.
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS history (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, body TEXT, chatID TEXT, who TEXT);");
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS offlineMessages (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, body TEXT, chatID TEXT, who TEXT);");
		myDataBase.execSQL("CREATE TABLE IF NOT EXISTS contacts (contactID INTEGER PRIMARY KEY, firstName TEXT, lastName TEXT, company TEXT, position TEXT, unused TEXT, email TEXT, phone TEXT, mobile TEXT, web TEXT, twitter TEXT, facebook TEXT, linkedIn TEXT, about TEXT);");
	}

	/**
	 * Closes the handle from openDataBase, if there is one, then lets SQLiteOpenHelper close
	 * anything it opened. Calling close without an earlier open only reaches super.
	 */
	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	/**
	 * Empty because openDataBase creates the tables itself.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The callers double single quotes for SQL literals; values are bound as parameters here, so
	 * the doubling is undone.
	 */
	private static String unquote(String value) {
		// Example: "O''Brien" becomes "O'Brien". A null stays null and is stored as NULL.
		return value == null ? null : value.replace("''", "'");
	}

	/*******************************************************
	// PERSONAL DETAILS
	********************************************************/

	// One user: the previous row is replaced.
	public void insertPersonalDetails(String firstName, String lastName, String company, String position, String unused, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedIn, String about, String qrString) {
		// Deleting every row first leaves only the latest details in the table.
		myDataBase.execSQL("DELETE FROM personalDetails;");
		myDataBase.execSQL("INSERT INTO personalDetails (firstName, lastName, company, position, unused, email, phone, mobile, web, twitter, facebook, linkedIn, about, qrString) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
				new Object[] {unquote(firstName), unquote(lastName), unquote(company), unquote(position), unquote(unused), unquote(email), unquote(phone), unquote(mobile), unquote(web), unquote(twitter), unquote(facebook), unquote(linkedIn), unquote(about), unquote(qrString)});
	}

	/*******************************************************
	// AGENDA
	********************************************************/

	// A repeat of the same id replaces the row.
	public void insertAgenda(int id, String finish, String start, String date, String type, String title, String subTitle, String location, String status) {
		// Example: inserting id 5 twice leaves one row holding the values of the second call,
		// because the key conflict removes the older row.
		myDataBase.execSQL("INSERT OR REPLACE INTO agenda (id, finish, start, date, type, title, subTitle, location, status) VALUES (?,?,?,?,?,?,?,?,?);",
				new Object[] {id, unquote(finish), unquote(start), unquote(date), unquote(type), unquote(title), unquote(subTitle), unquote(location), unquote(status)});
	}

	public void deleteAgenda(int id) {
		myDataBase.execSQL("DELETE FROM agenda WHERE id = ?;", new Object[] {id});
	}

	// Meeting rows carry ids above 10000, the offset DataBaseHelperNEW adds.
	public void deleteMeetingBookingAgendas() {
		// Rows with ids of 10000 or below are kept.
		myDataBase.execSQL("DELETE FROM agenda WHERE id > 10000;");
	}

	/**
	 * Rows of one date ("dd MMM yyyy") by start time: 0 id, 1 finish, 2 start, 3 date, 4 type,
	 * 5 title, 6 subTitle, 7 location, 8 status.
	 */
	public String[][] getAgenda(String date) {
		// The date is bound as text and must match the stored string exactly. ORDER BY start sorts
		// the stored start text, so the format of that text decides the order.
		Cursor mCursor = myDataBase.rawQuery("SELECT * FROM agenda WHERE date = ? ORDER BY start;", new String[] {date});

		// The array is sized from getCount up front and filled in cursor order through counter.
		// When no row matches, the result is an empty array, not null.
		String[][] result = new String[mCursor.getCount()][9];
		int counter = 0;
		if (mCursor.moveToFirst()) {
			do {
				// The id is read as an int and turned into text so that every column fits the
				// String array.
				result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
				result[counter][1] = mCursor.getString(mCursor.getColumnIndex("finish"));
				result[counter][2] = mCursor.getString(mCursor.getColumnIndex("start"));
				result[counter][3] = mCursor.getString(mCursor.getColumnIndex("date"));
				result[counter][4] = mCursor.getString(mCursor.getColumnIndex("type"));
				result[counter][5] = mCursor.getString(mCursor.getColumnIndex("title"));
				result[counter][6] = mCursor.getString(mCursor.getColumnIndex("subTitle"));
				result[counter][7] = mCursor.getString(mCursor.getColumnIndex("location"));
				result[counter][8] = mCursor.getString(mCursor.getColumnIndex("status"));
				counter++;
			} while (mCursor.moveToNext());
		}
		// The cursor is closed before returning, since the caller only gets the copied array.
		if(mCursor != null && !mCursor.isClosed()){mCursor.close();}
		return result;
	}

	/*******************************************************
	// CHAT HISTORY AND OFFLINE MESSAGES
	********************************************************/

	public void insertHistory(String date, String body, String chatID, String who) {
		myDataBase.execSQL("INSERT INTO history (date, body, chatID, who) VALUES (?,?,?,?);",
				new Object[] {unquote(date), unquote(body), unquote(chatID), unquote(who)});
	}

	public void insertOfflineMessages(String date, String body, String chatID, String who) {
		myDataBase.execSQL("INSERT INTO offlineMessages (date, body, chatID, who) VALUES (?,?,?,?);",
				new Object[] {unquote(date), unquote(body), unquote(chatID), unquote(who)});
	}

	/**
	 * Messages with one chat ID in the order they were kept: 0 date, 1 body, 2 chatID, 3 who.
	 */
	public String[][] getHistory(String chatID) {
		// chatID is bound as a parameter and matched exactly.
		return getMessages(myDataBase.rawQuery("SELECT * FROM history WHERE chatID = ? ORDER BY id;", new String[] {chatID}));
	}

	/**
	 * All offline messages in the order they were kept, columns as getHistory.
	 */
	public String[][] getOfflineMessages() {
		return getMessages(myDataBase.rawQuery("SELECT * FROM offlineMessages ORDER BY id;", null));
	}

	/**
	 * Shared by both message tables because their columns match. It reads by column name and
	 * closes the cursor it is given.
	 */
	private String[][] getMessages(Cursor mCursor) {
		String[][] result = new String[mCursor.getCount()][4];
		int counter = 0;
		if (mCursor.moveToFirst()) {
			do {
				result[counter][0] = mCursor.getString(mCursor.getColumnIndex("date"));
				result[counter][1] = mCursor.getString(mCursor.getColumnIndex("body"));
				result[counter][2] = mCursor.getString(mCursor.getColumnIndex("chatID"));
				result[counter][3] = mCursor.getString(mCursor.getColumnIndex("who"));
				counter++;
			} while (mCursor.moveToNext());
		}
		if(mCursor != null && !mCursor.isClosed()){mCursor.close();}
		return result;
	}

	/*******************************************************
	// CONTACTS (SAVED BUSINESS CARDS)
	********************************************************/

	// A repeat of the same contactID replaces the card; the unused field is stored empty.
	public void insertContact(int contactID, String firstName, String lastName, String company, String position, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedIn, String about) {
		// Unlike insertPersonalDetails, this method takes no unused value. The column gets an
		// empty string, which getContacts returns at index 4.
		myDataBase.execSQL("INSERT OR REPLACE INTO contacts (contactID, firstName, lastName, company, position, unused, email, phone, mobile, web, twitter, facebook, linkedIn, about) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
				new Object[] {contactID, unquote(firstName), unquote(lastName), unquote(company), unquote(position), "", unquote(email), unquote(phone), unquote(mobile), unquote(web), unquote(twitter), unquote(facebook), unquote(linkedIn), unquote(about)});
	}

	/**
	 * One contact in BusinessCard's order: 0 first name, 1 last name, 2 company, 3 position,
	 * 4 unused, 5 email, 6 phone, 7 mobile, 8 web, 9 twitter, 10 facebook, 11 linkedIn, 12 about.
	 * All null when there is no such contact.
	 */
	public String[] getContacts(int contactID) {
		// rawQuery binds only Strings, so the int goes in as text. SQLite still matches it against
		// the integer key, because the key column's integer affinity applies to the comparison.
		Cursor mCursor = myDataBase.rawQuery("SELECT * FROM contacts WHERE contactID = ?;", new String[] {Integer.toString(contactID)});

		// Each index here is one less than the column's position in the table, because contactID
		// is left out.
		String[] result = new String[13];
		// At most one row can match the primary key, so only the first row is read.
		if (mCursor.moveToFirst()) {
			result[0] = mCursor.getString(mCursor.getColumnIndex("firstName"));
			result[1] = mCursor.getString(mCursor.getColumnIndex("lastName"));
			result[2] = mCursor.getString(mCursor.getColumnIndex("company"));
			result[3] = mCursor.getString(mCursor.getColumnIndex("position"));
			result[4] = mCursor.getString(mCursor.getColumnIndex("unused"));
			result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
			result[6] = mCursor.getString(mCursor.getColumnIndex("phone"));
			result[7] = mCursor.getString(mCursor.getColumnIndex("mobile"));
			result[8] = mCursor.getString(mCursor.getColumnIndex("web"));
			result[9] = mCursor.getString(mCursor.getColumnIndex("twitter"));
			result[10] = mCursor.getString(mCursor.getColumnIndex("facebook"));
			result[11] = mCursor.getString(mCursor.getColumnIndex("linkedIn"));
			result[12] = mCursor.getString(mCursor.getColumnIndex("about"));
		}
		if(mCursor != null && !mCursor.isClosed()){mCursor.close();}
		return result;
	}

	/**
	 * All saved contacts by last name: 0 contactID, 1 first name, 2 last name, 3 company,
	 * 4 position.
	 */
	public String[][] getAllContacts() {
		// COLLATE NOCASE puts "adams" before "Brown", where plain byte order would put it after.
		Cursor mCursor = myDataBase.rawQuery("SELECT * FROM contacts ORDER BY lastName COLLATE NOCASE;", null);

		String[][] result = new String[mCursor.getCount()][5];
		int counter = 0;
		if (mCursor.moveToFirst()) {
			do {
				// The ID is turned into text here; BusinessCardListing parses it back when a row
				// is tapped.
				result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("contactID")));
				result[counter][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
				result[counter][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
				result[counter][3] = mCursor.getString(mCursor.getColumnIndex("company"));
				result[counter][4] = mCursor.getString(mCursor.getColumnIndex("position"));
				counter++;
			} while (mCursor.moveToNext());
		}
		if(mCursor != null && !mCursor.isClosed()){mCursor.close();}
		return result;
	}

	public void deleteContacts(int contactID) {
		myDataBase.execSQL("DELETE FROM contacts WHERE contactID = ?;", new Object[] {contactID});
	}
}
