/*
 * Covers the leave screens. A teacher applies for leave, and the screen shows the name, the days
 * already taken, the leave types and a day count from the picked dates. The block officer approves
 * or rejects pending leave, and each decision stores a status and notifies the teacher. The day's
 * leave status is shown by block, and the apply screen checks dates, remarks and the network.
 * leave() seeds rows with dates counted from today, so every test works on any day. pick() drives
 * the real DatePickerDialog, and openRow() opens a pending leave from the approval list.
 */
package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.Store;
import host.Phone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

	/**
	 * The teacher's mobile and the block officer's mobile.
	 */
	static final String RAVI = "9876500002", BEO = "9876500010";

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@Test
	public void teacherAppliesForLeave() throws Exception {
		// One approved one-day CL for today, which is why the apply screen shows 1 day availed.
		leave("E10002", RAVI, "CL", 0, 0, "A", "Fever");
		Activity apply = Phone.open(Phone.signIn(RAVI), R.id.menu_leave_apply);
		// The name is shown with a leading space.
		assertEquals(" Ravi Kumar", text(apply, R.id.textView_lnamevalue));
		assertEquals("1", text(apply, R.id.textView_Availed_Leavevalue));
		Spinner types = (Spinner) apply.findViewById(R.id.spinner_leavetype);
		// Three leave types. Position 1 is stored as ML and named "Medical Leave" in the message.
		assertEquals(3, types.getCount());
		types.setSelection(1);
		pick(apply, R.id.button_fromdate, 1);
		pick(apply, R.id.button_todate, 3);
		// Counted inclusively: day 1 to day 3 gives 3 - 1 + 1 = 3.
		assertEquals("3", text(apply, R.id.textView_numberday_value));
		String remark = "Wedding & puja at home";
		((EditText) apply.findViewById(R.id.editText_remarks)).setText(remark);
		apply.findViewById(R.id.layout_applyleave).performClick();
		Phone.settle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog, R.id.textView_msgtext).startsWith("Your Medical Leave from " + day(1) + " to " + day(3)));
		// REM is sent URL-encoded, so "&" becomes "%26" and spaces become "+". The stored REMARKS
		// holds the plain text.
		assertEquals(URLEncoder.encode(remark, "UTF-8"), Store.lastRequest("LEAVEAPP").getString("REM"));
		// Index 1, because the leave seeded at the start is row 0. The new row is stored pending,
		// status P.
		JSONObject stored = Store.table("leaves").get(1);
		assertEquals("E10002 ML " + day(1) + " " + day(3) + " 3 P " + remark, stored.getString("EMPID") + " "
				+ stored.getString("LVCODE") + " " + stored.getString("FROM") + " " + stored.getString("TO") + " "
				+ stored.getInt("DAYS") + " " + stored.getString("STATUS") + " " + stored.getString("REMARKS"));
		dialog.findViewById(R.id.button_statusbutn).performClick();
		// The dialog's button closes the apply screen.
		assertTrue(apply.isFinishing());
	}

	@Test
	public void officerApprovesPendingLeaveOfTheBlock() throws Exception {
		leave("E10002", RAVI, "CL", 1, 2, "P", "Sister's wedding");
		Activity list = Phone.open(Phone.signIn(BEO), R.id.menu_leave_approval);
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listView_tleave);
		String screen = Phone.screen(list);
		assertTrue(screen, screen.contains("Ravi Kumar") && screen.contains("Sister's wedding"));

		Activity decide = openRow(rows);
		assertEquals(Leave_Sectioned_Activity.class, decide.getClass());
		// The date range reads "dd/MM/yyyy to dd/MM/yyyy".
		assertEquals(day(1) + " to " + day(2), text(decide, R.id.textView_ls_date));
		((EditText) decide.findViewById(R.id.editText_editremarks)).setText("Granted");
		decide.findViewById(R.id.button_sanctioned).performClick();
		Phone.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("You have approved the leave of Ravi Kumar", text(dialog, R.id.textView9));
		dialog.findViewById(R.id.button_approve_id).performClick();
		assertTrue(decide.isFinishing());
		// Approving sets STATUS to A and sends the teacher a notification titled "Leave approved".
		assertEquals("A", Store.table("leaves").get(0).getString("STATUS"));
		assertEquals("Leave approved", Store.find(Store.table("notifications"), "CN", RAVI).getString("sTitle"));

		// Handing RESULT_OK back to the list makes it open again. Its new instance finds no
		// pending leave and says so in a toast.
		shadowOf(list).receiveResult(decide.getIntent(), Activity.RESULT_OK, null);
		Activity again = Phone.follow();
		assertEquals(0, ((AdapterView<?>) again.findViewById(R.id.listView_tleave)).getCount());
		assertEquals("There is no leave for approval", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingWhileTheDecisionIsSentShowsNoDialog() throws Exception {
		leave("E10002", RAVI, "CL", 1, 2, "P", "Fair");
		Activity decide = openRow((AdapterView<?>) Phone.open(Phone.signIn(BEO), R.id.menu_leave_approval)
				.findViewById(R.id.listView_tleave));
		((EditText) decide.findViewById(R.id.editText_editremarks)).setText("Granted");
		decide.findViewById(R.id.button_sanctioned).performClick();
		// Pressing back right after sanctioning, while the request is still in flight, must not
		// leave a dialog showing.
		decide.onBackPressed();
		Phone.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The decision still reaches the backend.
		assertEquals("A", Store.table("leaves").get(0).getString("STATUS"));
	}

	@Test
	public void todaysLeaveStatusByBlock() throws Exception {
		leave("E10002", RAVI, "CL", 0, 1, "A", "Fever");
		// Both leaves are approved and cover today: one runs today and tomorrow, the other
		// yesterday and today.
		leave("E10004", "9876500004", "ML", -1, 0, "A", "Surgery");
		Activity status = Phone.open(Phone.signIn(BEO), R.id.menu_leave_status);
		assertEquals("2", text(status, R.id.textView_total_value));
		AdapterView<?> grid = (AdapterView<?>) status.findViewById(R.id.gridView_leavestatus);
		assertEquals(2, grid.getCount());
		View amawan = grid.getChildAt(0);
		// Both leaves are in the first block. The second block shows 0.
		assertEquals("Amawan 2", text(amawan, R.id.textView_grid_block) + " " + text(amawan, R.id.textView_gridblock_number));
		assertEquals("0", text(grid.getChildAt(1), R.id.textView_gridblock_number));

		grid.performItemClick(amawan, 0, 0);
		Activity details = Phone.follow();
		// Details are requested by block name.
		assertEquals("Amawan", Store.lastRequest("LVDETAILS").getString("BLOCK"));
		String screen = Phone.screen(details);
		// Each entry shows name, school, remark and the full leave type: CL reads "Casual Leave"
		// and ML reads "Medical Leave".
		assertTrue(screen, screen.contains("Ravi Kumar\n  PS Amawan\n  Fever\n  Casual Leave")
				&& screen.contains("Mohan Lal\n  UPS Kanpur Road\n  Surgery\n  Medical Leave"));
	}

	@Test
	public void applyDateChecksAndRequiredRemarks() throws Exception {
		Activity apply = Phone.open(Phone.signIn(RAVI), R.id.menu_leave_apply);
		// Before any date is picked, the count starts at 1.
		assertEquals("1", text(apply, R.id.textView_numberday_value));
		pick(apply, R.id.button_fromdate, -1);
		// A from date before today is refused, and the count drops to 0. Submitting then fails on
		// the zero count.
		assertEquals("From Date Can't be less than to Current Date", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(apply, R.id.textView_numberday_value));
		((EditText) apply.findViewById(R.id.editText_remarks)).setText("Trip");
		apply.findViewById(R.id.layout_applyleave).performClick();
		assertEquals("Date not Valid. Number of Days is Zero", ShadowToast.getTextOfLatestToast());

		pick(apply, R.id.button_fromdate, 2);
		// A from date two days ahead is later than the to date already set, so it is refused and
		// the count stays 0.
		assertEquals("To Date Can't be less than to From Date", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(apply, R.id.textView_numberday_value));
		pick(apply, R.id.button_todate, 5);
		// Day 2 to day 5 gives 5 - 2 + 1 = 4.
		assertEquals("4", text(apply, R.id.textView_numberday_value));

		((EditText) apply.findViewById(R.id.editText_remarks)).setText("");
		apply.findViewById(R.id.layout_applyleave).performClick();
		assertEquals("Enter Remarks", ShadowToast.getTextOfLatestToast());

		((EditText) apply.findViewById(R.id.editText_remarks)).setText("Again");
		ActivityTest.network(false);
		apply.findViewById(R.id.layout_applyleave).performClick();
		// Offline, the network check stops the application before any LEAVEAPP request is sent.
		assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
		assertNull(Store.lastRequest("LEAVEAPP"));
	}

	@Test
	public void rejectNeedsRemarksAndStaleDecisionShowsNothing() throws Exception {
		leave("E10002", RAVI, "ML", 1, 1, "P", "Checkup");
		Activity list = Phone.open(Phone.signIn(BEO), R.id.menu_leave_approval);
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listView_tleave);
		Activity decide = openRow(rows);
		// Reject is clicked with no remarks, and sanctioning is then refused for the same reason.
		// No approval request is sent.
		decide.findViewById(R.id.button_rejectleave).performClick();
		decide.findViewById(R.id.button_sanctioned).performClick();
		assertEquals("Please Enter the Remarks", ShadowToast.getTextOfLatestToast());
		assertNull(Store.lastRequest("GHLEAVEAPPROVAL"));

		((EditText) decide.findViewById(R.id.editText_editremarks)).setText("Exams this week");
		decide.findViewById(R.id.button_rejectleave).performClick();
		Phone.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("You have reject the leave of Ravi Kumar", text(dialog, R.id.textView9));
		JSONObject stored = Store.table("leaves").get(0);
		// Rejecting stores R and keeps the officer's remarks in APPROVERREMARKS.
		assertEquals("R Exams this week", stored.getString("STATUS") + " " + stored.getString("APPROVERREMARKS"));
		JSONObject note = Store.find(Store.table("notifications"), "CN", RAVI);
		// The teacher's notification repeats the rejection remarks.
		assertTrue(note.getString("sNotification"), note.getString("sNotification").contains("rejected. Remarks: Exams this week"));
		dialog.findViewById(R.id.button_reject_id).performClick();

		// The same row from the list left open: the leave is decided already, so no dialog.
		Activity stale = openRow(rows);
		((EditText) stale.findViewById(R.id.editText_editremarks)).setText("Granted");
		stale.findViewById(R.id.button_sanctioned).performClick();
		Phone.settle();
		// The stale decision shows no dialog and leaves the status as R.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("R", stored.getString("STATUS"));
		// Exactly one notification for the teacher, so the stale decision sent none.
		assertEquals(1, Store.table("notifications").stream().filter(n -> RAVI.equals(n.optString("CN"))).count());
	}

	@Test
	public void approvalListNeedsNetwork() throws Exception {
		Activity main = Phone.signIn(BEO);
		ActivityTest.network(false);
		// The network is switched off after sign-in, so only opening the approval list meets the
		// offline state.
		Phone.open(main, R.id.menu_leave_approval);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Offline, the list shows a dialog with a reload button and sends no pending-list request.
		assertTrue(dialog.isShowing() && dialog.findViewById(R.id.button_reload_id).isShown());
		assertNull(Store.lastRequest("GHPENDIGFORAPPROVAL"));
	}

	/** Adds a leave record as the apply endpoint keeps it; days are counted from today. */
	static void leave(String empid, String mobile, String code, int from, int to, String status, String remark)
			throws Exception {
		// XXXT gets a unique number from Store.nextNumber. DAYS counts both ends, so from 1 to 2
		// stores 2.
		Store.table("leaves").add(new JSONObject().put("XXXT", String.valueOf(Store.nextNumber())).put("EMPID", empid)
				.put("CN", mobile).put("LVCODE", code).put("FROM", day(from)).put("TO", day(to))
				.put("DAYS", to - from + 1).put("STATUS", status).put("REMARKS", remark));
	}

	static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		// Offsets count from today: -1 is yesterday, 0 is today, 2 is the day after tomorrow.
		c.add(Calendar.DATE, fromToday);
		// Uses the same "dd/MM/yyyy" form the screens and stored rows show.
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	/** Clicks a date button and sets the date on the picker it shows, then presses OK. */
	static void pick(Activity activity, int button, int fromToday) {
		activity.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		// Calendar months start at 0, as DatePicker expects, so they pass through unchanged.
		picker.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The positive button fires the date-set listener. Phone.settle then lets the day count
		// and any toast update.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
	}

	/** Taps the first row of the pending list and returns the screen it opens. */
	static Activity openRow(AdapterView<?> rows) {
		// The tap goes to the row's relativeLayout15 child, not through the list's item click.
		rows.getChildAt(0).findViewById(R.id.relativeLayout15).performClick();
		return Phone.follow();
	}

	/**
	 * Reads a text view on a screen.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a text view inside a dialog.
	 */
	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a text view inside a row or cell view.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
