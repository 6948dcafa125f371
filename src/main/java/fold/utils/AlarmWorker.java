/*
 * A WorkManager worker whose work is only to post one fixed notification and report success.
 */
package fold.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ir.sellaren.calendar.sadraholding.R;

public class AlarmWorker extends Worker {
    public AlarmWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private void showNotification(String title, String description) {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, where a notification without one is not
        // shown. Creating the same channel id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("simplifiedcoding", "simplifiedcoding", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Uses the same channel id as above, so on newer systems the post lands in that channel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "simplifiedcoding")
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(R.mipmap.ic_launcher);
        // The fixed id 1 makes each post replace the previous one instead of stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }


    @NonNull
    @Override
    public Result doWork() {
        showNotification("My Worker", "Hey I finished my work");
        // Success means WorkManager will not run this request again.
        return Result.success();
    }
}
