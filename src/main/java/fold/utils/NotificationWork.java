/*
 * A WorkManager worker that opens a CatalogDao when constructed.
 */
package fold.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.sync2.CatalogDao;

public class NotificationWork extends Worker {
    CatalogDao store;

    public NotificationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        store = new CatalogDao(getApplicationContext());
    }

    @NonNull
    @Override
    public Result doWork() {
        // Each run reports retry, so WorkManager reschedules it by its backoff policy and the work
        // never completes.
        return Result.retry();
    }
}
