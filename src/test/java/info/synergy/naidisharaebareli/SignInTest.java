/*
 * Drives sign-in through the app's screens under Robolectric. Each test starts from a fresh Phone
 * setup on the registration screen that the launcher leads to, enters a mobile number and checks
 * the toast or the next screen. The OTP test reads the code from the backend's "sms" table. It
 * tries a short code, then a wrong one, then the right one, and finally checks that the device's
 * IMEI was recorded against the number.
 */
package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import backend.StartApi;
import backend.Store;
import host.Phone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registration by mobile number and the OTP that completes it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	Activity screen;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		screen = Phone.followAll(Robolectric.buildActivity(Home_Activity.class).setup().get());
		assertEquals(Registration_Activity.class, screen.getClass());
	}

	/**
	 * Types the number, taps the entry button, then lets Phone.settle() run the queued work so
	 * that the reply's toast or the started screen can be asserted.
	 */
	private void register(String mobile) {
		((EditText) screen.findViewById(R.id.editText_mobile_value)).setText(mobile);
		screen.findViewById(R.id.button_entrymobile).performClick();
		Phone.settle();
	}

	@Test
	public void mobileNumberChecks() {
		// Three checks run in order, and each reads only the newest toast: an empty number, a
		// five-digit number, and a ten-digit number the backend doesn't know.
		register("");
		assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
		register("98765");
		assertEquals("Enter 10 Digit Mobile Number", ShadowToast.getTextOfLatestToast());
		register("9000000000");
		assertEquals("Mobile Number Not Registered. Contact To Help Line Number", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void knownMobileGetsCodeAndCompletesWithIt() throws Exception {
		register("9876500003");
		Activity otp = Phone.follow();
		assertEquals(Otp_activity.class, otp.getClass());
		assertEquals("Sunita Devi", ((TextView) otp.findViewById(R.id.textView_renamevalue)).getText().toString());
		JSONObject sms = StartApi.last(Store.table("sms"), "MOBILENO", "9876500003");
		// The first four characters of the logged SMS text are taken as the code.
		String code = sms.getString("TEXT").substring(0, 4);

		EditText field = (EditText) otp.findViewById(R.id.editText_otp);
		field.setText("12");
		otp.findViewById(R.id.button_otpsubmit).performClick();
		// This toast is read without settling, unlike the wrong four-digit code below, which needs
		// Phone.settle() before its toast appears.
		assertEquals("Enter Valid Code", ShadowToast.getTextOfLatestToast());
		// Picks four digits other than the real code: a code of 1111 gets 2222, and any other
		// code, say 4821, gets 1111.
		field.setText(code.equals("1111") ? "2222" : "1111");
		otp.findViewById(R.id.button_otpsubmit).performClick();
		Phone.settle();
		assertEquals("Code not Valid", ShadowToast.getTextOfLatestToast());

		field.setText(code);
		otp.findViewById(R.id.button_otpsubmit).performClick();
		Activity main = Phone.followAll(otp);
		assertEquals(MainActivity.class, main.getClass());
		assertNotNull(main.getFragmentManager().findFragmentById(R.id.content_frame));
		assertEquals(Phone.IMEI, Store.find(Store.table("registrations"), "MOBILENO", "9876500003").getString("IMEI"));
	}

	@Test
	public void deviceAlreadyRegisteredSkipsTheCode() throws Exception {
		// A registration that already pairs this number with this device's IMEI lets entering the
		// number lead straight to MainActivity, with no code asked.
		Store.table("registrations").add(new JSONObject().put("MOBILENO", "9876500003").put("IMEI", Phone.IMEI));
		register("9876500003");
		assertEquals(MainActivity.class, Phone.followAll(screen).getClass());
	}
}
