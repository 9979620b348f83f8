/*
 * Robolectric tests that drive the app's screens the way a user would and check both what the
 * screens show and what the test backend stored. Each test starts from Phone.setUp and a signed-in
 * main screen. It opens screens through the menu and taps list rows and buttons. It calls
 * Phone.settle after actions that reach the backend and Phone.follow to get the screen an action
 * opened. Server data comes from the Store seed, which some tests extend before a screen loads it,
 * and Backend.on installs a handler for one endpoint path. The static helpers are shared with the
 * other test classes.
 */
package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;
import backend.Store;
import host.Phone;
import info.synergy.naidisharaebareli.model.Const;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Choosing an activity, posting it online, monthly activities and the shared feed. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	/**
	 * Main screen after signing in with the fixed test mobile number; setUp builds it again before
	 * every test.
	 */
	Activity main;

	@Before
	public void setUp() throws Exception {
		// Runs before signIn so that sign-in happens against the state Phone.setUp prepares.
		Phone.setUp();
		main = Phone.signIn("9876500002");
	}

	/** Turns the phone's network connection on or off. */
	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With on false the active network info becomes null, which ConnectivityManager reports as
		// no connection; with true it is a connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the steps while the image service's address points at a path it doesn't serve. */
	static void withoutImageService(Runnable steps) {
		String url = Const.IMAGE_URL;
		// Const.IMAGE_URL is a static shared by all code. The original is saved and put back in
		// finally even if the steps throw, so later tests never inherit the changed address.
		Const.IMAGE_URL = url.replace("Service", "Missing");
		try {
			steps.run();
		} finally {
			Const.IMAGE_URL = url;
		}
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static View row(Activity screen, int list, int i) {
		// getChildAt indexes laid-out child views, not adapter positions, so i only reaches rows
		// that are on screen.
		return ((ListView) screen.findViewById(list)).getChildAt(i);
	}

	/** Taps a list row and returns the screen it opened (or null). */
	static Activity tap(Activity screen, int list, int i) {
		shadowOf((ListView) screen.findViewById(list)).performItemClick(i);
		// follow gives null when the tap opened nothing, which is how the holiday and
		// inactive-date tests see a refused tap.
		return Phone.follow();
	}

	/** Fills the post screen, takes the photos and taps Share. */
	static void post(Activity share, String title, String desc, int photos) throws Exception {
		((EditText) share.findViewById(R.id.editText_title)).setText(title);
		((EditText) share.findViewById(R.id.editText_description)).setText(desc);
		// Each loop pass taps the camera button once and then lets Phone.takePhoto supply the
		// photo for that tap.
		for (int i = 0; i < photos; i++) {
			share.findViewById(R.id.camera_out).performClick();
			Phone.takePhoto(share);
		}
		// layout_shareacvity is the Share control; settle runs before any caller reads Store, as
		// with the other backend-bound actions here.
		share.findViewById(R.id.layout_shareacvity).performClick();
		Phone.settle();
	}

	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when the latest dialog has been closed, so a test can tell a still-open
		// result dialog from a dismissed one.
		return dialog.isShowing() ? text(dialog.getWindow().getDecorView(), R.id.textView_msgtext) : null;
	}

	static String today() {
		// Day/month/year, the same form as the DATE of the seeded holiday rows, so a seeded
		// holiday falls on the day the test runs.
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	@Test
	public void listsOpenActivitiesFromTheServerThenFromTheCacheAndSyncs() throws Exception {
		// First visit with the network on: row 1 is the second seeded open activity.
		Activity open = Phone.open(main, R.id.menu_open_activity);
		View sports = row(open, R.id.listView_openactivity, 1);
		assertEquals("Sports", text(sports, R.id.textView_opentitle));
		assertEquals("Sports period with the children.", text(sports, R.id.textView_opensctivity_desc));
		open.finish();

		// Offline, the same rows still show, so the list kept from the earlier visit is used.
		// Tapping the action bar's custom view then only toasts.
		network(false);
		open = Phone.open(main, R.id.menu_open_activity);
		sports = row(open, R.id.listView_openactivity, 1);
		assertEquals("Sports", text(sports, R.id.textView_opentitle));
		assertEquals("Sports period with the children.", text(sports, R.id.textView_opensctivity_desc));
		open.getActionBar().getCustomView().performClick();
		assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());

		network(true);
		// Copies the first seeded open activity and overrides its code, name and description, so
		// the next sync has one new row to return.
		Store.seed.getJSONArray("openActivities").put(new JSONObject(Store.seedList("openActivities").get(0).toString())
				.put("Activity_Code", "OA04").put("CategoryName", "Quiz").put("Descriptions", "General knowledge quiz."));
		open.getActionBar().getCustomView().performClick();
		Phone.settle();
		// The sync shows the list again as a new screen, which follow picks up: 4 rows, the
		// earlier three plus the added one at index 3.
		Activity synced = Phone.follow();
		assertEquals(4, ((ListView) synced.findViewById(R.id.listView_openactivity)).getCount());
		assertEquals("Quiz", text(row(synced, R.id.listView_openactivity, 3), R.id.textView_opentitle));
	}

	@Test
	public void aHolidayOfTheSyncedListBlocksPosting() throws Exception {
		// The holiday is seeded before the list opens, so the list's own load brings it in, and
		// the tap on row 1 opens nothing.
		Store.seed.getJSONArray("holidays").put(new JSONObject().put("DATE", today()).put("NAME", "Local Fair"));
		Activity open = Phone.open(main, R.id.menu_open_activity);
		assertNull(tap(open, R.id.listView_openactivity, 1));
		assertEquals("Today is Holiday. You are not Allowed for Post Activity.", ShadowToast.getTextOfLatestToast());

		// Offline, a tap on a different row is still refused, so the holiday list fetched during
		// the earlier online visit must have been kept on the phone.
		network(false);
		ShadowToast.reset();
		open = Phone.open(main, R.id.menu_open_activity);
		assertNull(tap(open, R.id.listView_openactivity, 0));
		assertEquals("Today is Holiday. You are not Allowed for Post Activity.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postsAnActivityWithItsPhotoOnline() throws Exception {
		// Row 1 opens the generic ShareActivityNew screen with the activity's name as its type.
		Activity share = tap(Phone.open(main, R.id.menu_open_activity), R.id.listView_openactivity, 1);
		assertEquals(ShareActivityNew.class, share.getClass());
		assertEquals("Sports", text(share.getWindow().getDecorView(), R.id.textView_activity_type));
		post(share, "Football match", "Class 5 & 6 played", 1);

		assertEquals("Your Activity has been Sent Successfully. Thanks to Joining Basic Shiksha Vibhag Raebareli.",
				dialogMessage());
		// The stored row shows how values travel. Title and description arrive URL-encoded, so a
		// space becomes + and & becomes %26. Unused image slots hold NA, and LOC is the "Near"
		// address text.
		JSONObject a = Store.table("activities").get(0);
		assertEquals("OA02", a.getString("AC"));
		assertEquals("Football+match", a.getString("TITLE"));
		assertEquals("Class+5+%26+6+played", a.getString("DESC"));
		assertEquals("S0101", a.getString("SCHOOL_CODE"));
		assertEquals("B01", a.getString("BLOCK_CODE"));
		assertEquals("Near 26.2309,81.2334 Raebareli Uttar Pradesh India", a.getString("LOC"));
		assertTrue(a.getString("sImage1").length() > 100);
		assertEquals("NA", a.getString("sImage2"));
		// The error log entry joins transaction number, IMEI, mobile, activity code and the plain
		// title with double underscores, so it can be matched to the activity by TRANNO.
		assertTrue(Store.table("errorlog").get(0).getString("LD")
				.startsWith(a.getString("TRANNO") + "__" + Phone.IMEI + "__9876500002__OA02__Football match__"));
		// Pressing the result dialog's button finishes the share screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_statusbutn).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void anotherReplyCodeClosesTheWaitDialogAndShowsTheServersMessage() throws Exception {
		// The handler echoes the request's TRANNO behind a 4_ prefix. With that reply code the app
		// closes the wait dialog and toasts the Massage text instead of showing the success
		// dialog.
		Backend.on("GH_POSTACTIVITY_WITHIMAGE/GH_POSTACTIVITY_WITHIMAGE", in -> new JSONArray()
				.put(new JSONObject().put("Msg", "4_" + in.optString("TRANNO")).put("Massage", "Posting is closed today.")));
		post(tap(Phone.open(main, R.id.menu_open_activity), R.id.listView_openactivity, 1), "Football match", "Class 5", 1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Posting is closed today.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theShareScreenAsksForTitleDescriptionAndPhotoAndTakesAtMostFour() throws Exception {
		// Row 2 opens Picnic_activity, so the same share checks run through the subclass.
		Activity picnic = tap(Phone.open(main, R.id.menu_open_activity), R.id.listView_openactivity, 2);
		assertEquals(Picnic_activity.class, picnic.getClass());
		View share = picnic.findViewById(R.id.layout_shareacvity);
		// Share is tapped after each missing item in turn: title is checked first, then
		// description, then photo, and each check stops before the next.
		share.performClick();
		assertEquals("Enter Activity Title", ShadowToast.getTextOfLatestToast());
		((EditText) picnic.findViewById(R.id.editText_title)).setText("Zoo visit");
		share.performClick();
		assertEquals("Enter Description", ShadowToast.getTextOfLatestToast());
		((EditText) picnic.findViewById(R.id.editText_description)).setText("Lucknow zoo");
		share.performClick();
		assertEquals("Click Image", ShadowToast.getTextOfLatestToast());

		// Four photos fill every slot: a fifth camera tap is refused, and the stored row has
		// sImage4 filled.
		post(picnic, "Zoo visit", "Lucknow zoo", 4);
		picnic.findViewById(R.id.camera_out).performClick();
		assertEquals("You are not Permitted to Click More Images", ShadowToast.getTextOfLatestToast());
		JSONObject a = Store.table("activities").get(0);
		assertEquals("OA03", a.getString("AC"));
		assertTrue(a.getString("sImage4").length() > 100);
	}

	@Test
	public void theServerRefusesPostsOnItsHolidays() throws Exception {
		Activity share = tap(Phone.open(main, R.id.menu_open_activity), R.id.listView_openactivity, 0);
		// Here the holiday is seeded after the list was loaded, so only the server's own check can
		// stop the post, and the activities table stays empty.
		Store.seed.getJSONArray("holidays").put(new JSONObject().put("DATE", today()).put("NAME", "Local Fair"));
		post(share, "Assembly", "Prayer and news", 1);
		assertEquals(today() + " is a holiday (Local Fair). Activities can't be posted on a holiday.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(Store.table("activities").isEmpty());
	}

	@Test
	public void monthlyActivitiesOpenWhenValidAndShowTheirFullDescription() throws Exception {
		Activity monthly = Phone.open(main, R.id.menu_monthly_activity);
		View plantation = row(monthly, R.id.listView_monthlyactivity, 0);
		assertEquals("Plantation", text(plantation, R.id.textView_month_activity));
		assertEquals("01/01/2026", text(plantation, R.id.textView_mdate));

		// Row 1 has a date still to come, so tapping it is refused with a toast.
		assertNull(tap(monthly, R.id.listView_monthlyactivity, 1));
		assertEquals("This Activity will Activate on Above Mentioned Date", ShadowToast.getTextOfLatestToast());

		// The row's view-more link opens FullDetails_Activity: the title comes from the row and
		// the text from the backend's full-details reply.
		row(monthly, R.id.listView_monthlyactivity, 1).findViewById(R.id.textView_viewmore).performClick();
		Activity details = Phone.follow();
		assertEquals("Science Fair", text(details.getWindow().getDecorView(), R.id.textView_fulltitle));
		assertEquals("Children of classes 6 to 8 show working models; the best three are sent to the block fair.",
				text(details.getWindow().getDecorView(), R.id.textView_fulldesc));

		// Row 0 is already valid, so the tap opens the share screen and the post is stored under
		// its code MA01.
		Activity share = tap(monthly, R.id.listView_monthlyactivity, 0);
		assertEquals(ShareActivityNew.class, share.getClass());
		post(share, "Neem trees", "Ten trees planted", 1);
		assertEquals("MA01", Store.table("activities").get(0).getString("AC"));
	}

	@Test
	public void theSharedFeedShowsWhatWasPosted() throws Exception {
		// Posting first fills the shared feed. Row 0 is that post, and the poster's name, school
		// and block come from the signed-in user's profile, not from typed input.
		post(tap(Phone.open(main, R.id.menu_open_activity), R.id.listView_openactivity, 1), "Kabaddi", "Inter-class final", 1);
		Activity feed = Phone.open(main, R.id.menu_shared_activity);
		View first = row(feed, R.id.listView_monthlyactivity, 0);
		assertEquals("Kabaddi", text(first, R.id.textView_opentitlem));
		assertEquals("Inter-class final", text(first, R.id.textView_opendescm));
		assertEquals("Ravi Kumar", text(first, R.id.textView_opennamem));
		assertEquals("PS Amawan", text(first, R.id.textView_openschoolm));
		assertEquals("Amawan", text(first, R.id.textView_openblockm));
		// The time shown matches the POSTINGTIME the backend stored for the post.
		assertEquals(Store.table("activities").get(0).getString("POSTINGTIME"), text(first, R.id.textView_opendateem));
		assertTrue(((android.widget.ImageView) first.findViewById(R.id.imageView_openimagem)).getDrawable() != null);
	}
}
