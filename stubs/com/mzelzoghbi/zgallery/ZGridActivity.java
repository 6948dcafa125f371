// Stand-in for ZGallery's grid screen (com.mzelzoghbi:zgallery), which no registry serves: the
// screen ZGrid.show() opens. A toolbar with the title, then the images (loaded by Glide, the
// placeholder until they load) in spanCount columns, each with its description under it.
package com.mzelzoghbi.zgallery;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ZGridActivity extends AppCompatActivity {

    static final String EXTRA_URLS = "zgrid.urls";
    static final String EXTRA_DESCRIPTIONS = "zgrid.descriptions";
    static final String EXTRA_TOOLBAR_COLOR = "zgrid.toolbarColor";
    static final String EXTRA_TITLE = "zgrid.title";
    static final String EXTRA_TITLE_COLOR = "zgrid.titleColor";
    static final String EXTRA_SPAN_COUNT = "zgrid.spanCount";
    static final String EXTRA_PLACEHOLDER = "zgrid.placeholder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar below takes the place of the theme's action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        final ArrayList<String> descriptions = getIntent().getStringArrayListExtra(EXTRA_DESCRIPTIONS);
        final int placeholder = getIntent().getIntExtra(EXTRA_PLACEHOLDER, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        int toolbarColor = getIntent().getIntExtra(EXTRA_TOOLBAR_COLOR, 0);
        if (toolbarColor != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, toolbarColor));
        }
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        toolbar.setTitleTextColor(getIntent().getIntExtra(EXTRA_TITLE_COLOR, 0));
        root.addView(toolbar);

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, getIntent().getIntExtra(EXTRA_SPAN_COUNT, 2)));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout item = new LinearLayout(parent.getContext());
                item.setOrientation(LinearLayout.VERTICAL);
                item.setPadding(4, 4, 4, 4);
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Square cells: as high as the column is wide.
                int side = parent.getWidth() / ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
                item.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
                item.addView(new TextView(parent.getContext()));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            // Tapping an image does nothing in this stub, unlike ZGallery's grid, which opens the
            // tapped image in its full-screen gallery.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewGroup item = (ViewGroup) holder.itemView;
                Glide.with(ZGridActivity.this).load(urls.get(position)).placeholder(placeholder)
                        .into((ImageView) item.getChildAt(0));
                ((TextView) item.getChildAt(1)).setText(descriptions.get(position));
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
