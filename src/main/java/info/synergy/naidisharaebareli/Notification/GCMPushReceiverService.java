/*
 * Turns each incoming GCM push message into a custom-layout notification that opens
 * Notification_Activity when tapped. onMessageReceived keeps the "message" text in a field.
 * sendNotification splits that text into title, description and transaction id, fills the
 * custom_notification layout, and posts the result under one of ten rotating notification ids. The
 * parsed transaction id also lands in the tid field, which Param wraps as TID JSON for the
 * SendReportdata task to post through JsonParser.
 */
package info.synergy.naidisharaebareli.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;

import info.synergy.naidisharaebareli.Notification_Activity;
import info.synergy.naidisharaebareli.R;
import info.synergy.naidisharaebareli.model.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMPushReceiverService extends GcmListenerService {

    /**
     * Set by onMessageReceived and read by sendNotification, so the two must run in that order on
     * the same instance.
     */
    String notificationMessage;
    String tid;
    int requestCode = 0;
    // Notification Message Receve number; static, as each delivered message may come to a new
    // instance of this service (it stops after each one), and the slots must go on counting.
    static int notify_no = 0;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A payload without a "message" key shows nothing.
        notificationMessage = data.getString("message");
        if (notificationMessage != null) {
            sendNotification(notificationMessage);
        }
    }

    // push notification sending

    private void sendNotification(String message) {
        int currentapiVersion = Build.VERSION.SDK_INT;

        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.ic_launcher,
                "Nai Disha Health Care", when);

        NotificationManager mnotification = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        // message format: title-description-transaction id
        String query = notificationMessage;
        // As in "Title-Body-T42"; with fewer '-' separators the missing parts are empty. A '-'
        // inside the title or body shifts the fields, and parts after the third are dropped.
        String[] arrayData = query.split("-", -1);
        String subTitem = arrayData[0].trim();
        String desc = arrayData.length > 1 ? arrayData[1].trim() : "";
        // Kept in a field rather than a local so that Param can read it later.
        tid = arrayData.length > 2 ? arrayData[2].trim() : "";

        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.custom_notification);
        contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.mainText, subTitem);
        contentView.setTextViewText(R.id.mainDescription, desc);
        notification.contentView = contentView;


        // The intent carries no extras, so the opened activity cannot tell which message was
        // tapped.
        Intent notificationIntent = new Intent(this, Notification_Activity.class);


        // The request code is notify_no before it is advanced, which gives each of the ten slots
        // its own PendingIntent; FLAG_UPDATE_CURRENT refreshes an existing one with the same code.
        notification.contentIntent = PendingIntent.getActivity(this, notify_no,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification when it is tapped, and lights, vibration and sound
        // use the device defaults.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // notify_no cycles 1 to 9 and then 0. Starting from 0, the first message gets request code
        // 0 and id 3, code 8 gets id 11, and code 9 wraps to id 2. Ids therefore run from 2 to 11,
        // so at most ten show at once and the eleventh replaces the first slot.
        if (notify_no < 9) {
            notify_no = notify_no + 1;
        } else {
            notify_no = 0;
        }
        mnotification.notify(notify_no + 2, notification);

    }


    private String Param() {
        JSONObject holder = new JSONObject();
        try {
            // With tid still null, put stores nothing and the result is "{}"; otherwise it holds
            // the single TID entry.
            holder.put("TID", tid);
        } catch (JSONException e) {
        }
        String param = holder.toString();
        return param;
    }

    class SendReportdata extends AsyncTask<Void, Void, Integer> {

        int status = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            JsonParser jsonParser = new JsonParser(GCMPushReceiverService.this);
            String json = jsonParser.executePost("", Param());
            // A non-null reply that parses as a JSON array gives 1. A null reply, or one that is
            // not a JSON array, gives -1.
            if (json != null) {
                try {
                    status = 1;
                    new JSONArray(json); // throws if the response is not a JSON array

                    if (json != null && json.length() > 0) {
                        status = 1; // Sceess
                    } else {
                        status = 0; // Faild
                    }
                } catch (JSONException e) {
                    status = -1;
                }

            } else {
                status = -1; // something wrong
            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            switch (status) {
                case 0:
                    break;
                case 1:
                    break;
                case -1:
                    break;
            }
        }

    }

}
