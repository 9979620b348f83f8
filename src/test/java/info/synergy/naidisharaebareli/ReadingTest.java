/*
 * Robolectric tests for the reading screens opened from the home menu: the knowledge bank,
 * learning and initiative, excellence, and thought of the day. They cover likes, comments and new
 * posts, plus the try-again view shown when the thought list fails to load. Each test signs in,
 * opens a screen through open, reads rows with row and icon, and checks the fake backend through
 * Store tables and the request log that requests counts. A successful like restarts the screen, so
 * tapAndFollow swaps in the new activity before rows are read again.
 */
package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

/** Knowledge bank, learning and initiative, excellence and thought of the day. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	/**
	 * The mobile the tests sign in with; stored comments and likes carry it in CN.
	 */
	static final String ASHA = "9876500001";

	Activity main;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
		main = Phone.signIn(ASHA);
	}

	/** The screen shows a, above b. */
	static boolean above(String screen, String a, String b) {
		// The contains check is needed because indexOf gives -1 for a missing a, which would
		// otherwise count as above. A missing b gives -1 too, so any index of a is not less and
		// the result is false.
		return screen.contains(a) && screen.indexOf(a) < screen.indexOf(b);
	}

	static String toast() {
		// String.valueOf gives the text null when no toast has been shown, so the comparison is
		// always between strings.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	Activity open(int menuItem) {
		Activity a = Phone.open(main, menuItem);
		// If the menu opened no screen, the failure message is the home screen's text.
		assertNotNull(Phone.screen(main), a);
		return a;
	}

	/** Row i of the screen's list (laid out as the user sees it). */
	static View row(Activity a, int list, int i) {
		ListView lv = (ListView) a.findViewById(list);
		// settle runs before reading children so the list has laid out its rows. getChildAt counts
		// from the first visible row, so position i is child i minus getFirstVisiblePosition;
		// position 1 with first visible 0 is child 1.
		Phone.settle();
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	static int icon(View row, int id) {
		// Gives the resource id the icon's drawable was created from, so tests can compare it with
		// R.drawable.black_like or blue_like.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int requests(String pathEnd) throws Exception {
		int n = 0;
		for (JSONObject r : Store.table("requests")) {
			// Counts logged requests whose path ends with pathEnd; a failed like and a retried one
			// give 2 for GHKNOWLEDGELIKED.
			n += r.getString("path").endsWith(pathEnd) ? 1 : 0;
		}
		return n;
	}

	/** Taps the view; the screen restarts itself (as it does after a like): returns the new one. */
	static Activity tapAndFollow(Activity a, View v) {
		v.performClick();
		Phone.settle();
		// The tap must finish the old screen, or there is no restarted one to follow.
		assertTrue(a.isFinishing());
		return Phone.follow();
	}

	/** Types into the open comment or post dialog (title only where it has one) and submits it. */
	static Dialog submit(String text, String title) {
		// Works on the latest dialog, so one must already be open; after a refusal the same dialog
		// is submitted again.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editText_thought_learning_id)).setText(text);
		// An empty title string is still typed, which tests the missing-title check; null skips
		// the field for dialogs without one.
		if (title != null) {
			((EditText) d.findViewById(R.id.edit_text_title)).setText(title);
		}
		d.findViewById(R.id.button_thought_learning_button_id).performClick();
		Phone.settle();
		return d;
	}

	@Test
	public void knowledgeBankLikeAndComment() throws Exception {
		Activity k = open(R.id.menu_knowledge);
		View first = row(k, R.id.knowledge_bank_id, 0);
		String screen = Phone.screen(k);
		assertTrue(screen, screen.contains("Joyful learning") && screen.contains("Reading corner") && screen.contains("0 Like"));
		assertEquals(R.drawable.black_like, icon(first, R.id.imageView_like_button_id));

		// A like that failed can be tapped again.
		Backend.on("GH_KNOWLEDGELIKED/GHKNOWLEDGELIKED", in -> { throw new Exception("down"); });
		first.findViewById(R.id.imageView_like_button_id).performClick();
		Phone.settle();
		// After Backend.start the same button is tapped again, the like goes through and the
		// screen restarts.
		Backend.start();
		k = tapAndFollow(k, first.findViewById(R.id.imageView_like_button_id));
		// A like request carries NA as its comment.
		assertEquals("NA", Store.lastRequest("GHKNOWLEDGELIKED").getString("COMMENT"));
		first = row(k, R.id.knowledge_bank_id, 0);
		assertEquals("1 Like", ((TextView) first.findViewById(R.id.textView_likek)).getText().toString());
		assertEquals(R.drawable.blue_like, icon(first, R.id.imageView_like_button_id));
		// A liked item is not liked again.
		first.findViewById(R.id.imageView_like_button_id).performClick();
		Phone.settle();
		// Two requests are the failed like and the successful one; tapping an already liked item
		// sends none.
		assertEquals(2, requests("GHKNOWLEDGELIKED"));

		// Comment on the second item: an empty comment is refused, a typed one is stored.
		row(k, R.id.knowledge_bank_id, 1).findViewById(R.id.comment_layout).performClick();
		// An empty comment is refused before any request, so the like count stays at 2.
		submit("", null);
		assertEquals("Please Enter Comment ", toast());
		assertEquals(2, requests("GHKNOWLEDGELIKED"));
		submit("Stories work well & children remember", null);
		assertTrue(k.isFinishing());
		JSONObject comment = Store.table("comments").get(0);
		// The comment is stored against the second item, TID 2, with the signed-in mobile.
		assertEquals("2 " + ASHA + " Stories work well & children remember",
				comment.getString("TID") + " " + comment.getString("CN") + " " + comment.getString("COMMENT"));
		// Only the one successful like is stored.
		assertEquals(1, Store.table("likes").size());
	}

	@Test
	public void learningListPostAndLike() throws Exception {
		Activity l = open(R.id.menu_learning);
		// The row is read first so the list is laid out before the screen text is taken.
		row(l, R.id.list_vew_learning_and_initiative_id, 0);
		String screen = Phone.screen(l);
		assertTrue(screen, screen.contains("Number line on the floor") && screen.contains("Mohan Lal")
				&& screen.contains("UPS Kanpur Road"));

		l = tapAndFollow(l, row(l, R.id.list_vew_learning_and_initiative_id, 0).findViewById(R.id.imageView_like_button_id));
		assertEquals("1", Store.lastRequest("GHLEANLIKED").getString("TID"));
		View first = row(l, R.id.list_vew_learning_and_initiative_id, 0);
		assertEquals("1 Like", ((TextView) first.findViewById(R.id.textView_like)).getText().toString());
		assertEquals(R.drawable.blue_like, icon(first, R.id.imageView_like_button_id));
		first.findViewById(R.id.imageView_like_button_id).performClick();
		Phone.settle();
		// The second tap on a liked entry sends no request, so only one is logged.
		assertEquals(1, requests("GHLEANLIKED"));

		l.findViewById(R.id.add_new_button_id).performClick();
		// An empty title is refused first even with text typed, then an empty thought with a
		// title.
		submit("Maths with pebbles", "");
		assertEquals("Please Enter  Title ", toast());
		submit("", "Pebble maths");
		assertEquals("Please Enter  Some Thought", toast());
		Dialog d = submit("Children count & group pebbles", "Pebble maths");
		assertEquals("Successfully Sent", toast());
		// A successful post closes the dialog; the stored title and text are checked next.
		assertFalse(d.isShowing());
		JSONObject post = Store.table("learning").get(0);
		assertEquals("Pebble maths: Children count & group pebbles", post.getString("TITLE") + ": " + post.getString("TEXT"));
	}

	@Test
	public void excellenceListAndLike() throws Exception {
		Activity e = open(R.id.menu_excellence);
		View second = row(e, R.id.excellence, 1);
		String screen = Phone.screen(e);
		assertTrue(screen, screen.contains("The science fair models") && screen.contains("Block Education Officer, Amawan"));
		e = tapAndFollow(e, second.findViewById(R.id.imageView_like_button_id));
		second = row(e, R.id.excellence, 1);
		assertEquals("1 Like", ((TextView) second.findViewById(R.id.textView_likeex)).getText().toString());
		assertEquals(R.drawable.blue_like, icon(second, R.id.imageView_like_button_id));
		// Only the liked row turns blue; the first row keeps the black icon.
		assertEquals(R.drawable.black_like, icon(row(e, R.id.excellence, 0), R.id.imageView_like_button_id));
		second.findViewById(R.id.imageView_like_button_id).performClick();
		Phone.settle();
		assertEquals(1, requests("GHEXCELLENCELIKED"));
		JSONObject like = Store.table("likes").get(0);
		// A like is stored with its kind, the item's TID (2 for the second row) and the mobile.
		assertEquals("excellence 2 " + ASHA, like.getString("KIND") + " " + like.getString("TID") + " " + like.getString("CN"));
	}

	@Test
	public void thoughtOfTheDayListLikeAndPost() throws Exception {
		Activity q = open(R.id.menu_quote);
		View first = row(q, R.id.listView_quote, 0);
		String screen = Phone.screen(q);
		assertTrue(screen, screen.contains("A good teacher is like a candle") && screen.contains("Mohan Lal")
				&& screen.contains("0 Like"));
		q = tapAndFollow(q, first.findViewById(R.id.imageView_like));
		assertEquals("1", Store.lastRequest("GHLIKETHOUGHT").getString("QID"));
		first = row(q, R.id.listView_quote, 0);
		assertEquals("1 Like", ((TextView) first.findViewById(R.id.textView_likeq)).getText().toString());
		assertEquals(R.drawable.blue_like, icon(first, R.id.imageView_like));
		first.findViewById(R.id.imageView_like).performClick();
		Phone.settle();
		assertEquals(1, requests("GHLIKETHOUGHT"));

		q.findViewById(R.id.button_addquote).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Sending an empty quote is refused with a toast, before any request.
		d.findViewById(R.id.button_quotesend).performClick();
		assertEquals("Enter Quote", toast());
		((EditText) d.findViewById(R.id.editText_quote)).setText("Every child can learn!");
		d.findViewById(R.id.button_quotesend).performClick();
		Phone.settle();
		assertEquals("Quote Send Successfully", toast());
		// A sent quote finishes the thought screen.
		assertTrue(q.isFinishing());
	}

	@Test
	public void thoughtListFailureOffersTryAgain() throws Exception {
		// Removing the seeded quotes makes the list fail to load, so the error text and Try again
		// show and the main layout is hidden.
		Store.seed.remove("quotes");
		Activity q = open(R.id.menu_quote);
		assertEquals(View.VISIBLE, q.findViewById(R.id.textView_check_internet_qt).getVisibility());
		assertEquals(View.GONE, q.findViewById(R.id.relativeLayout_quotemain).getVisibility());
		View again = q.findViewById(R.id.textView_tryagain_qt);
		assertEquals(View.VISIBLE, again.getVisibility());
		// After Store.reset the list loads when Try again is tapped, and the error text is hidden
		// again.
		Store.reset();
		q = tapAndFollow(q, again);
		row(q, R.id.listView_quote, 0);
		assertEquals(View.GONE, q.findViewById(R.id.textView_check_internet_qt).getVisibility());
		assertTrue(Phone.screen(q).contains("A good teacher"));
	}
}
