// Stand-in for poster-slider's PosterSlider (com.asura:poster-slider), which no registry serves: a
// swipeable row of posters (posters.UrlPoster, ResourcePoster, RemoteVideo), one page each, that
// tells its events.PosterClickListener the position of a tapped page. Called as a view from
// layouts in catalog/activities/* and ir/dormeVio/testcalendar/{MyContent,NewsContent}Activity.
package catalog.slider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import events.PosterClickListener;
import posters.Poster;

public class PosterSlider extends FrameLayout {

    private final ViewPager pager;
    private final List<Poster> posters = new ArrayList<>();
    private PosterClickListener posterClickListener;

    public PosterSlider(Context context) {
        this(context, null);
    }

    public PosterSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPosters(List<? extends Poster> newPosters) {
        posters.clear();
        posters.addAll(newPosters);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return posters.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                FrameLayout page = new FrameLayout(container.getContext());
                page.addView(posters.get(position).createView(container.getContext()),
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (posterClickListener != null) {
                            posterClickListener.onPosterClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnPosterClickListener(PosterClickListener listener) {
        posterClickListener = listener;
    }
}
