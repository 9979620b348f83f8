/*
 * Robolectric tests for teacher attendance and irregular-student reports, reusing the open, click,
 * type and select helpers of InspectionTest and text from ActivityTest. Each test opens a screen
 * as the fixed teacher, acts on it, and checks the toasts, the screen state and the rows stored in
 * the attendance, images and irregular tables. Backend.on makes an endpoint throw. Backend.start
 * is called before the next step of the same test, so the later failure comes from the image
 * address instead.
 */
package info.synergy.naidisharaebareli;

import static info.synergy.naidisharaebareli.ActivityTest.text;
import static info.synergy.naidisharaebareli.InspectionTest.click;
import static info.synergy.naidisharaebareli.InspectionTest.open;
import static info.synergy.naidisharaebareli.InspectionTest.select;
import static info.synergy.naidisharaebareli.InspectionTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import backend.Backend;
import backend.Store;
import host.Phone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every screen here is opened as TEACHER, and registration rows name TEACHER in REGBY to tie a
 * colleague to this phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	/**
	 * Mobile number the tests sign in with; it also shows up as the registrar and as the PhoneNo
	 * of stored photos.
	 */
	static final String TEACHER = "9876500001";

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void presentNeedsPhotoThenIsMarked() throws Exception {
		// Registers a colleague with this phone's IMEI and TEACHER as registrar, so the colleague
		// option has someone to list.
		Store.table("registrations").add(new JSONObject().put("MOBILENO", "9876500002").put("IMEI", Phone.IMEI).put("REGBY", TEACHER));
		Activity a = open(TEACHER, R.id.menu_teacher_attendance);
		assertEquals("Asha Verma", text(a.getWindow().getDecorView(), R.id.textView_lnamevaluee).trim());
		// A colleague picked, then the user again: the photo is the user's.
		click(a, R.id.radioButton_anotherr, R.id.radioButton_myy);
		// Marking before any photo is taken is refused; the user's own attendance needs an image.
		click(a, R.id.layout_techatt);
		assertEquals("Click Image", toast());
		click(a, R.id.button_clickimageatt);
		Phone.takePhoto(a);
		assertNotNull(((ImageView) a.findViewById(R.id.imageView_techimage)).getDrawable());
		click(a, R.id.layout_techatt);
		assertEquals("Attendance done Successfully", toast());
		assertTrue(a.isFinishing());
		JSONObject att = Store.table("attendance").get(0);
		// The three values are joined in one string so a failure shows all of them. The user's own
		// mark stores F, while the colleague test below gets S.
		assertEquals("E10001 F Present", att.getString("EMPID") + " " + att.getString("ATTF") + " " + att.getString("ATT"));
		assertTrue(att.getString("LOC").startsWith("Near 26.2309,81.2334"));
		// The photo is stored as a separate image record with type TATT and activity code ATT.
		JSONObject photo = Store.table("images").get(0);
		assertEquals(TEACHER + " TATT ATT", photo.getString("PhoneNo") + " " + photo.getString("sType") + " "
				+ photo.getString("ActivityCode"));
	}

	@Test
	public void failedAttendanceOrPhotoIsShown() throws Exception {
		Activity a = open(TEACHER, R.id.menu_teacher_attendance);
		click(a, R.id.button_clickimageatt);
		Phone.takePhoto(a);
		// The handler throws, so the attendance request fails and the screen must report it and
		// close its wait dialog.
		Backend.on("GH_MARKTEACHERATT/MarkTeacherAtten", in -> {
			throw new Exception("down");
		});
		click(a, R.id.layout_techatt);
		assertEquals("Slow Internet Connection. Try Again", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Called before the retry so that attendance is not the failing call this time; the broken
		// image address makes the photo upload fail instead.
		Backend.start();
		ShadowToast.reset();
		ActivityTest.withoutImageService(() -> click(a, R.id.layout_techatt));
		assertEquals("Slow Internet Connection. Try Again", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No image record is kept when the image service fails.
		assertEquals(0, Store.table("images").size());
	}

	@Test
	public void photoTakenWhileTheScreenWasRecreatedIsKept() throws Exception {
		Activity a = open(TEACHER, R.id.menu_teacher_attendance);
		click(a, R.id.button_clickimageatt);
		// The helper returns the screen rebuilt while the camera was open; marking on it still
		// succeeds, so the photo survives the recreation.
		Activity again = InspectionTest.recreatedWhileThePhotoIsTaken(a);
		click(again, R.id.layout_techatt);
		assertEquals("Attendance done Successfully", toast());
	}

	@Test
	public void colleagueRegisteredFromThisPhoneIsMarkedAbsent() throws Exception {
		Store.table("registrations").add(new JSONObject().put("MOBILENO", "9876500002").put("IMEI", Phone.IMEI).put("REGBY", TEACHER));
		Activity a = open(TEACHER, R.id.menu_teacher_attendance);
		click(a, R.id.radioButton_anotherr);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_listemployeee).getVisibility());
		View v = a.getWindow().getDecorView();
		assertEquals("Ravi Kumar 9876500002 Amawan PS Amawan Assistant Teacher", text(v, R.id.textView_lnamevaluee) + " "
				+ text(v, R.id.textView_lmobilevaluee) + " " + text(v, R.id.textView_lblockvaluee) + " "
				+ text(v, R.id.textView_lschoolvaluee) + " " + text(v, R.id.textView_lgesignvaluee));
		// Ticking absent hides the camera button, and the mark is then saved with no image record
		// at all.
		click(a, R.id.checkBox_secpari, R.id.checkBox_absent);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.button_clickimageatt).getVisibility());
		click(a, R.id.layout_techatt);
		assertEquals("Attendance done Successfully", toast());
		JSONObject att = Store.table("attendance").get(0);
		assertEquals("9876500002 E10002 S Absent", att.getString("CN") + " " + att.getString("EMPID") + " "
				+ att.getString("ATTF") + " " + att.getString("ATT"));
		assertEquals(0, Store.table("images").size());
	}

	@Test
	public void attendanceWithoutColleaguesOrNetwork() throws Exception {
		Activity a = open(TEACHER, R.id.menu_teacher_attendance);
		// With no colleague registered from this phone, the colleague option only toasts.
		click(a, R.id.radioButton_anotherr);
		assertEquals("No Teacher Found", toast());
		click(a, R.id.checkBox_onleave);
		ActivityTest.network(false);
		// Offline, the network check refuses the mark before any attendance row is stored.
		click(a, R.id.layout_techatt);
		assertEquals("No Data Connection", toast());
		assertEquals(0, Store.table("attendance").size());
	}

	@Test
	public void irregularStudentIsReported() throws Exception {
		Activity a = open(TEACHER, R.id.menu_irregular_student);
		type(a, R.id.editText_studentname, "Raju");
		type(a, R.id.editText_fname, "Ramesh");
		type(a, R.id.editText_mobile_number, "9812345678");
		type(a, R.id.editText_days, "6");
		type(a, R.id.editText_dates, "03/08, 04/08, 05/08");
		// Position 4 of the class list is stored as 5th, and position 1 of the gender list as
		// Female, as the assert below shows.
		select((Spinner) a.findViewById(R.id.spinner_classlist), 4);
		select((Spinner) a.findViewById(R.id.spinner_genderlist), 1);
		click(a, R.id.button_submitirragular);
		assertEquals("Data Sent Successfully", toast());
		assertTrue(a.isFinishing());
		JSONObject r = Store.table("irregular").get(0);
		assertEquals(TEACHER + " Raju Ramesh 9812345678 5th Female 6 03/08, 04/08, 05/08",
				r.getString("UID") + " " + r.getString("SN") + " " + r.getString("FN") + " " + r.getString("CN") + " "
						+ r.getString("CLS") + " " + r.getString("GEN") + " " + r.getString("ABS") + " "
						+ r.getString("DATES"));
	}

	@Test
	public void irregularStudentFieldChecks() throws Exception {
		Activity a = open(TEACHER, R.id.menu_irregular_student);
		String[] asks = { "Enter Student Name", "Enter Father Name", "Enter Mobile Number", "Enter 10 Digit Mobile Number",
				"Enter Absent Number of Days", "Enter Absent Dates" };
		int[] fields = { R.id.editText_studentname, R.id.editText_fname, R.id.editText_mobile_number,
				R.id.editText_mobile_number, R.id.editText_days, R.id.editText_dates };
		String[] values = { "Raju", "Ramesh", "981234567", "9812345678", "6", "03/08" };
		// Each pass submits, expects the toast for the first field still missing or wrong, then
		// fills it. The mobile field appears twice because 981234567 passes the empty check but
		// fails the 10-digit one.
		for (int i = 0; i < asks.length; i++) {
			click(a, R.id.button_submitirragular);
			assertEquals(asks[i], toast());
			type(a, fields[i], values[i]);
		}
		// With every field valid, only the network check remains, and nothing is stored.
		ActivityTest.network(false);
		click(a, R.id.button_submitirragular);
		assertEquals("Please Check Your Internet Connection", toast());
		assertEquals(0, Store.table("irregular").size());
	}
}
