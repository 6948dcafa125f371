package app.sync2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the catalog database shipped as the asset belcatalog.db (every table, no synced rows) at
 * the app's database path, where CatalogDao opens it.
 */
public class DatabaseCopier {
    private static final String DB_NAME = "belcatalog.db";
    private final Context context;

    public DatabaseCopier(Context context) {
        this.context = context;
    }

    /** Copies the asset over the app's database, replacing whatever is there. */
    public void copyDatabase() throws IOException {
        File target = context.getDatabasePath(DB_NAME);
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
    }

    /** Copies the asset only when the app has no database yet, so synced rows stay. */
    public void loadEvents() throws IOException {
        if (!context.getDatabasePath(DB_NAME).exists()) copyDatabase();
    }
}
