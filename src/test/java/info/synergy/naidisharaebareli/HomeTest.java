/*
 * Drives the home screen under Robolectric against an in-process backend. Each test seeds Store
 * rows or StartApi notifications, signs in through Phone, and then reads one of three things: the
 * grid of school marks, the badges over the home icons, or the screens those clicks open. It
 * checks both what is drawn and which requests reached the backend. Seeding comes before sign-in
 * because the assertions read what the home screen shows right after it opens. The small helpers
 * turn cells and badges into plain strings so that each check compares one whole value.
 */
package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import backend.StartApi;
import backend.Store;
import host.Phone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Mobile number of the user who signs in for every test here.
	 */
	static final String ASHA = "9876500001";

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	/** An activity as the backend stored it when the app posted it (title and description URL-encoded). */
	static void posted(String tranno, String mobile, String school, String block, String title, String photo)
			throws Exception {
		// TITLE and DESC are URL-encoded the way the app sends them, so "Morning prayer" is kept
		// as "Morning+prayer". The feed test still expects the plain words on screen, so the read
		// path has to decode them. DESC is the title plus " with class 5". Only sImage1 may hold a
		// photo; the other three image slots stay empty.
		Store.table("activities").add(new JSONObject().put("TRANNO", tranno).put("IMEI", Phone.IMEI)
				.put("CN", mobile).put("AC", "OA01").put("TITLE", URLEncoder.encode(title, "UTF-8"))
				.put("DESC", URLEncoder.encode(title + " with class 5", "UTF-8"))
				.put("LOC", "Amawan, Raebareli").put("LAT", "26.2309").put("LON", "81.2334")
				.put("DT", "12/03/2026 09:15").put("ONOF", "1").put("sImage1", photo).put("sImage2", "")
				.put("sImage3", "").put("sImage4", "").put("SCHOOL_CODE", school).put("BLOCK_CODE", block)
				.put("POSTINGTIME", "12/03/2026 09:16"));
	}

	static String jpeg() {
		// A blank 64x48 bitmap, so the width of 64 can later show that this exact image reached
		// the photo screen.
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compressed to JPEG at quality 90, then Base64-encoded, which is the form the seeded rows
		// keep in sImage1.
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	static GridView grid(Activity main) {
		return (GridView) main.findViewById(R.id.gridView_sch_point);
	}

	/** The badge drawn over an icon of the home screen. */
	static TextView badge(Activity main, int icon) {
		// The icon and its badge share one parent, with the badge as child 1. The notification
		// badge and the pending badge are both found this way, so reordering that layout breaks
		// both lookups.
		return (TextView) ((ViewGroup) main.findViewById(icon).getParent()).getChildAt(1);
	}

	static View cell(GridView grid, int position) {
		// Asks the adapter for a new view with no convertView, so the cell comes straight from the
		// adapter's data whether or not the grid has been laid out.
		return grid.getAdapter().getView(position, null, grid);
	}

	/** A grid cell as it reads: school, marks and the cell's label. */
	static String cellText(GridView grid, int position) {
		View cell = cell(grid, position);
		// Joins school name, marks and label with single spaces. For example "PS Amawan", "1" and
		// "Points" give "PS Amawan 1 Points".
		return ((TextView) cell.findViewById(R.id.textView_grid_sch)).getText() + " "
				+ ((TextView) cell.findViewById(R.id.textView_gridsch_point)).getText() + " "
				+ ((TextView) cell.findViewById(R.id.textView_gridtxtsch)).getText();
	}

	@Test
	public void schoolPointsCountTheActivitiesPostedInTheUsersBlock() throws Exception {
		// All three posts are in block B01: one at S0101 and two at S0102. The grid must put S0102
		// first with 2 and S0101 second with 1, which means higher marks come first.
		posted("T1", ASHA, "S0101", "B01", "Prayer", "");
		posted("T2", "9876500004", "S0102", "B01", "Sports", "");
		posted("T3", "9876500004", "S0102", "B01", "Picnic", "");
		GridView grid = grid(Phone.signIn(ASHA));
		assertEquals("UPS Kanpur Road 2 Points", cellText(grid, 0));
		assertEquals("PS Amawan 1 Points", cellText(grid, 1));
		// The marks request must carry the signed-in user's mobile as CN.
		assertEquals(ASHA, Store.lastRequest("SCHOOLMARKS").getString("CN"));
	}

	@Test
	public void offlineHomeShowsRetryAndTryAgainLoads() throws Exception {
		ActivityTest.network(false);
		Activity main = Phone.signIn(ASHA);
		View checkInternet = main.findViewById(R.id.textView_check_internet);
		View tryAgain = main.findViewById(R.id.textView_tryagain);
		assertEquals(View.VISIBLE, checkInternet.getVisibility());
		assertEquals(View.VISIBLE, tryAgain.getVisibility());
		// Offline, the grid gets no adapter at all rather than an empty one, hence assertNull.
		assertNull(grid(main).getAdapter());

		ActivityTest.network(true);
		tryAgain.performClick();
		// Lets the reload started by try-again finish before the grid and the two views are
		// checked.
		Phone.settle();
		assertEquals(2, grid(main).getAdapter().getCount());
		assertEquals(View.GONE, checkInternet.getVisibility());
		assertEquals(View.GONE, tryAgain.getVisibility());
	}

	@Test
	public void aSchoolsFeedListsItsActivitiesAndShowsAPhoto() throws Exception {
		// Both posts are at S0101 by other users, so the first cell shows 2 points.
		posted("T7", "9876500002", "S0101", "B01", "Morning prayer", jpeg());
		posted("T8", "9876500003", "S0101", "B01", "Sports day", jpeg());
		GridView grid = grid(Phone.signIn(ASHA));
		assertEquals("PS Amawan 2 Points", cellText(grid, 0));
		grid.performItemClick(cell(grid, 0), 0, 0);
		Activity feed = Phone.follow();
		assertEquals(Activity_Details.class, feed.getClass());
		// The feed is requested by school name (SN), not by school code.
		assertEquals("PS Amawan", Store.lastRequest("SCHLIST").getString("SN"));
		String screen = Phone.screen(feed);
		// Both rows share one posting time, yet T8, which was added second, must be listed before
		// T7.
		assertTrue(screen, screen.contains("Sports day") && screen.indexOf("Sports day") < screen.indexOf("Morning prayer"));
		// The row must show the poster's name, found from the mobile, together with the
		// transaction number, posting time and location.
		assertTrue(screen, screen.contains("Sunita Devi") && screen.contains("T8")
				&& screen.contains("12/03/2026 09:16") && screen.contains("Amawan, Raebareli"));

		ListView list = (ListView) feed.findViewById(R.id.listView_activity_details);
		// Given the order above, row 1 is T7. Its image button opens Share_Images, which fetches
		// the photo by TRANNO rather than taking it from the feed row.
		list.getAdapter().getView(1, null, list).findViewById(R.id.button_actlistimagee).performClick();
		Activity photo = Phone.follow();
		assertEquals(Share_Images.class, photo.getClass());
		assertEquals("T7", Store.lastRequest("GH_GETIMAGEBYTRONNO").getString("TRANNO"));
		ImageView image = (ImageView) photo.findViewById(R.id.imageView_shareimg);
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aSchoolWithoutActivitiesShowsAnEmptyFeed() throws Exception {
		GridView grid = grid(Phone.signIn(ASHA));
		// No posts are seeded, so the first cell's school has none. Its feed must open as an empty
		// list without any toast.
		grid.performItemClick(cell(grid, 0), 0, 0);
		Activity feed = Phone.follow();
		assertEquals(0, ((ListView) feed.findViewById(R.id.listView_activity_details)).getCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadBadgeOpensNotificationsAndReadingClearsIt() throws Exception {
		StartApi.notify(ASHA, "Registration", "Your registration is completed.");
		StartApi.notify(ASHA, "Leave approved", "Your CL from 12/03/2026 is approved.");
		TextView unread = badge(Phone.signIn(ASHA), R.id.imageView_notification);
		assertEquals(View.VISIBLE, unread.getVisibility());
		// The badge shows the count of unread notifications as text.
		assertEquals("2", unread.getText().toString());

		unread.performClick();
		Phone.settle();
		Activity notes = Phone.follow();
		assertEquals(Notification_Activity.class, notes.getClass());
		String screen = Phone.screen(notes);
		// The newer notification must be listed first.
		assertTrue(screen, screen.contains("Leave approved") && screen.indexOf("Leave approved") < screen.indexOf("Registration"));
		assertTrue(screen, screen.contains("Your CL from 12/03/2026 is approved."));
		Phone.settle();
		// unread still refers to the badge on the home screen underneath, so this checks that
		// reading the notifications resets the count shown there.
		assertEquals("0", unread.getText().toString());
	}

	@Test
	public void noNotificationsShowTheScreensMessage() throws Exception {
		TextView unread = badge(Phone.signIn(ASHA), R.id.imageView_notification);
		// With no notifications the badge reads "0", yet tapping it still opens the screen, and
		// that screen shows the toast.
		assertEquals("0", unread.getText().toString());
		unread.performClick();
		Phone.settle();
		Phone.follow();
		assertEquals("You don't have any Notifications", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pendingBadgeCountsQueuedPostsAndPrayersAndOpensMyPosts() throws Exception {
		PostedActivityTest.postOffline(Phone.signIn(ASHA), "Prayer");
		// One post is queued offline and one prayer row is written straight to the local database.
		// The pending count adds both, giving 2.
		new DataBaseActivity(RuntimeEnvironment.getApplication()).insertPrayerData(Phone.IMEI, "T14", ASHA, "26.2", "81.2",
				"12/03/2026 08:00");
		// A new MainActivity is built after both rows exist so that the badge counts them.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.settle();
		TextView pending = badge(main, R.id.imageView_lastdata);
		assertEquals("2", pending.getText().toString());
		assertEquals(View.VISIBLE, pending.getVisibility());

		main.findViewById(R.id.imageView_lastdata).performClick();
		assertEquals(My_Posted_Activity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Opening My_Posted_Activity from the badge also finishes the home screen.
		assertTrue(main.isFinishing());
	}
}
