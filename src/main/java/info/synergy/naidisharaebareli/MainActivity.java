/*
 * Hosts the home screen and sends menu taps to the other screens. onCreate inflates activity_main
 * and puts a HomeFragment in content_frame. onCreateOptionsMenu supplies the main menu, and
 * onOptionsItemSelected maps each known item id to an activity class and starts it with an
 * explicit Intent.
 */
package info.synergy.naidisharaebareli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Hub after sign-in. Shows HomeFragment and opens every other screen from the action bar's menu.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only on a fresh start: after a recreation the FragmentManager restores the fragment it
		// already holds, so replacing here too would build a second HomeFragment over it.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new HomeFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case only picks the target class and the single startActivity below opens it, so
		// adding a screen takes one more case line.
		Class<?> screen;
		switch (item.getItemId()) {
		case R.id.menu_open_activity: screen = OpenActivity.class; break;
		case R.id.menu_monthly_activity: screen = Monthly_Activity.class; break;
		case R.id.menu_shared_activity: screen = Shared_MonthlyActivity.class; break;
		case R.id.menu_leave_apply: screen = Leave_Apply.class; break;
		case R.id.menu_leave_approval: screen = Beo_leavelist.class; break;
		case R.id.menu_leave_status: screen = Today_LeaveStatus.class; break;
		case R.id.menu_school_inspection: screen = School_Inspection.class; break;
		case R.id.menu_teacher_inspection: screen = Teacher_inspection.class; break;
		case R.id.menu_school_points: screen = Point_SchoolActivity.class; break;
		case R.id.menu_teacher_attendance: screen = Teacher_Attedance.class; break;
		case R.id.menu_irregular_student: screen = Irragular_Student.class; break;
		case R.id.menu_knowledge: screen = KnowledgeActivity.class; break;
		case R.id.menu_learning: screen = LearningActivity.class; break;
		case R.id.menu_excellence: screen = Excellence.class; break;
		case R.id.menu_quote: screen = Quote_Activity.class; break;
		case R.id.menu_prayer_images: screen = Prayer_Images_History.class; break;
		case R.id.menu_book_request: screen = BookRequirmentActivity.class; break;
		case R.id.menu_miscellaneous: screen = Miscellaneous_Image.class; break;
		case R.id.menu_colleague_registration: screen = Collge_registration.class; break;
		case R.id.menu_teacher_profile: screen = Teacher_profile.class; break;
		// Unknown ids go to the framework handler and its answer is returned without starting any
		// screen.
		default: return super.onOptionsItemSelected(item);
		}
		startActivity(new Intent(this, screen));
		return true;
	}
}
