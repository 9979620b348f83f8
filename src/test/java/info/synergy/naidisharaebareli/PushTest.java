package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;
import host.Phone;
import info.synergy.naidisharaebareli.Notification.GCMPushReceiverService;
import info.synergy.naidisharaebareli.Notification.GCMRegistrationIntentService;

import org.json.JSONObject;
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

	boolean registeredOnServer() {
		return app.getSharedPreferences("gcm", Context.MODE_PRIVATE).getBoolean("onServer", false);
	}

	@Test
	public void startUpRegistersThePushTokenForTheUsersMobile() throws Exception {
		Phone.signIn("9876500001");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMRegistrationIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GCMRegistrationIntentService.class, started).create().handleIntent();
		Phone.settle();

		String token = app.getSharedPreferences("iid", Context.MODE_PRIVATE).getString("token", null);
		assertTrue(token.startsWith("tok-"));
		assertEquals(token, ((ApplicationController) app).getGSIMID());
		JSONObject stored = Store.find(Store.table("gcmids"), "CN", "9876500001");
		assertEquals(token, stored.getString("GSMID"));
		assertTrue(registeredOnServer());
	}

	@Test
	public void aFailedPostIsRetriedBeforeTheDeviceCountsAsRegistered() throws Exception {
		// The backend fails the first POST (HTTP 500) and accepts the next one.
		Field field = Backend.class.getDeclaredField("apis");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, Backend.Api> apis = (Map<String, Backend.Api>) field.get(null);
		Backend.Api real = apis.get("GH_UPDATEGSMID/UPDGSMID");
		int[] calls = { 0 };
		Backend.on("GH_UPDATEGSMID/UpdGsmID", in -> {
			if (calls[0]++ == 0) {
				throw new IllegalStateException("database busy");
			}
			return real.handle(in);
		});
		try {
			ServerUtilities.register(app, "9876500002", "tok-abc");
		} finally {
			Backend.on("GH_UPDATEGSMID/UpdGsmID", real);
		}
		assertEquals(2, calls[0]);
		assertEquals("tok-abc", Store.find(Store.table("gcmids"), "CN", "9876500002").getString("GSMID"));
		assertTrue(registeredOnServer());
	}

	Notification deliver(String message) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "100000000001")
				.putExtra("message", message);
		Robolectric.buildService(GCMPushReceiverService.class, push).create().startCommand(0, 1);
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		return all.get(all.size() - 1);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void aPushMessageShowsANotificationThatOpensNotifications() throws Exception {
		Notification shown = deliver("Leave approved-Your CL from 12/03/2026 is approved-T1042");
		View view = shown.contentView.apply(app, new FrameLayout(app));
		assertEquals("Leave approved", text(view, R.id.mainText));
		assertEquals("Your CL from 12/03/2026 is approved", text(view, R.id.mainDescription));
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(Notification_Activity.class.getName(), tap.getComponent().getClassName());
		assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void theMessageSplitsIntoTrimmedTitleAndTextAndEachTakesItsOwnSlot() throws Exception {
		deliver("Meeting - BEO office at 11 - T7");
		Notification second = deliver(" Holiday -School closed tomorrow- T8 - extra");
		View view = second.contentView.apply(app, new FrameLayout(app));
		assertEquals("Holiday", text(view, R.id.mainText));
		assertEquals("School closed tomorrow", text(view, R.id.mainDescription));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(nm).size());
	}
}
