/*
 * Drives a Paginator over a RecyclerView of twenty rows, each 100 pixels tall, in a 500-pixel
 * window under Robolectric, and counts the LoadMoreCallback objects its listener receives as the
 * list scrolls. The collected callbacks serve two purposes: their number is the request count, and
 * the first one is used to finish that request, after which scrolling back to the end must ask for
 * nothing more.
 */
package paging;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaginatorTest {

    @Test
    public void theNextPageIsAskedForNearTheEndOncePerPageUntilTheLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Fixed 100-pixel rows make scroll offsets map straight to rows, so in the
                // 500-pixel window five rows are visible at a time and each scroll of 100 moves
                // the first visible row by one.
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // With twenty rows, an offset of 1000 pixels puts rows 10 to 14 on screen and
                // leaves rows 15 to 19, five of them, below the last visible one.
                return 20;
            }
        });
        // Every request the Paginator makes is appended here, so the list's size is the request
        // count and its entries let the test finish a load.
        final List<LoadMoreCallback> asked = new ArrayList<>();
        new Paginator.Builder()
                .setRecyclerView(list)
                .setVisibleThreshold(5)
                .setStartPage(1)
                .setEndPositionProvider(layoutManager::findLastVisibleItemPosition)
                .setStartPositionProvider(layoutManager::findFirstVisibleItemPosition)
                .setLoadThreshold(2)
                .setLoadMoreListener(asked::add)
                .build();
        // Measuring and laying out by hand gives the list its 100 by 500 size, so rows exist
        // before the scrolls below.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 500);

        list.scrollBy(0, 100);   // rows 1-5 shown, 14 below: not yet
        assertEquals(0, asked.size());
        list.scrollBy(0, 900);   // rows 10-14 shown, 5 below
        list.scrollBy(0, 100);   // still loading that page
        // One request after two scrolls that both end five rows or fewer from the end shows that
        // an open request blocks another.
        assertEquals(1, asked.size());

        asked.get(0).onLoadFinished(true);
        // Scrolling up and back down fires the scroll listener again at the same end position, and
        // after onLoadFinished(true) the count must stay at one.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);   // that page was the last
        assertEquals(1, asked.size());
    }
}
