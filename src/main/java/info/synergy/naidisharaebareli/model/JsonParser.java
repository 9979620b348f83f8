package info.synergy.naidisharaebareli.model;

import android.content.Context;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts a JSON body to the backend and hands back the whole reply body. Every failure gives null,
 * which the screens read as "no connection".
 */
public class JsonParser {

    public JsonParser(Context context) {
    }

    public String executePost(String url, String body) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("Content-Type", "application/json");
            httppost.setEntity(new StringEntity(body, "UTF-8"));
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            Log.d("JsonParser", "" + e.getLocalizedMessage());
            return null;
        }
    }
}
