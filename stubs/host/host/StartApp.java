/*
 * The start command (see README): runs the app in Robolectric, its host, against the backend
 * replacement, from the launcher screen until it settles, and prints the screen it reaches.
 */
package host;

import android.app.Activity;

import info.synergy.naidisharaebareli.Home_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.setUp();
		Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
		System.out.println(Phone.screen(Phone.followAll(home)));
	}
}
