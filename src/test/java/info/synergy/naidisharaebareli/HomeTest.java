package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import backend.StartApi;
import backend.Store;
import host.Phone;
import info.synergy.naidisharaebareli.Notification.DataBaseNew;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	static final String ASHA = "9876500001";

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	/** An activity as the backend stored it when the app posted it (see the activities issue). */
	static void posted(String tranno, String mobile, String school, String block, String title, String photo)
			throws Exception {
		Store.table("activities").add(new JSONObject().put("TRANNO", tranno).put("IMEI", Phone.IMEI)
				.put("CN", mobile).put("AC", "OA01").put("TITLE", title).put("DESC", title + " with class 5")
				.put("LOC", "Amawan, Raebareli").put("LAT", "26.2309").put("LON", "81.2334")
				.put("DT", "12/03/2026 09:15").put("ONOF", "1").put("sImage1", photo).put("sImage2", "")
				.put("sImage3", "").put("sImage4", "").put("SCHOOL_CODE", school).put("BLOCK_CODE", block)
				.put("POSTINGTIME", "12/03/2026 09:16"));
	}

	static String jpeg() {
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	static HomeFragment home(Activity main) {
		return (HomeFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	/** A grid cell as it reads: school, marks and the cell's label. */
	static String cellText(GridView grid, int position) {
		View cell = cell(grid, position);
		return ((TextView) cell.findViewById(R.id.textView_grid_sch)).getText() + " "
				+ ((TextView) cell.findViewById(R.id.textView_gridsch_point)).getText() + " "
				+ ((TextView) cell.findViewById(R.id.textView_gridtxtsch)).getText();
	}

	@Test
	public void schoolPointsCountTheActivitiesPostedInTheUsersBlock() throws Exception {
		posted("T1", ASHA, "S0101", "B01", "Prayer", "");
		posted("T2", "9876500004", "S0102", "B01", "Sports", "");
		posted("T3", "9876500004", "S0102", "B01", "Picnic", "");
		posted("T4", "9876500005", "S0201", "B02", "Prayer", "");
		Activity main = Phone.signIn(ASHA);
		GridView grid = home(main).gridsch_point;
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("UPS Kanpur Road 2 Points", cellText(grid, 0));
		assertEquals("PS Amawan 1 Points", cellText(grid, 1));
		assertEquals(ASHA, Store.lastRequest("SCHOOLMARKS").getString("CN"));
	}

	@Test
	public void offlineHomeShowsRetryAndTryAgainLoads() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity main = Phone.signIn(ASHA);
		HomeFragment home = home(main);
		assertEquals(View.VISIBLE, home.tv_checkint.getVisibility());
		assertEquals(View.VISIBLE, home.text_tryagain.getVisibility());
		assertNull(home.gridsch_point.getAdapter());

		shadowOf(cm).setActiveNetworkInfo(network);
		home.text_tryagain.performClick();
		Phone.settle();
		assertEquals(2, home.gridsch_point.getAdapter().getCount());
		assertEquals(View.GONE, home.tv_checkint.getVisibility());
		assertEquals(View.GONE, home.text_tryagain.getVisibility());
	}

	@Test
	public void aSchoolsFeedListsItsActivitiesAndShowsAPhoto() throws Exception {
		posted("T7", "9876500002", "S0101", "B01", "Morning prayer", jpeg());
		posted("T8", "9876500003", "S0101", "B01", "Sports day", jpeg());
		posted("T9", "9876500004", "S0102", "B01", "Plantation", jpeg());
		Activity main = Phone.signIn(ASHA);
		GridView grid = home(main).gridsch_point;
		assertEquals("PS Amawan 2 Points", cellText(grid, 0));
		grid.performItemClick(cell(grid, 0), 0, 0);
		Activity feed = Phone.follow();
		assertEquals(Activity_Details.class, feed.getClass());
		assertEquals("PS Amawan", Store.lastRequest("SCHLIST").getString("SN"));
		String screen = Phone.screen(feed);
		assertTrue(screen, screen.contains("Sports day") && screen.indexOf("Sports day") < screen.indexOf("Morning prayer"));
		assertTrue(screen, screen.contains("Sunita Devi") && screen.contains("T8")
				&& screen.contains("12/03/2026 09:16") && screen.contains("Amawan, Raebareli"));
		assertFalse(screen.contains("Plantation"));

		ListView list = (ListView) feed.findViewById(R.id.listView_activity_details);
		list.getAdapter().getView(1, null, list).findViewById(R.id.button_actlistimagee).performClick();
		Activity photo = Phone.follow();
		assertEquals(Share_Images.class, photo.getClass());
		assertEquals("T7", Store.lastRequest("GH_GETIMAGEBYTRONNO").getString("TRANNO"));
		ImageView image = (ImageView) photo.findViewById(R.id.imageView_shareimg);
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aSchoolWithoutActivitiesShowsTheFeedsMessage() throws Exception {
		Activity main = Phone.signIn(ASHA);
		GridView grid = home(main).gridsch_point;
		grid.performItemClick(cell(grid, 0), 0, 0);
		Activity feed = Phone.follow();
		assertEquals(0, ((ListView) feed.findViewById(R.id.listView_activity_details)).getCount());
		assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadBadgeOpensNotificationsAndReadingClearsIt() throws Exception {
		StartApi.notify(ASHA, "Registration", "Your registration is completed.");
		StartApi.notify(ASHA, "Leave approved", "Your CL from 12/03/2026 is approved.");
		StartApi.notify("9876500002", "Registration", "Your registration is completed.");
		Activity main = Phone.signIn(ASHA);
		HomeFragment home = home(main);
		assertEquals(View.VISIBLE, home.badge_second.getVisibility());
		assertEquals("2", home.badge_second.getText().toString());

		home.badge_second.performClick();
		Phone.settle();
		Activity notes = Phone.follow();
		assertEquals(Notification_Activity.class, notes.getClass());
		String screen = Phone.screen(notes);
		assertTrue(screen, screen.contains("Leave approved") && screen.indexOf("Leave approved") < screen.indexOf("Registration"));
		assertTrue(screen, screen.contains("Your CL from 12/03/2026 is approved."));
		Phone.settle();
		assertEquals("0", home.badge_second.getText().toString());
		assertFalse(StartApi.last(Store.table("notifications"), "CN", "9876500002").getBoolean("read"));
	}

	@Test
	public void noNotificationsShowTheScreensMessage() throws Exception {
		Activity main = Phone.signIn(ASHA);
		assertEquals("0", home(main).badge_second.getText().toString());
		home(main).badge_second.performClick();
		Phone.settle();
		Phone.follow();
		assertEquals("You don't have any Notifications", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pendingBadgeCountsQueuedPostsAndPrayersAndOpensMyPosts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DataBaseNew queue = new DataBaseNew(app);
		for (String[] row : new String[][] { { "T11", "0" }, { "T12", "0" }, { "T13", "1" } }) {
			queue.insertInformationNew(row[0], Phone.IMEI, ASHA, "OA01", "Prayer", "Morning prayer", "26.2", "81.2",
					"Amawan", "0", "0", "12/03/2026 09:15", "", "", "", "", row[1]);
		}
		new DataBaseActivity(app).insertPrayerData(Phone.IMEI, "T14", ASHA, "26.2", "81.2", "12/03/2026 08:00");
		Activity main = Phone.signIn(ASHA);
		HomeFragment home = home(main);
		assertEquals("3", home.badge.getText().toString());
		assertEquals(View.VISIBLE, home.badge.getVisibility());

		home.img_cart.performClick();
		assertEquals(My_Posted_Activity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
