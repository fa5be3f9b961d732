package com.selvotor.wallpapers.snowyowlWallpapers.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvotor.wallpapers.snowyowlWallpapers.R;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * Builds a notification from FCM data fields, fetching an optional remote image on a background
 * task before posting it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * The fields hold the latest message, so a second message arriving before the task ends
     * overwrites what the first notification shows.
     */
    String title, message, newAppName, newAppImage;
    Bitmap bitmapNewAppImage;
    Context mContext;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        mContext = getApplicationContext();
        // With an empty data map the fields keep their previous values, yet a notification is
        // still sent.
        if (remoteMessage.getData().size() > 0) {
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");
            newAppName = remoteMessage.getData().get("newAppName");
            newAppImage = remoteMessage.getData().get("newAppImage");
            Log.e(TAG, "Data: " + remoteMessage.getData());
        }

        sendBigPictureNotification();
    }


    /*
        Starts a async task to get the remote image
        Then call the notifiaction Method
     */
    private void sendBigPictureNotification() {
        new generatePictureStyleNotification().execute();
    }

    /*
        Async task: to get remote image
     */
    class generatePictureStyleNotification extends AsyncTask<String, Void, String> {

        public generatePictureStyleNotification() {
            super();
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream in;
            // An earlier message's image is not shown again.
            bitmapNewAppImage = null;
            // Convert the image URL to the image as a Bitmap
            try {
                // The image is fetched only for a non-empty URL; a failed fetch or decode leaves
                // the bitmap null.
                if(newAppImage != null && !newAppImage.equals("")){
                    URL url = new URL(newAppImage);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    in = connection.getInputStream();
                    bitmapNewAppImage = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                }
                Log.e("Notificaiton", "Doinbackground complete");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread once the fetch has finished or failed.
            bigPictureNotification();
        }
    }// Async task

    // The method to display the big style notification  Message
    public void bigPictureNotification() {
        // Seconds since the epoch, reduced modulo Integer.MAX_VALUE, become the notification id,
        // so messages in different seconds get separate notifications while two in the same second
        // replace each other.
        int m = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);

        Log.e("Notificaiton", "PostExecute");
        NotificationManager notificationManager;
        Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
        notificationIntent.putExtra("newAppName", newAppName);
        // The notification id is the request code, so each notification keeps its own
        // newAppName extra.
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), m, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        notificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(mContext)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(intent)
                .setContentTitle(title) //Title of notification
                .setContentText(message) // Description of notification
                .setSmallIcon(R.mipmap.ic_launcher) // To display in status bar as well as in notification icon
                .setPriority(Notification.PRIORITY_MAX)
                .setSound(soundUri)
                .setStyle(new Notification.BigTextStyle().bigText(message)) // BigTextStyle - To show long discription of notification when notification expands
                .setVibrate(new long[]{100, 250, 100, 250, 100, 250})
                .setWhen(System.currentTimeMillis());


        // The picture style replaces the big text style set above only when the image was fetched.
        if(bitmapNewAppImage != null)
            builder.setStyle(new Notification.BigPictureStyle() // Add image in the notification
                    .bigPicture(bitmapNewAppImage)
                    .setSummaryText(message)); // Description shown when the notification is expanded

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(m, notification);
    }


    /**
     * Called when the FCM registration token is created or updated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /**
     * Does nothing; the token is not sent anywhere.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
