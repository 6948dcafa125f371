/*
 * Shows the GalleryItem list from the "LIST" extra in a GridView through GridAdapter. Tapping a
 * cell opens VideoViewActivity with AppConfig.mediaUrl joined to that item's path.
 */
package ir.dormeVio.testcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import app.listing.GridAdapter;

import ir.sellaren.calendar.sadraholding.R;

import java.util.List;

public class GridViewActivity extends AppCompatActivity {

    List<GalleryItem> items;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_view);
        GridView gridview =  findViewById(R.id.gridview);
        // The extra must hold a serialized List of GalleryItem. The click listener reads this
        // field by position, so it must stay the same list the adapter shows.
        items = (List<GalleryItem>) getIntent().getSerializableExtra("LIST");
        gridview.setAdapter(new GridAdapter(this,items));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Open VideoViewActivity for the selected item
                Intent intent = new Intent(GridViewActivity.this, VideoViewActivity.class);
                // Sends the item's address, not an id, under "EXTRA_SESSION_ID".
                intent.putExtra("EXTRA_SESSION_ID", config.AppConfig.mediaUrl + items.get(position).getPath());
                startActivity(intent);
            }
        });
    }
}
