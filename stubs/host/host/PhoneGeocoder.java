/*
 * The host's part: the phone's geocoder (a Robolectric shadow of android.location.Geocoder). It
 * answers one address made from the coordinates asked, as the web geocoder's stand-in
 * (backend.Geocoder) does.
 */
package host;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class PhoneGeocoder {

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, "Near " + latitude + "," + longitude);
		address.setLocality("Raebareli");
		address.setAdminArea("Uttar Pradesh");
		address.setCountryName("India");
		address.setPostalCode("229001");
		return Collections.singletonList(address);
	}
}
