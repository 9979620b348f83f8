/*
 * Checks what the launcher does on start-up under Robolectric, one case per test: an outdated
 * version, an empty version reply, an admin device, a returning or unknown user, starting offline
 * with or without a stored profile, and GPS switched off. Each test arranges its case through the
 * backend's seed or handlers, the "detail" preferences, the network or the location shadow. It
 * then launches Home_Activity and asserts the screen reached, the dialog or toast shown, or the
 * values stored.
 */
package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import backend.Backend;
import backend.Store;
import host.Phone;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher's start-up: version check, admin device, returning user, offline start, GPS off. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	Context app;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds and sets up Home_Activity, follows the screens it starts through Phone.followAll, and
	 * returns the screen where that ends.
	 */
	private Activity start() {
		return Phone.followAll(Robolectric.buildActivity(Home_Activity.class).setup().get());
	}

	/**
	 * The "detail" preferences, where the tests put and read the stored profile: ID, MO, NAME,
	 * BLOCK and SCHOOL.
	 */
	private SharedPreferences detail() {
		return app.getSharedPreferences("detail", Context.MODE_PRIVATE);
	}

	@Test
	public void outdatedAppShowsTheUpdateDialogAndStops() throws Exception {
		// Replaces the seed's version value so the app's own version differs from it; the launcher
		// then stays on Home_Activity and shows the update dialog.
		Store.seed.put("version", "V11");
		Activity screen = start();
		assertEquals(Home_Activity.class, screen.getClass());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.button_updatenow));
	}

	@Test
	public void anEmptyVersionReplyAsksToTryAgainAndTheClosedLauncherStopsItsFixes() throws Exception {
		// Backend.on replaces the handler under this upper-cased path, so the version check
		// answers with an empty array.
		Backend.on("OD_CHECKVERSION/ODCHKVER", in -> new JSONArray());
		ActivityController<Home_Activity> home = Robolectric.buildActivity(Home_Activity.class).setup();
		Phone.settle();
		assertEquals("Slow Internet Connection. Try Again", ShadowToast.getTextOfLatestToast());
		// Taking the launcher through pause, stop and destroy must leave no location listener
		// registered.
		home.pause().stop().destroy();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void adminDeviceGoesStraightToHome() throws Exception {
		// Giving the first seeded admin this device's IMEI makes this an admin device, whose name
		// and command id then come from the admin record.
		Store.seed.getJSONArray("admins").getJSONObject(0).put("IMEI", Phone.IMEI);
		assertEquals(MainActivity.class, start().getClass());
		ApplicationController controller = (ApplicationController) app;
		assertEquals("District Admin", controller.getCustomerName());
		assertEquals("BSA", controller.getCommandId());
	}

	@Test
	public void returningUserGetsFreshProfile() throws Exception {
		// Stores a stale name first, so the assertions show that signing in overwrites it with the
		// backend's profile.
		detail().edit().putString("NAME", "old name").commit();
		assertEquals(MainActivity.class, Phone.signIn("9876500002").getClass());
		assertEquals("Ravi Kumar", detail().getString("NAME", null));
		assertEquals("PS Amawan", detail().getString("SCHOOL", null));
		assertEquals("E10002", ((ApplicationController) app).getempID());
	}

	@Test
	public void unknownMobileIsDeregistered() throws Exception {
		// Stores a registration for a number the backend doesn't know; afterwards ID reads "0" and
		// MO reads "1".
		detail().edit().putString("ID", "1").putString("MO", "9000000000").commit();
		assertEquals(Registration_Activity.class, start().getClass());
		assertEquals("0", detail().getString("ID", null));
		assertEquals("1", detail().getString("MO", null));
	}

	@Test
	public void offlineRegisteredUserGoesOnWithStoredProfile() throws Exception {
		detail().edit().putString("ID", "1").putString("MO", "9876500001").putString("NAME", "Asha Verma")
				.putString("BLOCK", "Amawan").putString("SCHOOL", "PS Amawan").commit();
		// With the network off, start-up goes on with the profile stored above.
		ActivityTest.network(false);
		assertEquals(MainActivity.class, start().getClass());
		assertEquals("Asha Verma", ((ApplicationController) app).getCustomerName());
		assertEquals("PS Amawan", ((ApplicationController) app).getPickAddress());
	}

	@Test
	public void offlineUnregisteredUserGetsTheRetryDialog() throws Exception {
		ActivityTest.network(false);
		Activity screen = start();
		assertEquals(Home_Activity.class, screen.getClass());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Please Check Your Internet Connection",
				((TextView) dialog.findViewById(R.id.textView_slow)).getText().toString());
		// The reload button starts Home_Activity again and finishes the current launcher.
		dialog.findViewById(R.id.button_reload_id).performClick();
		assertEquals(Home_Activity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void gpsOffAsksForSettingsAndGoesOnAfterThem() {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Built without following its screens, so the GPS prompt can be read on the launcher
		// itself.
		Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
		Phone.settle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Turn on GPS", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		// Even a cancelled result from the location settings lets start-up go on to the
		// registration screen.
		shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertEquals(Registration_Activity.class, Phone.followAll(home).getClass());
	}

	@Test
	public void gpsOffCancelClosesTheApp() {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
		// The negative button of the GPS prompt finishes the launcher.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Phone.settle();
		assertTrue(home.isFinishing());
	}
}
