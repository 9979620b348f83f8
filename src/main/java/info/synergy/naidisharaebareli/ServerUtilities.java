package info.synergy.naidisharaebareli;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Helper class used to communicate with the server.
 */
public final class ServerUtilities {

    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();
    
    /**
     * Register this account/device pair within the server.
     *
     */
    public static void register(final Context context, String name,
            final String regId) {
        Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
        String serverUrl = CommonUtilities.SERVER_URL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        params.put("name", name);
        System.out.println(regId+"////////////////////"+name+"server send dataaaaaaaaaaaaaaaaaaaaaaaaaa");
        // Starts at 2000 ms plus a random 0–999 ms and doubles after each failure: about 2000,
        // 4000, 8000 and 16000 ms, at most four sleeps for five attempts.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.d(CommonUtilities.TAG, "Attempt #" + i + " to register");
            try {
                CommonUtilities.displayMessage(context, context.getString(
                        R.string.server_registering, i, MAX_ATTEMPTS));
                post(serverUrl, name, regId);
                // The device is marked registered only after post() returns without throwing.
                GCMRegistrar.setRegisteredOnServer(context, true);
                CommonUtilities.displayMessage(context,
                        context.getString(R.string.server_registered));
                return;
            } catch (IOException e) {
                Log.e(CommonUtilities.TAG, "Failed to register on attempt " + i + ":" + e);
                // No sleep follows the last attempt.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Log.d(CommonUtilities.TAG, "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {                       
                    Log.d(CommonUtilities.TAG, "Thread interrupted: abort remaining retries!");
                    // The interrupt flag is restored so callers can still see it, and the
                    // remaining retries are dropped.
                    Thread.currentThread().interrupt();
                    return;                    
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
        // Reached only when every attempt has thrown.
        CommonUtilities.displayMessage(context, context.getString(
                R.string.server_register_error, MAX_ATTEMPTS));
           
    }
    
    /**
     * Issue a POST request to the server.
     *
     * @param endpoint POST address.
     * @param name contact number sent as "CN".
     * @param regId registration id sent as "GSMID".
     */
    private static void post(String endpoint, String name,String regId) throws IOException 
    {
		// Posts {"CN": name, "GSMID": regId} and reads only the first line of the reply. Any
		// exception is thrown as an IOException.
		HttpClient httpclient = null;
		
		try {
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(endpoint);
			JSONObject dataToSend = new JSONObject();
		    dataToSend.put("CN", name);
			dataToSend.put("GSMID", regId);
			String send = dataToSend.toString();
			httppost.setEntity(new StringEntity(send));
			HttpResponse response = httpclient.execute(httppost);
			// A rejected registration (an error status) is a failed POST too.
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
			}
			String rese = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent(), "UTF-8")).readLine();
			System.out.println(rese);
		} catch (Exception e) {
			Log.d("InputStream", "" + e.getLocalizedMessage());
			// A failed POST goes on to register's retry loop.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
    
}
