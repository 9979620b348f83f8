/*
 * Drives the officer's inspection screens: the school inspection form, the teacher inspection list
 * with its complaint dialog, and the school marks for this month and the last. setUp seeds one
 * approved leave for today and four accepted activity rows, which all tests share. The form must
 * check its fields in a fixed order and take at most four photos. On submit it stores one
 * inspection row plus one image row per photo, linked by the inspection's TN. The click, type and
 * select helpers call Phone.settle after each step, so work started by one step finishes before
 * the next.
 */
package info.synergy.naidisharaebareli;

import static info.synergy.naidisharaebareli.ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;
import host.Phone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InspectionTest {

	static final String BEO = "9876500010";
	/**
	 * Same date and date-time formats as the dates kept in the seeded rows.
	 */
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		// Today's date makes the seeded leave cover the day the test runs. That puts its teacher
		// "On Leave" in the teacher inspection list.
		String today = LocalDate.now().format(DAY);
		// The leave area's approved leave, and the activities area's accepted posts.
		Store.table("leaves").add(new JSONObject().put("EMPID", "E10002").put("LVCODE", "CL").put("FROM", today)
				.put("TO", today).put("STATUS", "A").put("REMARKS", "Family function"));
		// S0101 gets two posts this month. S0102 gets one this month and one a month back. The
		// marks test depends on exactly these counts.
		activity("S0101", LocalDateTime.now());
		activity("S0101", LocalDateTime.now());
		activity("S0102", LocalDateTime.now());
		activity("S0102", LocalDateTime.now().minusMonths(1));
	}

	static void activity(String school, LocalDateTime posted) throws Exception {
		// Store.nextNumber gives each row its own TRANNO. BLOCK_CODE comes from characters 1 and 2
		// of the school code: "S0101" and "S0102" both give "01" and so B01, while "S0201" would
		// give B02.
		Store.table("activities").add(new JSONObject().put("TRANNO", String.valueOf(Store.nextNumber()))
				.put("CN", "9876500001").put("AC", "OA01").put("TITLE", "Prayer").put("DESC", "Morning prayer")
				.put("SCHOOL_CODE", school).put("BLOCK_CODE", school.substring(1, 3).equals("01") ? "B01" : "B02")
				.put("POSTINGTIME", posted.format(TIME)));
	}

	/** Signs the user in and opens a screen from the menu. */
	static Activity open(String mobile, int menuItem) throws Exception {
		Activity main = Phone.signIn(mobile);
		// The screen dump is the failure message, so a failed sign-in or menu open shows what was
		// on screen instead.
		assertEquals(Phone.screen(main), MainActivity.class, main.getClass());
		Activity screen = Phone.open(main, menuItem);
		assertNotNull(Phone.screen(main), screen);
		return screen;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Clicks in the given order and settles after each one, so an order such as yes then no on the
	 * same question is kept.
	 */
	static void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
			Phone.settle();
		}
	}

	static void select(Spinner spinner, int position) {
		// Settling lets the spinner's selection listener, and any load it starts, finish before
		// the caller reads the screen.
		spinner.setSelection(position);
		Phone.settle();
	}

	/** Submits the inspection form and asserts the message it shows. */
	static void submitShows(Activity a, String toast) {
		// The submit control is a layout and is clicked like a button. The check reads the latest
		// toast.
		click(a, R.id.layout_submitinsp);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	static void photo(Activity a) throws Exception {
		click(a, R.id.button_insp_clickimage);
		// Phone.takePhoto answers the camera request that the button click just started.
		Phone.takePhoto(a);
	}

	/** The camera writes its photo while the screen is recreated; the new screen gets the result. */
	static Activity recreatedWhileThePhotoIsTaken(Activity a) throws Exception {
		// Holds the pending camera request so that its request code can be replayed on the new
		// instance.
		ShadowActivity.IntentForResult asked = Phone.writePhoto(a);
		Bundle saved = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(a, saved);
		// A new instance of the same screen, built from the same intent and restored from the
		// saved bundle, stands in for the recreated screen.
		Activity again = Robolectric.buildActivity(a.getClass(), a.getIntent()).setup(saved).get();
		// The camera result goes to the new instance. It can only add the photo if it kept enough
		// across the saved state to accept this result.
		shadowOf(again).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, new Intent());
		Phone.settle();
		return again;
	}

	@Test
	public void schoolInspectionStoresDetailsAndPhotos() throws Exception {
		Activity a = open(BEO, R.id.menu_school_inspection);
		Spinner blocks = a.findViewById(R.id.spinner_blocklist);
		Spinner schools = a.findViewById(R.id.spinner_schoollist);
		assertEquals(2, blocks.getCount());
		// Position 1 of the school spinner is the school later stored as "UPS Kanpur Road".
		assertEquals(2, schools.getCount());
		select(schools, 1);
		type(a, R.id.editText_totalpresentchild, "35");
		type(a, R.id.editText_totalchild, "40");
		type(a, R.id.editText_totalpresentteacher, "3");
		type(a, R.id.editText_totalteacher, "4");
		// For cleaning, yes is clicked and then no. The pair acts as one choice, so yes ends
		// unchecked and CLEAN is stored as NO.
		click(a, R.id.checkBox_waccleanyes, R.id.checkBox_waccleanNo, R.id.checkBoxawccarpetyes, R.id.checkBox_awcmedicianYes,
				R.id.checkBox_awctoiletYes, R.id.checkBox_awcdrinkNo, R.id.checkBox_middayyes);
		assertFalse(((CheckBox) a.findViewById(R.id.checkBox_waccleanyes)).isChecked());
		type(a, R.id.editText_insp_desc, "Rooms clean & children at prayer");
		for (int i = 0; i < 4; i++) {
			photo(a);
		}
		// Four photos fill the grid, and the fifth tap is refused with the limit toast.
		assertEquals(4, ((GridView) a.findViewById(R.id.gridView_insp_img)).getAdapter().getCount());
		click(a, R.id.button_insp_clickimage);
		assertEquals("Sorry!! Not Click More than 4 Image", ShadowToast.getTextOfLatestToast());

		click(a, R.id.layout_submitinsp);
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(text(done.getWindow().getDecorView(), R.id.textView_msgtext).startsWith("Inspection Submitted Successfully."));
		JSONObject insp = Store.table("inspections").get(0);
		assertEquals("UPS Kanpur Road", insp.getString("SCHOOL"));
		assertEquals("Amawan", insp.getString("BLOCK"));
		assertEquals("Rooms clean & children at prayer", insp.getString("DESC"));
		// The six answers, in the order of the clicks: cleaning NO, carpet YES, medicine kit YES,
		// toilet YES, drinking water NO, mid-day meal YES.
		assertEquals("NO YES YES YES NO YES", insp.getString("CLEAN") + " " + insp.getString("CARPET") + " " + insp.getString("MKIT")
				+ " " + insp.getString("TOILET") + " " + insp.getString("DWATER") + " " + insp.getString("MDM"));
		assertEquals(BEO, insp.getString("BY"));
		// TN starts with the phone's IMEI and a hyphen. Each image row carries that TN in PhoneNo,
		// which is what ties the photos to the inspection.
		assertTrue(insp.getString("TN").startsWith(Phone.IMEI + "-"));
		List<JSONObject> images = Store.table("images");
		assertEquals(4, images.size());
		for (JSONObject image : images) {
			assertEquals(insp.getString("TN"), image.getString("PhoneNo"));
			assertEquals("INSP", image.getString("sType"));
		}
		done.findViewById(R.id.button_statusbutn).performClick();
		// The button in the success dialog closes the form.
		assertTrue(a.isFinishing());
	}

	@Test
	public void schoolInspectionFailuresAreShown() throws Exception {
		Activity a = open(BEO, R.id.menu_school_inspection);
		type(a, R.id.editText_totalpresentchild, "35");
		type(a, R.id.editText_totalchild, "40");
		type(a, R.id.editText_totalpresentteacher, "3");
		type(a, R.id.editText_totalteacher, "4");
		click(a, R.id.checkBox_waccleanyes, R.id.checkBoxawccarpetyes, R.id.checkBox_awcmedicianYes,
				R.id.checkBox_awctoiletYes, R.id.checkBox_awcdrinkYes, R.id.checkBox_middayyes);
		type(a, R.id.editText_insp_desc, "Visit");
		photo(a);
		// Makes the inspection insert endpoint throw, to simulate a server failure.
		Backend.on("GH_INSERTINSPECTIONNW/INSPECTION", in -> {
			throw new Exception("down");
		});
		submitShows(a, "Slow Internet Connection. Try Again");
		// When the inspection insert fails, no image row is stored.
		assertEquals(0, Store.table("images").size());
		// Backend.start brings the normal handlers back, and the toast reset stops the next check
		// from matching the earlier toast.
		Backend.start();
		ShadowToast.reset();
		// With the image service down the submit fails with the same toast, and the latest dialog
		// must not be left showing.
		ActivityTest.withoutImageService(() -> submitShows(a, "Slow Internet Connection. Try Again"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void schoolInspectionPhotoTakenWhileTheScreenWasRecreatedIsKept() throws Exception {
		Activity a = open(BEO, R.id.menu_school_inspection);
		photo(a);
		// A second camera request is still pending when the screen is recreated, so 2 means the
		// first photo was kept and the second was added.
		click(a, R.id.button_insp_clickimage);
		Activity again = recreatedWhileThePhotoIsTaken(a);
		assertEquals(2, ((GridView) again.findViewById(R.id.gridView_insp_img)).getAdapter().getCount());
	}

	@Test
	public void schoolInspectionChecksEachFieldInOrder() throws Exception {
		Activity a = open(BEO, R.id.menu_school_inspection);
		// Total students is checked before present students, and present teachers before total
		// teachers.
		submitShows(a, "Enter No. of Total Student");
		type(a, R.id.editText_totalchild, "40");
		submitShows(a, "Enter No. of Present Student");
		// 45 present out of 40 gets past the presence checks. It is only refused by the range
		// check that comes after the photo.
		type(a, R.id.editText_totalpresentchild, "45");
		submitShows(a, "Enter No. of Present Teacher");
		type(a, R.id.editText_totalpresentteacher, "5");
		submitShows(a, "Enter No. of Total Teacher");
		type(a, R.id.editText_totalteacher, "4");
		int[] facilities = { R.id.checkBox_waccleanyes, R.id.checkBoxawccarpetyes, R.id.checkBox_awcmedicianNo,
				R.id.checkBox_awctoiletYes, R.id.checkBox_awcdrinkYes, R.id.checkBox_middayno };
		String[] asks = { "Select School Cleaning Condition", "Select Carpet is Avilable or not",
				"Select Medicine Kit is Avilable or not", "Select Toilet is Avilable or not",
				"Select Drinking Water is Avilable or not", "Select Mid-Day Meal is Avilable or not" };
		// Each facility prompt appears in turn until its answer is clicked.
		for (int i = 0; i < facilities.length; i++) {
			submitShows(a, asks[i]);
			click(a, facilities[i]);
		}
		submitShows(a, "Enter Description");
		type(a, R.id.editText_insp_desc, "Visit");
		submitShows(a, "Click Image");
		photo(a);
		// The range checks run last: students first, then teachers (5 present of 4 total).
		submitShows(a, "No. of Present Student Greater than to Total");
		type(a, R.id.editText_totalpresentchild, "38");
		submitShows(a, "No. of Present Teacher Greater than to Total");
		// No failed validation may store an inspection.
		assertEquals(0, Store.table("inspections").size());
	}

	@Test
	public void teacherInspectionListsStatusAndTakesComplaint() throws Exception {
		Activity a = open(BEO, R.id.menu_teacher_inspection);
		ListView list = a.findViewById(R.id.listView_teacherdata);
		View row = list.getChildAt(1);
		// Row 1 is the teacher with today's approved leave from setUp. The status reads "On Leave"
		// and the third column reads "1".
		assertEquals("Ravi Kumar|On Leave|1", text(row, R.id.textView_tech_inspname) + "|"
				+ text(row, R.id.textView_tech_inspstatus_value) + "|" + text(row, R.id.textView_textView_notifi_value));

		row.findViewById(R.id.button_action).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_comp_desc)).setText("ok");
		// A two-character description is refused with the same toast as an empty one.
		dialog.findViewById(R.id.button_comp_submit).performClick();
		assertEquals("Enter Description", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.editText_comp_desc)).setText("Not in class & no leave note");
		dialog.findViewById(R.id.button_comp_submit).performClick();
		Phone.settle();
		assertEquals("Submitted Successfully", ShadowToast.getTextOfLatestToast());
		// A successful complaint closes the dialog.
		assertFalse(dialog.isShowing());
		JSONObject complaint = Store.table("complaints").get(0);
		// TC is the teacher's EMPID and BY is the officer's mobile. AP is stored as "A".
		assertEquals("E10002 " + BEO + " Not in class & no leave note A", complaint.getString("TC") + " "
				+ complaint.getString("BY") + " " + complaint.getString("DESC") + " " + complaint.getString("AP"));
	}

	@Test
	public void schoolMarksCountActivitiesOfTheMonth() throws Exception {
		Activity a = open(BEO, R.id.menu_school_points);
		// This month: S0101 has 2 and S0102 has 1, listed with higher marks first.
		assertEquals("[PS Amawan 2, UPS Kanpur Road 1]", marks(a));
		click(a, R.id.button_lastmonth);
		// Last month only S0102 has a post, so it now comes first and S0101 shows 0.
		assertEquals("[UPS Kanpur Road 1, PS Amawan 0]", marks(a));
		select((Spinner) a.findViewById(R.id.spinner_pointblock), 1);
		// Block position 1 holds a single school, which has no posts.
		assertEquals("[PS Bachhrawan 0]", marks(a));
	}

	static String marks(Activity a) {
		GridView grid = a.findViewById(R.id.gridView_points);
		List<String> cells = new ArrayList<>();
		// Reads the grid's laid-out children, not its adapter, so only cells actually drawn are
		// counted.
		for (int i = 0; i < grid.getChildCount(); i++) {
			cells.add(text(grid.getChildAt(i), R.id.textView_grid_sch) + " " + text(grid.getChildAt(i), R.id.textView_gridsch_point));
		}
		return cells.toString();
	}
}
