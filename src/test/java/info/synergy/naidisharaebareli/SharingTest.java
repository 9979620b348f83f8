/*
 * Robolectric tests for three screens opened from the home menu: the prayer images history, the
 * book request form, and the miscellaneous activity report with up to four photos. The prayer
 * helper seeds a prayer and its image in the fake backend so the history has rows to show. The
 * form tests step through each validation toast in turn and then check what the backend Store
 * holds. Photos are taken with Phone.takePhoto, with the system clock moved on between shots, and
 * the last test recreates the screen while a photo is being taken.
 */
package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import backend.Store;
import host.Phone;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Prayer images history, book request and miscellaneous photos. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	/**
	 * The mobile the tests sign in with; stored books and reports carry it in CN.
	 */
	static final String ASHA = "9876500001";
	/** A 16x16 PNG, as the image service keeps a photo (base64). */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAGklEQVR42mNYcOfDf0oww6gBowaMGjBcDAAAK69rLlHXwAoAAAAASUVORK5CYII=";

	Activity main;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		main = Phone.signIn(ASHA);
	}

	static void prayer(String tno, String cn, String dt) throws Exception {
		// The image row's PhoneNo holds the prayer's transaction number, which ties the photo to
		// that prayer record.
		Store.table("prayers").add(new JSONObject().put("IMEI", Phone.IMEI).put("TNO", tno).put("CN", cn)
				.put("LAT", "26.2309").put("LON", "81.2334").put("DT", dt));
		Store.table("images").add(new JSONObject().put("PhoneNo", tno).put("sType", "PRAYER").put("fileData", PNG)
				.put("ActivityCode", "OA01"));
	}

	@Test
	public void prayerImagesHistoryShowsTheUsersPhotos() throws Exception {
		prayer("T1", ASHA, "20/01/2026 08:05");
		prayer("T3", ASHA, "21/01/2026 08:02");
		Activity p = Phone.open(main, R.id.menu_prayer_images);
		String screen = Phone.screen(p);
		// The later prayer must be listed above the earlier one.
		assertTrue(screen, ReadingTest.above(screen, "21/01/2026 08:02", "20/01/2026 08:05"));
		View row = ((ListView) p.findViewById(R.id.prayer_images_list)).getChildAt(0);
		ImageView photo = (ImageView) row.findViewById(R.id.images_item);
		// The row's bitmap width matches the stored image, so the base64 was decoded and shown.
		assertEquals(16, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void bookRequestIsStoredAndConfirmed() throws Exception {
		Activity b = Phone.open(main, R.id.menu_book_request);
		Spinner classes = (Spinner) b.findViewById(R.id.class_name);
		Spinner subjects = (Spinner) b.findViewById(R.id.subject_name);
		// Four entries in the subject spinner, with Mathematics at position 2.
		assertEquals(4, subjects.getCount());
		assertEquals("Mathematics", subjects.getItemAtPosition(2));

		// An empty book name is refused first; the network check only runs once a name is typed.
		b.findViewById(R.id.button_sendsBookData).performClick();
		assertEquals("Please Enter Book Name", ShadowToast.getTextOfLatestToast());
		((EditText) b.findViewById(R.id.book_name)).setText("Gintee Sikhen");
		ActivityTest.network(false);
		b.findViewById(R.id.button_sendsBookData).performClick();
		assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
		ActivityTest.network(true);

		// Position 2 of the class spinner is sent as 3rd, and position 2 of the subjects as
		// Mathematics; settle lets the selections take effect before sending.
		classes.setSelection(2);
		subjects.setSelection(2);
		Phone.settle();
		b.findViewById(R.id.button_sendsBookData).performClick();
		Phone.settle();
		JSONObject book = Store.table("books").get(0);
		assertEquals(ASHA + " 3rd Mathematics Gintee Sikhen", book.getString("CN") + " " + book.getString("CLASS") + " "
				+ book.getString("SUB") + " " + book.getString("BN"));
		Dialog confirm = ShadowDialog.getLatestDialog();
		// A confirmation dialog follows the stored request, and closing it finishes the screen.
		assertTrue(Phone.screen(b), Phone.screen(b).contains("Confirmation"));
		confirm.findViewById(R.id.button_statusbutn).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void miscellaneousPhotosAreSentThenTheReport() throws Exception {
		Activity m = Phone.open(main, R.id.menu_miscellaneous);
		View share = m.findViewById(R.id.layout_shareacvityppm);
		// Sharing checks title, then description, then at least one photo, showing one toast per
		// missing field.
		share.performClick();
		assertEquals("Enter Activity Title", ShadowToast.getTextOfLatestToast());
		((EditText) m.findViewById(R.id.editText_titleppm)).setText("Cleanliness drive");
		share.performClick();
		assertEquals("Enter Description", ShadowToast.getTextOfLatestToast());
		((EditText) m.findViewById(R.id.editText_descriptionppm)).setText("Children & teachers cleaned the ground");
		share.performClick();
		assertEquals("Click Image", ShadowToast.getTextOfLatestToast());

		View camera = m.findViewById(R.id.imageView_clickimageppm);
		// Four photos fill the grid, and the fifth camera tap is refused.
		for (int i = 0; i < 4; i++) {
			camera.performClick();
			Phone.takePhoto(m);
			// The next photo is taken a moment later.
			ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		}
		assertEquals(4, ((GridView) m.findViewById(R.id.gridView_imagesppm)).getCount());
		camera.performClick();
		assertEquals("Sorry!! Not Click More than 4 Image", ShadowToast.getTextOfLatestToast());

		share.performClick();
		Phone.settle();
		// The success text is shown only after the report and all four photos are stored.
		assertTrue(Phone.screen(m), Phone.screen(m).contains("Your Activity Share Successfully."));
		JSONObject report = Store.table("miscellaneous").get(0);
		assertEquals("Cleanliness drive: Children & teachers cleaned the ground",
				report.getString("TITLE") + ": " + report.getString("DESC"));
		assertEquals(ASHA, report.getString("CN"));
		List<JSONObject> images = Store.table("images");
		assertEquals(4, images.size());
		for (JSONObject image : images) {
			// Every photo is stored as MISIMG under the report's TN, which links the images to the
			// report.
			assertEquals("MISIMG " + report.getString("TN"), image.getString("sType") + " " + image.getString("PhoneNo"));
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.button_statusbutn).performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void miscellaneousReportWaitsForEveryPhoto() throws Exception {
		Activity m = Phone.open(main, R.id.menu_miscellaneous);
		((EditText) m.findViewById(R.id.editText_titleppm)).setText("Cleanliness drive");
		((EditText) m.findViewById(R.id.editText_descriptionppm)).setText("Ground cleaned");
		for (int i = 0; i < 2; i++) {
			m.findViewById(R.id.imageView_clickimageppm).performClick();
			Phone.takePhoto(m);
			ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		}
		// The first photo's copy is gone, so the image service answers its upload with an error.
		File[] copies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyFolder/Images").listFiles();
		// Sorting the copies by name makes the same file the deleted one on every run.
		Arrays.sort(copies);
		copies[0].delete();
		m.findViewById(R.id.layout_shareacvityppm).performClick();
		Phone.settle();
		// One failed photo upload shows the slow-connection toast and no report is stored.
		assertEquals("Slow Internet Connection. Try Again", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.table("miscellaneous").size());
	}

	@Test
	public void miscellaneousPhotoTakenWhileTheScreenWasRecreatedIsKept() throws Exception {
		Activity m = Phone.open(main, R.id.menu_miscellaneous);
		((EditText) m.findViewById(R.id.editText_titleppm)).setText("Cleanliness drive");
		((EditText) m.findViewById(R.id.editText_descriptionppm)).setText("Ground cleaned");
		m.findViewById(R.id.imageView_clickimageppm).performClick();
		Phone.takePhoto(m);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		// The second camera tap starts a capture during which the screen is recreated.
		m.findViewById(R.id.imageView_clickimageppm).performClick();
		Activity again = InspectionTest.recreatedWhileThePhotoIsTaken(m);
		// Both photos are in the grid of the recreated screen, and both are uploaded when it
		// shares.
		assertEquals(2, ((GridView) again.findViewById(R.id.gridView_imagesppm)).getCount());
		again.findViewById(R.id.layout_shareacvityppm).performClick();
		Phone.settle();
		assertEquals(2, Store.table("images").size());
	}
}
