/*
 * Keeps four kinds of records in a local SQLite database: event notifications, message board
 * posts, opinions and wishes, one table each. Each kind has an add method that inserts one row, a
 * getAll method that returns every row as JSON array text, and a delete method that removes rows
 * by their text ID. onCreate builds all four tables, and onUpgrade drops and rebuilds them, so
 * stored rows are lost whenever the version number rises. Every public method opens the database
 * through getWritableDatabase and closes it again before returning, so no connection is held
 * between calls.
 */
package com.jalrafen.eoindore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySQLiteHelper extends SQLiteOpenHelper {
	private Context context;

	public MySQLiteHelper(Context context) {
		// The helper compares DATABASE_VERSION with the version stored on the device, and changing
		// it from 2 runs onUpgrade, which wipes all four tables.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	// Database Version
	private static final int DATABASE_VERSION = 2;
	// Database Name
	private static final String DATABASE_NAME = "EOIndore";
	// Notifications table name
	private static final String TABLE_NOTIFICATION = "notificationTable";

	// messageBoard table name
	private static final String TABLE_MESSAGEBOARD = "messageBoardTable";

	// Opinion table name
	private static final String TABLE_OPINION = "opinionTable";

	// Wishe table name
	private static final String TABLE_WISHE = "wisheTable";

	// Notification Table Columns names
	private static final String KEY_EVENTID = "eventID";
	private static final String KEY_EVENTTITLE = "eventTitle";
	private static final String KEY_EVENTSTART = "eventStartDate";
	private static final String KEY_EVENTEND = "eventEndDate";
	private static final String KEY_EVENTISMEMBER = "eventIsMember";
	private static final String KEY_EVENTIMAGE = "eventImage";
	private static final String KEY_MSGTYPE = "messageType";

	// MessageBoard Table Columns names
	private static final String KEY_MESSAGEBOARDID = "messageBoardID";
	private static final String KEY_MESSAGETITLE = "messageTitle";
	/**
	 * The column is really named memeberName, spelled this way, and the same string is the JSON
	 * key in getAllMessageBoard, so renaming it changes both the schema and the output.
	 */
	private static final String KEY_MEMBERNAME = "memeberName";
	private static final String KEY_MESSAGEPOSTDATE = "messagePostDate";

	// Opinion Table Columns names
	private static final String KEY_OPINIONID = "opinionID";
	private static final String KEY_OPINIONTITLE = "opinionTitle";
	private static final String KEY_OPINIONMEMBERNAME = "opinionMemberName";
	private static final String KEY_OPINIONPOSTDATE = "opinionPostDate";
	private static final String KEY_OPINIONDISCRIPTION = "opinionDiscription";

	// Wishe Table Columns names
	private static final String KEY_WISHEID = "wisheID";
	private static final String KEY_NAME = "name";
	private static final String KEY_CHAPTERNAME = "chapterName";
	private static final String KEY_BIRTHDATE = "birthDate";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite treats TEXT(200) and similar as plain TEXT and does not enforce the length. The
		// autoincrement id is the only unique key, and eventID has no UNIQUE constraint, so one
		// event can be stored several times.
		String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NOTIFICATION
				+ " ( id INTEGER PRIMARY KEY AUTOINCREMENT , " + KEY_EVENTID
				+ " TEXT(200) NOT NULL, " + KEY_EVENTTITLE + " TEXT(200), "
				+ KEY_EVENTSTART + " TEXT(100), " + KEY_EVENTEND
				+ " TEXT(100), " + KEY_EVENTISMEMBER + " TEXT(10), "
				+ KEY_MSGTYPE + " TEXT(30), " + KEY_EVENTIMAGE
				+ " TEXT(200) )";
		// IF NOT EXISTS makes onCreate harmless to rerun on a database that already has these
		// tables, which onUpgrade relies on after its drops.
		db.execSQL(CREATE_NOTIFICATION_TABLE);

		// Create messageBoardTable table
		String CREATE_MESSAGEBOARD_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_MESSAGEBOARD + " ("
				+ " id INTEGER PRIMARY KEY AUTOINCREMENT , "
				+ KEY_MESSAGEBOARDID + " TEXT(20) NOT NULL, " + KEY_MESSAGETITLE
				+ " TEXT(200), " + KEY_MEMBERNAME + " TEXT(100), "
				+ KEY_MESSAGEPOSTDATE + " TEXT(100))";
		db.execSQL(CREATE_MESSAGEBOARD_TABLE);

		// Create opinionTable table
		String CREATE_OPINION_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_OPINION + " ( id INTEGER PRIMARY KEY AUTOINCREMENT , "
				+ KEY_OPINIONID + " TEXT(20) NOT NULL, " + KEY_OPINIONTITLE
				+ " TEXT(200), " + KEY_OPINIONMEMBERNAME + " TEXT(100), "
				+ KEY_OPINIONDISCRIPTION + " TEXT(300), " + KEY_OPINIONPOSTDATE
				+ " TEXT(100))";
		db.execSQL(CREATE_OPINION_TABLE);

		// Create wisheTable table
		String CREATE_WISHE_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_WISHE + " ( id INTEGER PRIMARY KEY AUTOINCREMENT , "
				+ KEY_WISHEID + " TEXT(20) NOT NULL, " + KEY_NAME
				+ " TEXT(200), " + KEY_CHAPTERNAME + " TEXT(100), "
				+ KEY_BIRTHDATE + " TEXT(100))";
		db.execSQL(CREATE_WISHE_TABLE);
		System.out.println("*************************************** Create table");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables must be dropped before onCreate runs, because CREATE TABLE IF NOT EXISTS
		// would otherwise leave the old schema in place.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGEBOARD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPINION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISHE);
		// Create tables again
		onCreate(db);
	}

	/**
	 * Inserts one notification row with the seven values given, without checking for an existing
	 * row with the same eventID.
	 */
	public void addNotification(String eventID, String title, String startDate,
			String endDate, String image, String isMember, String msgType) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_EVENTID, eventID); // Event eventID
		values.put(KEY_EVENTTITLE, title); // Event title
		values.put(KEY_EVENTSTART, startDate); // Event Start Date
		values.put(KEY_EVENTEND, endDate); // Event EndDate
		values.put(KEY_EVENTISMEMBER, isMember);
		values.put(KEY_EVENTIMAGE, image);
		values.put(KEY_MSGTYPE, msgType);

		// SQLiteDatabase.insert does not throw when a constraint fails, for example a null eventID
		// breaking NOT NULL; it returns -1, and that result is ignored here, so the call fails
		// silently.
		db.insert(TABLE_NOTIFICATION, null, values);
		// Closing here means the next call to any method reopens the database.
		db.close(); // Closing database connection
		System.out.println("*  ************    ********************** Insert Event Db Java");
	}

	/**
	 * 
	 * @param messageBoardID
	 *            = messageId, messageTitle = title
	 */
	public void addMessageBoard(String messageBoardID, String messageTitle,
			String memeberName, String messagePostDate) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_MESSAGEBOARDID, messageBoardID); // Message Id
		values.put(KEY_MESSAGETITLE, messageTitle); // Message Title
		values.put(KEY_MEMBERNAME, memeberName); // MemberName
		values.put(KEY_MESSAGEPOSTDATE, messagePostDate); // Message Post Date

		db.insert(TABLE_MESSAGEBOARD, null, values);
		db.close(); // Closing database connection
		System.out.println("*  ************    ********************** Insert MessageBoard in Db Java");
	}

	/**
	 * Stores the description in its own column, which getAllOpinion returns alongside the other
	 * fields.
	 */
	public void addopinion(String opinionID, String opinionTitle,
			String opinionMemberName, String opinionPostDate,
			String opinionDiscription) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_OPINIONID, opinionID); // opinionID
		values.put(KEY_OPINIONTITLE, opinionTitle); // Opinion title
		values.put(KEY_OPINIONMEMBERNAME, opinionMemberName); // MemberName
		values.put(KEY_OPINIONPOSTDATE, opinionPostDate); // postDate
		values.put(KEY_OPINIONDISCRIPTION, opinionDiscription); // opinionDiscription

		db.insert(TABLE_OPINION, null, values);
		db.close(); // Closing database connection
		Log.i("DevUser", "*  ************    ********************** Insert opinion in Db Java");
		System.out.println("*  ************    ********************** Insert opinion in Db Java");
	}

	/**
	 * Same pattern as the other add methods, with the wish fields in the wisheTable columns.
	 */
	public void addWishe(String wisheID, String name, String chapterName,
			String birthDate) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_WISHEID, wisheID); // wisheID
		values.put(KEY_NAME, name); // Name
		values.put(KEY_CHAPTERNAME, chapterName); // chapterName
		values.put(KEY_BIRTHDATE, birthDate); // birthDate

		db.insert(TABLE_WISHE, null, values);
		db.close(); // Closing database connection
		System.out.println("*  ************    ********************** Insert wishes in Db Java");
	}

	/**
	 * Returns JSON array text holding the notification rows whose eventIsMember text equals
	 * isMember exactly. If no row matches, the loop never runs and the result is "[]".
	 */
	public String getAllEvent(String isMember) {
		JSONArray objArray = new JSONArray();
		JSONObject obj = null;

		// DISTINCT applies to the selected columns only, not to id. For example, two inserts with
		// identical values for all seven fields come back as one JSON object, but if only their
		// titles differ, both are returned.
		String query = "SELECT DISTINCT " + KEY_EVENTID + ", "
				+ KEY_EVENTTITLE + "," + KEY_EVENTSTART + "," + KEY_EVENTEND
				+ "," + KEY_EVENTIMAGE + "," + KEY_MSGTYPE + ","
				+ KEY_EVENTISMEMBER + " from " + TABLE_NOTIFICATION
				+ " where " + KEY_EVENTISMEMBER + "=?";
		System.out.println("Query==== " + query);
		SQLiteDatabase db = this.getWritableDatabase();
		// String.valueOf on a null String gives the text "null", so a null isMember matches only
		// rows storing that literal text, not SQL NULL values.
		Cursor cursor = db.rawQuery(query,
				new String[] { String.valueOf(isMember) });
		// go over each row, build a JSON object and add it to the array
		if (cursor.moveToFirst()) {
			do {
				try {
					obj = new JSONObject();
					// JSONObject.put with a null value removes the key, so a column that is NULL
					// in the row is left out of that object instead of appearing as null.
					obj.put(KEY_EVENTID, cursor.getString(cursor
							.getColumnIndex(KEY_EVENTID)));
					obj.put(KEY_EVENTTITLE, cursor.getString(cursor
							.getColumnIndex(KEY_EVENTTITLE)));
					obj.put(KEY_EVENTSTART, cursor.getString(cursor
							.getColumnIndex(KEY_EVENTSTART)));
					obj.put(KEY_EVENTEND, cursor.getString(cursor
							.getColumnIndex(KEY_EVENTEND)));
					obj.put(KEY_EVENTIMAGE, cursor.getString(cursor
							.getColumnIndex(KEY_EVENTIMAGE)));
					obj.put(KEY_EVENTISMEMBER, cursor.getString(cursor
							.getColumnIndex(KEY_EVENTISMEMBER)));
					obj.put(KEY_MSGTYPE, cursor.getString(cursor
							.getColumnIndex(KEY_MSGTYPE)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs even after a caught exception, so a partly filled object is still
				// added to the array.
				objArray.put(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();

		db.close();
		return objArray.toString();
	}

	/**
	 * Deletes every row with this eventID, so duplicates from repeated inserts are all removed
	 * together.
	 */
	public void deleteEvent(String eventId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NOTIFICATION, KEY_EVENTID + " = ?",
				new String[] { String.valueOf(eventId) });
		db.close();
	}

	/**
	 * Returns every message board row as JSON array text, with no filter in the query, and returns
	 * "[]" for an empty table.
	 */
	public String getAllMessageBoard(String isMember) {
		JSONArray objArray = new JSONArray();
		JSONObject obj = null;

		String query = "SELECT DISTINCT " + KEY_MESSAGEBOARDID + ", "
				+ KEY_MESSAGETITLE + "," + KEY_MEMBERNAME + ","
				+ KEY_MESSAGEPOSTDATE + " from " + TABLE_MESSAGEBOARD;

		System.out.println("Query==== " + query);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		// go over each row, build a JSON object and add it to the array
		if (cursor.moveToFirst()) {
			do {
				try {
					obj = new JSONObject();
					obj.put(KEY_MESSAGEBOARDID, cursor.getString(cursor
							.getColumnIndex(KEY_MESSAGEBOARDID)));
					obj.put(KEY_MESSAGETITLE, cursor.getString(cursor
							.getColumnIndex(KEY_MESSAGETITLE)));
					obj.put(KEY_MEMBERNAME, cursor.getString(cursor
							.getColumnIndex(KEY_MEMBERNAME)));
					obj.put(KEY_MESSAGEPOSTDATE, cursor.getString(cursor
							.getColumnIndex(KEY_MESSAGEPOSTDATE)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				objArray.put(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();

		db.close();
		return objArray.toString();
	}

	public void deleteMessageBoard(String messageId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_MESSAGEBOARD, KEY_MESSAGEBOARDID + " = ?",
				new String[] { String.valueOf(messageId) });
		db.close();
	}

	public String getAllOpinion(String isMember) {
		JSONArray objArray = new JSONArray();
		JSONObject obj = null;

		// DISTINCT here also covers the description column, so two opinions with the same ID but
		// different text come back as two objects.
		String query = "SELECT DISTINCT " + KEY_OPINIONID + ", "
				+ KEY_OPINIONTITLE + "," + KEY_OPINIONMEMBERNAME + ","
				+ KEY_OPINIONPOSTDATE + "," + KEY_OPINIONDISCRIPTION
				+ " from " + TABLE_OPINION;

		System.out.println("Query==== " + query);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		// go over each row, build a JSON object and add it to the array
		if (cursor.moveToFirst()) {
			do {
				try {
					obj = new JSONObject();
					obj.put(KEY_OPINIONID, cursor.getString(cursor
							.getColumnIndex(KEY_OPINIONID)));
					obj.put(KEY_OPINIONTITLE, cursor.getString(cursor
							.getColumnIndex(KEY_OPINIONTITLE)));
					// The JSON key written here is opinionMemeberName, which is not the column
					// name, so anything that reads this output must use this exact key.
					obj.put("opinionMemeberName", cursor.getString(cursor
							.getColumnIndex(KEY_OPINIONMEMBERNAME)));
					obj.put(KEY_OPINIONPOSTDATE, cursor.getString(cursor
							.getColumnIndex(KEY_OPINIONPOSTDATE)));
					obj.put(KEY_OPINIONDISCRIPTION, cursor.getString(cursor
							.getColumnIndex(KEY_OPINIONDISCRIPTION)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				objArray.put(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();

		db.close();
		return objArray.toString();
	}

	/**
	 * Deletes every opinion row whose opinionID equals the given text, and does nothing if none
	 * match.
	 */
	public void deleteOpinion(String opinionId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_OPINION, KEY_OPINIONID + " = ?",
				new String[] { String.valueOf(opinionId) });
		db.close();
	}

	/**
	 * Returns all wish rows as JSON array text built the same way as the other getAll methods,
	 * with keys matching the column names.
	 */
	public String getAllWishe(String isMember) {
		JSONArray objArray = new JSONArray();
		JSONObject obj = null;

		String query = "SELECT DISTINCT " + KEY_WISHEID + "," + KEY_NAME
				+ "," + KEY_CHAPTERNAME + "," + KEY_BIRTHDATE + " from "
				+ TABLE_WISHE;

		System.out.println("Query==== " + query);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);
		// go over each row, build a JSON object and add it to the array
		if (cursor.moveToFirst()) {
			do {
				try {
					obj = new JSONObject();
					obj.put(KEY_WISHEID, cursor.getString(cursor
							.getColumnIndex(KEY_WISHEID)));
					obj.put(KEY_NAME, cursor.getString(cursor
							.getColumnIndex(KEY_NAME)));
					obj.put(KEY_CHAPTERNAME, cursor.getString(cursor
							.getColumnIndex(KEY_CHAPTERNAME)));
					obj.put(KEY_BIRTHDATE, cursor.getString(cursor
							.getColumnIndex(KEY_BIRTHDATE)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				objArray.put(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();

		db.close();
		return objArray.toString();
	}

	/**
	 * Deletes every wish row whose wisheID equals the given text.
	 */
	public void deleteWishe(String wisheId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_WISHE, KEY_WISHEID + " = ?",
				new String[] { String.valueOf(wisheId) });
		db.close();
	}
}
