/*
 * Opens a three-column ZGrid image gallery for the GalleryItem list passed under "LIST", titled
 * with the first item's title, and then closes itself. showGallery sets the static galleryShown
 * flag, and onResume uses that flag to finish this activity.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import config.AppConfig;

import ir.sellaren.calendar.sadraholding.R;

import java.util.ArrayList;
import java.util.List;

import com.mzelzoghbi.zgallery.ZGrid;
import com.mzelzoghbi.zgallery.entities.ZColor;
import locale.LocaleWrapper;

public class GalleryActivity extends AppCompatActivity {
    private Toolbar toolbar;
    String title;
    /**
     * Static, so the flag is shared by all instances; onResume clears it before finishing.
     */
    public static boolean galleryShown=false;
    List<GalleryItem> items;
    /**
     * Keeps the item order, so index i in this list and in getDescriptions refers to the same
     * item; each URL is AppConfig.mediaUrl followed by the item's path.
     */
    private ArrayList<String> getImageUrls() {
        ArrayList<String> fullList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            fullList.add(i, AppConfig.mediaUrl + items.get(i).getPath());
        }
        return fullList;
    }

    private ArrayList<String> getDescriptions() {
        ArrayList<String> fullList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            fullList.add(i, items.get(i).getDescription());
        }
        return fullList;
    }
    public void showGallery() {
        ZGrid.with(this, getImageUrls(), getDescriptions())
                .setToolbarColorResId(R.color.defaultColor)
                .setTitle(title)
                .setToolbarTitleColor(ZColor.WHITE)
                .setSpanCount(3)
                .setGridImgPlaceHolder(R.color.defaultColor)
                .show();
        galleryShown = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery1);
        items = (List<GalleryItem>) getIntent().getSerializableExtra("LIST");
        // The list must hold at least one item, because the title is read from index 0.
        title = items.get(0).title;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        showGallery();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Close this screen when coming back from the gallery
        if(galleryShown){
            galleryShown = false;
            finish();
        }
    }
}
