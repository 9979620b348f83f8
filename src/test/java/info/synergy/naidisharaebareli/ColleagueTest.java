/*
 * Robolectric tests for registering a colleague with an SMS code and for viewing and editing
 * teacher profiles. Each test signs in once through open, then drives spinners, text fields and
 * buttons. It checks the screen, the toasts and the backend's sms, otps, registrations,
 * notifications and profiles tables. Backend.on replaces one endpoint's reply so a lookup comes
 * back empty or throws. Store.lastRequest shows whether a request of a given name was ever sent.
 */
package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;
import backend.StartApi;
import backend.Store;
import host.Phone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ColleagueTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	/**
	 * Signed-in main screen, created by the first open call and reused by later calls in the same
	 * test.
	 */
	private Activity main;

	/** Asha (PS Amawan) opens a screen from the menu. */
	private Activity open(int menuItem) throws Exception {
		// Signing in is lazy; JUnit builds a new instance for each test, so each test signs in at
		// most once.
		main = main == null ? Phone.signIn("9876500001") : main;
		Activity screen = Phone.open(main, menuItem);
		// If the menu item opened nothing, the text Phone.screen(main) returns becomes the failure
		// message.
		assertNotNull(Phone.screen(main), screen);
		Phone.settle();
		return screen;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Phone.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		Phone.settle();
	}

	private static String names(Spinner spinner) {
		StringBuilder sb = new StringBuilder();
		// Returns an empty string when the spinner has no adapter. Each name is followed by a
		// semicolon, so rows X and Y give "X;Y;".
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row view, so the text read is the
			// adapter's own and not a recycled view's.
			sb.append(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void registersAColleagueWithTheCodeSentToTheirMobile() throws Exception {
		Activity screen = open(R.id.menu_colleague_registration);
		Spinner list = (Spinner) screen.findViewById(R.id.spinner_lcolleglist);
		// The list opens with its first colleague selected, and the detail fields already show
		// that colleague before any selection.
		assertEquals("Ravi Kumar;Sunita Devi;Vinod Mishra;", names(list));
		assertEquals("Ravi Kumar", text(screen, R.id.textView_rnamevalue));
		assertEquals("9876500002", text(screen, R.id.textView_rmobilevalue));
		assertEquals("PS Amawan", text(screen, R.id.textView_rschoolvalue));
		select(screen, R.id.spinner_lcolleglist, 1);
		assertEquals("Sunita Devi", text(screen, R.id.textView_rnamevalue));
		assertEquals("Amawan", text(screen, R.id.textView_rblockvalue));
		assertEquals("Assistant Teacher", text(screen, R.id.textView_rgesignvalue));

		// Register sends an SMS to the selected colleague and shows the code box.
		click(screen, R.id.button_colleg_reg);
		assertEquals("SMS has been Sent", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_collegOTP).getVisibility());
		// The code is read back from the stored SMS. Only its first four characters are typed, so
		// the test relies on the message text starting with the code.
		JSONObject sms = StartApi.last(Store.table("sms"), "MOBILENO", "9876500003");
		type(screen, R.id.editText_colleg_regOTP, sms.getString("TEXT").substring(0, 4));
		click(screen, R.id.button_rotp_submit);

		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertEquals("Registration Process Completed.",
				((TextView) done.findViewById(R.id.textView_msgtext)).getText().toString());
		// Registration links the colleague's mobile to the signed-in user through REGBY and stores
		// a notification for the colleague.
		JSONObject reg = Store.find(Store.table("registrations"), "MOBILENO", "9876500003");
		assertEquals("9876500001", reg.getString("REGBY"));
		assertEquals("You have been registered by your colleague Asha Verma.",
				StartApi.last(Store.table("notifications"), "CN", "9876500003").getString("sNotification"));
		done.findViewById(R.id.button_statusbutn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theCodeIsCheckedBeforeAndByTheBackend() throws Exception {
		Activity screen = open(R.id.menu_colleague_registration);
		// A code shorter than four characters is refused on the phone.
		type(screen, R.id.editText_colleg_regOTP, "12");
		click(screen, R.id.button_rotp_submit);
		assertEquals("Enter Valid Code", ShadowToast.getTextOfLatestToast());
		// A well-formed code typed before Register was pressed is also refused. lastRequest
		// confirms no check reached the backend.
		type(screen, R.id.editText_colleg_regOTP, "1234");
		click(screen, R.id.button_rotp_submit);
		assertEquals("First Click Register for send Code", ShadowToast.getTextOfLatestToast());
		assertNull(Store.lastRequest("TROTPCHECK"));

		click(screen, R.id.button_colleg_reg);
		String otp = StartApi.last(Store.table("otps"), "MOBILENO", "9876500002").getString("OTP");
		// Chooses a four-digit value that always differs from the real OTP, so only the backend
		// check can reject it.
		type(screen, R.id.editText_colleg_regOTP, otp.equals("1234") ? "4321" : "1234");
		click(screen, R.id.button_rotp_submit);
		assertEquals("Code not Valid", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedDetailsLeaveNoneOfThePreviousColleagues() throws Exception {
		Activity screen = open(R.id.menu_colleague_registration);
		// The details endpoint replies with an empty array. Picking another colleague then fails,
		// and every detail field is blank instead of still showing the earlier colleague.
		Backend.on("OTHERDETAILS/OTHDETAILS", in -> new JSONArray());
		select(screen, R.id.spinner_lcolleglist, 1);
		assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
		for (int id : new int[] {R.id.textView_rnamevalue, R.id.textView_rmobilevalue, R.id.textView_rblockvalue,
				R.id.textView_rschoolvalue, R.id.textView_rgesignvalue}) {
			assertEquals("", text(screen, id));
		}
	}

	@Test
	public void noColleagueLeftWhenAllOfTheSchoolAreRegistered() throws Exception {
		// Marks these three mobiles as registered, which the test expects to cover every
		// colleague, so the list ends up with no rows.
		for (String mobile : new String[] {"9876500002", "9876500003", "9876500010"}) {
			Store.table("registrations").add(new JSONObject().put("MOBILENO", mobile).put("IMEI", "").put("REGBY", mobile));
		}
		Activity screen = open(R.id.menu_colleague_registration);
		assertEquals("No Colleagues Left for Registration", ShadowToast.getTextOfLatestToast());
		assertEquals("", names((Spinner) screen.findViewById(R.id.spinner_lcolleglist)));
	}

	@Test
	public void editsATeacherProfile() throws Exception {
		Activity screen = open(R.id.menu_teacher_profile);
		// Unlike the registration list, the profile list includes the signed-in teacher, at the
		// top and selected at once.
		assertEquals("Asha Verma;Ravi Kumar;Sunita Devi;Vinod Mishra;",
				names((Spinner) screen.findViewById(R.id.spinner_namelist)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_profile).getVisibility());
		assertEquals("Asha Verma", text(screen, R.id.editText_pname));
		select(screen, R.id.spinner_namelist, 1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_profile).getVisibility());
		assertEquals("Ravi Kumar", text(screen, R.id.editText_pname));
		assertEquals("Amawan", text(screen, R.id.editText_pblock));
		assertEquals("PS Amawan", text(screen, R.id.editText_pschool));
		assertEquals("B.Ed", text(screen, R.id.editText_ptraning));
		assertEquals("05/11/1988", text(screen, R.id.editText_pdob));
		assertEquals("15/09/2012", text(screen, R.id.editText_pdoj));
		assertEquals("4200", text(screen, R.id.editText_psalary));
		assertEquals("Male", text(screen, R.id.editText_pgender));
		// Fields start read-only. Tapping the profile title enables the editable ones, name but
		// not block, and shows Save.
		assertFalse(screen.findViewById(R.id.editText_pname).isEnabled());

		click(screen, R.id.textView_tprofile);
		assertTrue(screen.findViewById(R.id.editText_pname).isEnabled());
		assertFalse(screen.findViewById(R.id.editText_pblock).isEnabled());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_profilesave).getVisibility());
		type(screen, R.id.editText_pname, "Ravi Kumar Yadav");
		type(screen, R.id.editText_pdesign, "Head Master");
		click(screen, R.id.button_profilesave);
		// The saved row is found by employee id, so a name change updates the same profile rather
		// than adding one.
		JSONObject kept = Store.find(Store.table("profiles"), "EMPID", "E10002");
		assertEquals("Ravi Kumar Yadav", kept.getString("EMP_NAME"));
		assertEquals("Head Master", kept.getString("DSG_NAME"));

		// With the update endpoint throwing, a second save reports the failure in a toast.
		Backend.on("TR_UPDATEEMP/UPDATERECORD", in -> { throw new Exception("down"); });
		click(screen, R.id.button_profilesave);
		assertEquals("Profile not Saved. Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savingAProfileNeedsEveryRequiredField() throws Exception {
		Activity screen = open(R.id.menu_teacher_profile);
		select(screen, R.id.spinner_namelist, 2);
		click(screen, R.id.textView_tprofile);
		int[] fields = {R.id.editText_pname, R.id.editText_pdesign, R.id.editText_pdob, R.id.editText_pdoj,
				R.id.editText_pgender};
		String[] messages = {"Enter Name", "Enter Designation", "Enter Date of Birth", "Enter Date of Joining",
				"Enter Gender"};
		// Each pass blanks one required field, expects its own message, and puts the old value
		// back, so the next pass fails only on its own field.
		for (int i = 0; i < fields.length; i++) {
			String kept = text(screen, fields[i]);
			type(screen, fields[i], "");
			click(screen, R.id.button_profilesave);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			type(screen, fields[i], kept);
		}
		// No update request went out during the loop, so each check stops the save before the
		// backend is called.
		assertNull(Store.lastRequest("UPDATERECORD"));
		// Training and salary may be empty: with only those blank, the save is sent and the name
		// stays as it was.
		type(screen, R.id.editText_ptraning, "");
		type(screen, R.id.editText_psalary, "");
		click(screen, R.id.button_profilesave);
		assertNotNull(Store.lastRequest("UPDATERECORD"));
		assertEquals("Sunita Devi", Store.find(Store.table("profiles"), "EMPID", "E10003").getString("EMP_NAME"));
	}
}
