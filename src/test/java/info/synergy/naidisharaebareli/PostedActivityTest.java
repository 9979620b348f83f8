/*
 * Robolectric tests for posting while offline and sending the queued data later from My Posted
 * Activities. Each test starts from setUp, which resets the fake phone and signs in. The helpers
 * queue a post with the network off, open My Posted Activities through the home screen's pending
 * badge, and tap Retry. The tests then read row statuses from the list and the records the fake
 * backend Store holds. The prayer tests fill the local DataBaseActivity queue directly and check
 * that a badge tap moves records to the Store, keeping a record the server refused.
 */
package info.synergy.naidisharaebareli;

import static info.synergy.naidisharaebareli.ActivityTest.dialogMessage;
import static info.synergy.naidisharaebareli.ActivityTest.network;
import static info.synergy.naidisharaebareli.ActivityTest.post;
import static info.synergy.naidisharaebareli.ActivityTest.row;
import static info.synergy.naidisharaebareli.ActivityTest.tap;
import static info.synergy.naidisharaebareli.ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import backend.Backend;
import backend.Store;
import host.Phone;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The offline queue and My Posted Activities: retry, status of each row, the badge flush. */
@RunWith(RobolectricTestRunner.class)
public class PostedActivityTest {

	/**
	 * Base64 image data that the badge test decodes with default flags and queues as a prayer
	 * image, so the queued image row has bytes to upload.
	 */
	static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAGklEQVR42mNYcOfDf0oww6gBowaMGjBcDAAAK69rLlHXwAoAAAAASUVORK5CYII=";
	/**
	 * The current home screen: setUp sets it after sign-in, and myPosted replaces it with a newly
	 * built MainActivity.
	 */
	Activity main;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		main = Phone.signIn("9876500002");
	}

	/** Opens My Posted Activities from the home screen's pending badge (a fresh home screen). */
	Activity myPosted() {
		// A new MainActivity is built on each call, so the badge is read from a screen created
		// after the queue was filled.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.settle();
		main.findViewById(R.id.imageView_lastdata).performClick();
		return Phone.follow();
	}

	/**
	 * Text of the status view in row i of the posted list; the tests expect PENDING, SUCCESS,
	 * HOLIDAY or OUT OF TIME here.
	 */
	static String status(Activity posted, int i) {
		return text(row(posted, R.id.my_posted_activity_list_view, i), R.id.satus);
	}

	/** Posts an activity with the network off, as a user does (ShareActivityNew queues it); the network is on again after. */
	static void postOffline(Activity main, String title) throws Exception {
		// The share form is reached while the network is still on, so only the post itself runs
		// offline.
		Activity share = tap(Phone.open(main, R.id.menu_open_activity), R.id.listView_openactivity, 1);
		network(false);
		post(share, title, "Class 4 & 5", 1);
		network(true);
	}

	/** Taps Retry and returns the screen as it restarts itself. */
	static Activity retry(Activity posted) {
		posted.findViewById(R.id.retry_button).performClick();
		// followAll gets the old screen because Retry restarts My Posted Activities; rows must be
		// read from the activity it returns.
		Phone.settle();
		return Phone.followAll(posted);
	}

	@Test
	public void anOfflinePostIsSavedAndSentByRetry() throws Exception {
		postOffline(main, "Relay race");
		assertEquals("Your Activity has been Saved Successfully. Thanks to Joining Basic Shiksha Vibhag Raebareli.",
				dialogMessage());
		// The offline post stays on the phone: nothing has reached the server's activities table
		// yet.
		assertTrue(Store.table("activities").isEmpty());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_statusbutn).performClick();

		Activity posted = myPosted();
		assertEquals("PENDING", status(posted, 0));
		View first = row(posted, R.id.my_posted_activity_list_view, 0);
		assertEquals("Title : Relay race", text(first, R.id.activity_title));
		assertEquals("Discription : Class 4 & 5", text(first, R.id.activity_description));
		// Retry is offered while a row is still pending.
		assertEquals(View.VISIBLE, posted.findViewById(R.id.retry_button).getVisibility());

		posted = retry(posted);
		assertEquals("SUCCESS", status(posted, 0));
		assertEquals("There is no any pending data.", text(posted.getWindow().getDecorView(), R.id.status_maintain));
		JSONObject a = Store.table("activities").get(0);
		// The server gets the fields form-encoded: a space becomes + and & becomes %26, so "Class
		// 4 & 5" arrives as Class+4+%26+5, and ONOF is 0 for a post sent by Retry.
		assertEquals("Relay+race", a.getString("TITLE"));
		assertEquals("Class+4+%26+5", a.getString("DESC"));
		assertEquals("0", a.getString("ONOF"));
		// The offline log line holds the same encoded title and description between double
		// underscores.
		assertTrue(Store.table("offlinelog").get(0).getString("LOGDATA").contains("__Relay+race__Class+4+%26+5__"));
	}

	@Test
	public void retryMarksHolidayAndOutOfTimeRows() throws Exception {
		postOffline(main, "Assembly");
		// Today is added to the seeded holidays so the first retry marks Assembly HOLIDAY; it is
		// removed before the second post so that one is judged on time alone.
		JSONArray holidays = Store.seed.getJSONArray("holidays");
		holidays.put(new JSONObject().put("DATE", ActivityTest.today()).put("NAME", "Local Fair"));
		retry(myPosted());
		holidays.remove(holidays.length() - 1);
		// A post's transaction number is the phone's time to the second: the next one is a second later.
		Thread.sleep(1000);
		postOffline(main, "Prayer");
		// Posting hours become the hour after now, so the current hour falls outside them. For
		// example, at 23:xx from is (23+1)%24 = 0 and to is 1, so Prayer is marked OUT OF TIME.
		int from = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
		Store.seed.getJSONObject("postingHours").put("from", from).put("to", from + 1);
		Activity posted = retry(myPosted());
		ListView list = (ListView) posted.findViewById(R.id.my_posted_activity_list_view);
		assertEquals(2, list.getCount());
		// Row order is not asserted, only that both statuses appear somewhere in the two rows.
		String both = status(posted, 0) + " " + status(posted, 1);
		assertTrue(both, both.contains("HOLIDAY") && both.contains("OUT OF TIME"));
		// Neither a holiday nor an out-of-time row reaches the server.
		assertTrue(Store.table("activities").isEmpty());
	}

	@Test
	public void theBadgeSendsQueuedPrayerRecordsAndImages() throws Exception {
		DataBaseActivity db = new DataBaseActivity(RuntimeEnvironment.getApplication());
		// The prayer record and its image are queued straight into the local database, sharing the
		// transaction number P-1.
		db.insertPrayerData(Phone.IMEI, "P-1", "9876500002", "26.23", "81.23", "17/12/2026 07:45");
		db.insertImage("P-1", "PRAY", android.util.Base64.decode(PHOTO, 0), "PR");
		Activity posted = myPosted();
		// The badge count is the second child of the badge's parent layout; it reads 1 with one
		// prayer record and its image queued.
		assertEquals("1", ((android.widget.TextView) ((android.view.ViewGroup) posted.findViewById(R.id.imageView_lastdata)
				.getParent()).getChildAt(1)).getText().toString());
		posted.findViewById(R.id.imageView_lastdata).performClick();
		Phone.settle();
		assertEquals("Data Sent Successfully", ShadowToast.getTextOfLatestToast());
		// After sending, the app moves on to MainActivity.
		assertEquals(MainActivity.class, Phone.follow().getClass());
		JSONObject prayer = Store.table("prayers").get(0);
		assertEquals("P-1", prayer.getString("TNO"));
		assertEquals("9876500002", prayer.getString("CN"));
		JSONObject image = Store.table("images").get(0);
		assertEquals("P-1", image.getString("PhoneNo"));
		assertEquals("PRAY", image.getString("sType"));
		// Both local queues are empty only after their records were stored on the server.
		assertTrue(db.getImageData().isEmpty());
		assertTrue(db.getPrayerData().isEmpty());
	}

	@Test
	public void aPrayerRecordTheServerRefusedStaysQueued() throws Exception {
		DataBaseActivity db = new DataBaseActivity(RuntimeEnvironment.getApplication());
		db.insertPrayerData(Phone.IMEI, "P-1", "9876500002", "26.23", "81.23", "17/12/2026 07:45");
		db.insertPrayerData(Phone.IMEI, "P-2", "9876500002", "26.23", "81.23", "17/12/2026 07:50");
		// The fake server answers Msg 0 for P-1 and 1 for P-2, so P-1 is the refused record: it
		// stays first in the queue and the failure toast is shown.
		Backend.on("GH_PRAYERAPI/PrayerDetails", in -> new JSONArray()
				.put(new JSONObject().put("Msg", in.optString("TNO").equals("P-1") ? "0" : "1")));
		myPosted().findViewById(R.id.imageView_lastdata).performClick();
		Phone.settle();
		assertEquals("P-1", db.getPrayerData().get(0).getTid());
		assertEquals("Please Check Your Internet Connection or Try Again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBadgeNeedsTheNetworkAndPendingData() throws Exception {
		Activity posted = myPosted();
		assertEquals("There is no any pending data.", text(posted.getWindow().getDecorView(), R.id.status_maintain));
		// With nothing queued, the badge tap only reports that no data is pending.
		posted.findViewById(R.id.imageView_lastdata).performClick();
		assertEquals("No Pending Data Available", ShadowToast.getTextOfLatestToast());
		// With the network off, the same tap reports the connection instead, although nothing is
		// pending.
		network(false);
		posted.findViewById(R.id.imageView_lastdata).performClick();
		assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
	}
}
