/*
 * Runs on AsyncTask's background thread: it fetches the first URL with ApiClient's OkHttp client
 * and streams the response body into the target file. It returns that File, or null when the
 * download fails.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.sync.ApiClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads one file (the calendar file) into the app's files folder under the given name. */
public class FileDownloadTask extends AsyncTask<String, Void, File> {
    private final Context context;
    private final String fileName;

    public FileDownloadTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    protected File doInBackground(String... urls) {
        // Only urls[0] is used; any further URLs are ignored.
        File target = new File(context.getFilesDir(), fileName);
        try (Response response = new ApiClient().getClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            // A non-success status or a missing body returns null before the target file is
            // opened, so a file already stored under that name is left as it was.
            if (!response.isSuccessful() || response.body() == null) return null;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
