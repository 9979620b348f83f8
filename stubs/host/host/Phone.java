/*
 * The host's part (Robolectric plays the phone): an IMEI, location on with a fix, network on, the
 * manifest's permissions, a camera that writes the photo the app asked for, and the user's hands
 * on the started screens. Used by the tests and the start command; screens, tasks, database and
 * HTTP are the app's own, against the backend replacement.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class Phone {

	public static final String IMEI = "358240051234567";
	private static final File STORAGE = new File("target/phone-storage").getAbsoluteFile();
	private static final AtomicInteger pending = new AtomicInteger();

	/** A fresh backend (seed data only) and a phone with IMEI, GPS fix and the manifest's permissions. */
	public static void setUp() throws Exception {
		// AsyncTasks run as on a phone, one after another in the background; the count tells settle() when they are done.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			pending.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					pending.decrementAndGet();
				}
			});
		});
		Backend.start();
		Store.reset();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(26.2309);
		fix.setLongitude(81.2334);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// As on a phone, external storage stays where it is (FileProvider keeps its roots) and the
		// public directories (Pictures, ...) lie in it.
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
		ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				app.getPackageManager().getPackageInfo(app.getPackageName(), 4096).requestedPermissions);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/**
	 * A user registered on this phone before (the backend knows the registration, the app kept its
	 * "detail" preferences), started from the launcher: returns the screen the start-up reaches
	 * (MainActivity with HomeFragment).
	 */
	public static Activity signIn(String mobile) throws Exception {
		Store.table("registrations").add(new org.json.JSONObject().put("MOBILENO", mobile).put("IMEI", IMEI));
		RuntimeEnvironment.getApplication().getSharedPreferences("detail", Context.MODE_PRIVATE).edit()
				.putString("ID", "1").putString("MO", mobile).commit();
		return followAll(Robolectric.buildActivity(info.synergy.naidisharaebareli.Home_Activity.class).setup().get());
	}

	/** Opens a screen from MainActivity's menu and returns it once it settled. */
	public static Activity open(Activity main, int menuItem) {
		shadowOf(main).clickMenuItem(menuItem);
		return follow();
	}

	/** Runs the main looper and waits for background tasks until nothing is left, moving the clock over delays. */
	public static void settle() {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (busy()) {
				sleep(20);
				continue;
			}
			Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
			if (next.isZero() || next.toMillis() - android.os.SystemClock.uptimeMillis() > 60000) {
				sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				if (!busy() && shadowOf(Looper.getMainLooper()).isIdle()) {
					return;
				}
				continue;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
					Math.max(1, next.toMillis() - android.os.SystemClock.uptimeMillis())));
		}
	}

	private static boolean busy() {
		return pending.get() > 0;
	}

	/** Launches the next screen the app started, or null when it started none. */
	public static Activity follow() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Follows started screens until the app stops starting new ones; the last one is returned. */
	public static Activity followAll(Activity current) {
		settle();
		for (Activity next = follow(); next != null; next = follow()) {
			current = next;
		}
		return current;
	}

	/** The camera: writes a photo where the app asked and hands RESULT_OK back. */
	public static void takePhoto(Activity activity) throws Exception {
		ShadowActivity.IntentForResult asked = writePhoto(activity);
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
		settle();
	}

	/** The camera's first half: writes a photo where the app asked; the request is returned. */
	public static ShadowActivity.IntentForResult writePhoto(Activity activity) throws Exception {
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file;
		if ("content".equals(out.getScheme())) {
			// FileProvider's external_files root is external storage.
			String path = out.getPath();
			file = new File(Environment.getExternalStorageDirectory(), path.substring(path.indexOf('/', 1) + 1));
		} else {
			file = new File(out.getPath());
		}
		file.getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		try (FileOutputStream os = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		return asked;
	}

	/** What a person sees: the screen's name, its visible texts, an open dialog and the last toast. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
		texts(activity.getWindow().getDecorView(), sb);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("Dialog:\n");
			texts(dialog.getWindow().getDecorView(), sb);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			sb.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append("  ").append(((TextView) view).getText()).append('\n');
		} else if (view instanceof TextView && ((TextView) view).getHint() != null) {
			sb.append("  [").append(((TextView) view).getHint()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
