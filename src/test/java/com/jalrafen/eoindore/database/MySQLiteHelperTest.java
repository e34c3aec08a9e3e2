/*
 * Robolectric tests for MySQLiteHelper's four tables: notifications, message board posts, opinions
 * and wishes. In each test the add methods insert rows, the getAll methods return the stored rows
 * as JSON array text, and the delete methods remove rows by their id. Rows come back in insertion
 * order, and an empty result is the exact string "[]". Each test builds a new helper in setUp, and
 * the final test also writes the "EOIndore" database file directly to simulate an older schema.
 */
package com.jalrafen.eoindore.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHelperTest {
	private Context context;
	private MySQLiteHelper helper;

	@Before
	public void setUp() {
		// The count and "[]" assertions below expect every test to start with no stored rows.
		context = RuntimeEnvironment.getApplication();
		helper = new MySQLiteHelper(context);
	}

	@Test
	public void notificationsAreListedByMemberFlagAndDeleted() throws Exception {
		helper.addNotification("e1", "Meet", "2026-01-01", "2026-01-02", "a.png", "1", "event");
		helper.addNotification("e2", "Talk", "2026-02-01", "2026-02-02", "b.png", "1", "news");
		helper.addNotification("e3", "Open", "2026-03-01", "2026-03-02", "c.png", "0", "event");

		// getAllEvent filters on eventIsMember: "1" matches e1 and e2 but not e3, which was stored
		// with "0".
		JSONArray members = new JSONArray(helper.getAllEvent("1"));
		assertEquals(2, members.length());
		JSONObject first = members.getJSONObject(0);
		// Each notification object has exactly seven keys, one per argument of addNotification, so
		// a new column must be reflected here.
		assertEquals(7, first.length());
		assertEquals("e1", first.getString("eventID"));
		assertEquals("Meet", first.getString("eventTitle"));
		assertEquals("2026-01-01", first.getString("eventStartDate"));
		assertEquals("2026-01-02", first.getString("eventEndDate"));
		assertEquals("a.png", first.getString("eventImage"));
		assertEquals("1", first.getString("eventIsMember"));
		assertEquals("event", first.getString("messageType"));
		assertEquals("e2", members.getJSONObject(1).getString("eventID"));
		assertEquals("e3", new JSONArray(helper.getAllEvent("0")).getJSONObject(0).getString("eventID"));
		// A flag that matches no row gives the literal string "[]", not null or an empty string.
		assertEquals("[]", helper.getAllEvent("2"));

		// Deleting both member rows leaves the "0" row in place, which shows that deleteEvent
		// matches on eventID only and not on the flag.
		helper.deleteEvent("e1");
		helper.deleteEvent("e2");
		assertEquals("[]", helper.getAllEvent("1"));
		assertEquals(1, new JSONArray(helper.getAllEvent("0")).length());
	}

	@Test
	public void messageBoardPostsAreListedAndDeleted() throws Exception {
		helper.addMessageBoard("m1", "Hello", "Asha", "2026-01-05");
		helper.addMessageBoard("m2", "Agenda", "Ravi", "2026-01-06");

		// Posts are checked at index 1 to confirm insertion order: m2 was added second.
		JSONArray posts = new JSONArray(helper.getAllMessageBoard("1"));
		assertEquals(2, posts.length());
		JSONObject post = posts.getJSONObject(1);
		assertEquals("m2", post.getString("messageBoardID"));
		assertEquals("Agenda", post.getString("messageTitle"));
		// The key is spelled "memeberName" in the helper's output, and this assertion relies on
		// that exact spelling.
		assertEquals("Ravi", post.getString("memeberName"));
		assertEquals("2026-01-06", post.getString("messagePostDate"));

		helper.deleteMessageBoard("m1");
		posts = new JSONArray(helper.getAllMessageBoard("1"));
		assertEquals(1, posts.length());
		assertEquals("m2", posts.getJSONObject(0).getString("messageBoardID"));
	}

	@Test
	public void opinionsAreListedAndDeleted() throws Exception {
		helper.addopinion("o1", "Venue", "Asha", "2026-01-07", "Too far");
		helper.addopinion("o2", "Food", "Ravi", "2026-01-08", "Good");

		JSONArray opinions = new JSONArray(helper.getAllOpinion("1"));
		assertEquals(2, opinions.length());
		JSONObject opinion = opinions.getJSONObject(0);
		assertEquals("o1", opinion.getString("opinionID"));
		assertEquals("Venue", opinion.getString("opinionTitle"));
		// The keys "opinionMemeberName" and "opinionDiscription" are asserted exactly as the
		// helper emits them.
		assertEquals("Asha", opinion.getString("opinionMemeberName"));
		assertEquals("2026-01-07", opinion.getString("opinionPostDate"));
		assertEquals("Too far", opinion.getString("opinionDiscription"));

		helper.deleteOpinion("o1");
		opinions = new JSONArray(helper.getAllOpinion("1"));
		assertEquals(1, opinions.length());
		assertEquals("o2", opinions.getJSONObject(0).getString("opinionID"));
	}

	@Test
	public void wishesAreListedAndDeleted() throws Exception {
		helper.addWishe("w1", "Asha", "North", "1990-04-01");
		helper.addWishe("w2", "Ravi", "South", "1985-09-12");

		// Index 1 holds w2, and w2 is also the row deleted below, so the check proves the
		// remaining row is the earlier insert, w1.
		JSONArray wishes = new JSONArray(helper.getAllWishe("1"));
		assertEquals(2, wishes.length());
		JSONObject wish = wishes.getJSONObject(1);
		assertEquals("w2", wish.getString("wisheID"));
		assertEquals("Ravi", wish.getString("name"));
		assertEquals("South", wish.getString("chapterName"));
		assertEquals("1985-09-12", wish.getString("birthDate"));

		helper.deleteWishe("w2");
		wishes = new JSONArray(helper.getAllWishe("1"));
		assertEquals(1, wishes.length());
		assertEquals("w1", wishes.getJSONObject(0).getString("wisheID"));
	}

	@Test
	public void upgradeFromVersionOneRebuildsEmptyTables() throws Exception {
		// A version 1 file whose notification table lacks the messageType column.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("EOIndore"), null);
		// This matches the current notification columns except messageType, the column the upgrade
		// must add.
		old.execSQL("CREATE TABLE notificationTable ( id INTEGER PRIMARY KEY AUTOINCREMENT , "
				+ "eventID TEXT NOT NULL, eventTitle TEXT, eventStartDate TEXT, eventEndDate TEXT, "
				+ "eventIsMember TEXT, eventImage TEXT )");
		old.execSQL("INSERT INTO notificationTable (eventID, eventIsMember) VALUES (?, ?)",
				new Object[] { "old", "1" });
		// Stamping version 1 before closing means the helper's first open, in getAllEvent below,
		// finds an older schema and has to upgrade it.
		old.setVersion(1);
		old.close();

		// The "old" row inserted above is gone after the upgrade, so the tables are rebuilt empty
		// rather than migrated.
		assertEquals("[]", helper.getAllEvent("1"));
		helper.addNotification("e1", "Meet", "s", "e", "a.png", "1", "event");
		helper.addMessageBoard("m1", "Hello", "Asha", "d");
		helper.addopinion("o1", "Venue", "Asha", "d", "text");
		helper.addWishe("w1", "Asha", "North", "d");
		// Reading messageType back proves the rebuilt notification table has the new column; the
		// other three counts prove those tables exist and accept inserts.
		assertEquals("event", new JSONArray(helper.getAllEvent("1")).getJSONObject(0).getString("messageType"));
		assertEquals(1, new JSONArray(helper.getAllMessageBoard("1")).length());
		assertEquals(1, new JSONArray(helper.getAllOpinion("1")).length());
		assertEquals(1, new JSONArray(helper.getAllWishe("1")).length());
	}

	@Test
	public void duplicateAndNullIdRows() throws Exception {
		// An identical row added twice is listed once, and one delete removes both copies.
		helper.addNotification("e1", "Meet", "s", "e", "a.png", "1", "event");
		helper.addNotification("e1", "Meet", "s", "e", "a.png", "1", "event");
		helper.addMessageBoard("m1", "Hello", "Asha", "d");
		helper.addMessageBoard("m1", "Hello", "Asha", "d");
		helper.addopinion("o1", "Venue", "Asha", "d", "text");
		helper.addopinion("o1", "Venue", "Asha", "d", "text");
		helper.addWishe("w1", "Asha", "North", "d");
		helper.addWishe("w1", "Asha", "North", "d");
		// Each table was given two identical rows, yet each listing reports only one.
		assertEquals(1, new JSONArray(helper.getAllEvent("1")).length());
		assertEquals(1, new JSONArray(helper.getAllMessageBoard("1")).length());
		assertEquals(1, new JSONArray(helper.getAllOpinion("1")).length());
		assertEquals(1, new JSONArray(helper.getAllWishe("1")).length());
		// These deletes must clear both copies; otherwise the "[]" checks after the null inserts
		// would fail.
		helper.deleteEvent("e1");
		helper.deleteMessageBoard("m1");
		helper.deleteOpinion("o1");
		helper.deleteWishe("w1");

		// A null id breaks NOT NULL: nothing is stored and nothing throws.
		helper.addNotification(null, "Meet", "s", "e", "a.png", "1", "event");
		helper.addMessageBoard(null, "Hello", "Asha", "d");
		helper.addopinion(null, "Venue", "Asha", "d", "text");
		helper.addWishe(null, "Asha", "North", "d");
		// "[]" from every table shows that the null-id inserts stored nothing and that the
		// duplicate rows were fully removed.
		assertEquals("[]", helper.getAllEvent("1"));
		assertEquals("[]", helper.getAllMessageBoard("1"));
		assertEquals("[]", helper.getAllOpinion("1"));
		assertEquals("[]", helper.getAllWishe("1"));
	}
}
