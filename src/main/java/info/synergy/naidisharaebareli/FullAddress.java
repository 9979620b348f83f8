/*
 * Turns a latitude and longitude into one line of address text with the platform Geocoder, asking
 * for at most one match and joining the address line, locality, admin area, country and postal
 * code with spaces. Any exception, including an empty result list, leaves the result as null.
 */
package info.synergy.naidisharaebareli;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class FullAddress extends  Activity{


    public String gettextlocation(double latitude,double longitude) throws JSONException {



        String result = null;

        try{


            Geocoder geocoder = new Geocoder(FullAddress.this, Locale.getDefault());

            List<Address> addressList = geocoder.getFromLocation(latitude ,longitude,1);

            result = addressList.get(0).getAddressLine(0) + " " + addressList.get(0).getLocality()+" "+ addressList.get(0).getAdminArea()+" "+ addressList.get(0).getCountryName()+" "+ addressList.get(0).getPostalCode();

        }
        catch(Exception e){
        }

        return result;
    }

}
