/*
 * Robolectric tests for push messaging: registering the device token after sign-in, turning push
 * broadcasts into notifications, and not reporting a rejected registration as done. The deliver
 * helper follows the path a push takes on a phone: the broadcast goes to the receiver declared in
 * the manifest, that receiver starts a service, and the helper returns the newest notification
 * posted. The registration test runs the started service by hand, then reads the token back from
 * ApplicationController and from the fake backend's gcmids table.
 */
package info.synergy.naidisharaebareli;

import static info.synergy.naidisharaebareli.ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import backend.Backend;
import backend.Store;
import host.Phone;
import info.synergy.naidisharaebareli.Notification.GCMRegistrationIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	Context app;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void startUpRegistersThePushTokenForTheUsersMobile() throws Exception {
		Phone.signIn("9876500001");
		// Robolectric only records services that are started, so the test builds the registration
		// service from that intent and runs it itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMRegistrationIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GCMRegistrationIntentService.class, started).create().handleIntent();
		Phone.settle();

		String token = ((ApplicationController) app).getGSIMID();
		assertFalse(token.isEmpty());
		// The stored token is filed under the signed-in mobile in CN, with the token in GSMID.
		assertEquals(token, Store.find(Store.table("gcmids"), "CN", "9876500001").getString("GSMID"));
	}

	/** A push as the phone delivers it: the broadcast to the manifest's receiver, then the service it started. */
	Notification deliver(String message) throws Exception {
		// The RECEIVE action with the app's package as category is what the manifest's receiver
		// matches; the message extra carries the text under test.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("from", "100000000001").putExtra("message", message));
		// Idling the main looper delivers the broadcast, so the receiver can start its service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service class is resolved from the manifest through the started intent, so the test
		// runs whatever service the receiver started.
		String service = app.getPackageManager().resolveService(started, 0).serviceInfo.name;
		Robolectric.buildService(Class.forName(service).asSubclass(Service.class), started).create().startCommand(0, 1);
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Notifications are returned oldest first, so the last one is the one this delivery
		// posted.
		return all.get(all.size() - 1);
	}

	@Test
	public void aPushMessageShowsANotificationThatOpensNotificationsAndEachTakesItsOwnSlot() throws Exception {
		Notification shown = deliver("Leave approved-Your CL from 12/03/2026 is approved-T1042");
		View view = shown.contentView.apply(app, new FrameLayout(app));
		assertEquals("Leave approved", text(view, R.id.mainText));
		assertEquals("Your CL from 12/03/2026 is approved", text(view, R.id.mainDescription));
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(Notification_Activity.class.getName(), tap.getComponent().getClassName());
		assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// Leading and trailing spaces are trimmed around each dash-separated part, and parts after
		// the second are not shown.
		Notification second = deliver(" Holiday -School closed tomorrow- T8 - extra");
		view = second.contentView.apply(app, new FrameLayout(app));
		assertEquals("Holiday", text(view, R.id.mainText));
		assertEquals("School closed tomorrow", text(view, R.id.mainDescription));
		// A message without a dash becomes the title in full, "--" leaves the title empty, and a
		// null message is also delivered.
		Notification plain = deliver("School closed tomorrow");
		assertEquals("School closed tomorrow", text(plain.contentView.apply(app, new FrameLayout(app)), R.id.mainText));
		assertEquals("", text(deliver("--").contentView.apply(app, new FrameLayout(app)), R.id.mainText));
		deliver(null);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Checked after all five deliveries, including the null one.
		assertEquals(4, shadowOf(nm).size());
	}

	@Test
	public void aRejectedRegistrationIsNotReportedAsDone() throws Exception {
		// The update endpoint throws on every call, so every registration attempt fails.
		Backend.on("GH_UPDATEGSMID/UpdGsmID", in -> {
			throw new IllegalStateException("rejected");
		});
		Thread.currentThread().interrupt(); // ends the retries at their first wait
		ServerUtilities.register(app, "9876500001", "token-1");
		// The interrupt flag must still be set when register returns; Thread.interrupted also
		// clears it so later code on this thread is not interrupted.
		assertTrue(Thread.interrupted());
		// No broadcast may carry the server_registered message after a rejected registration.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertNotEquals(app.getString(R.string.server_registered), sent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
		}
	}
}
