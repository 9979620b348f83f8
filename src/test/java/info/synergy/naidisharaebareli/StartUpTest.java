package info.synergy.naidisharaebareli;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	@Test
	public void returningUserReachesHome() throws Exception {
		Activity main = Phone.signIn("9876500001");
		assertEquals(MainActivity.class, main.getClass());
		System.out.println(Phone.screen(main));
	}
}
