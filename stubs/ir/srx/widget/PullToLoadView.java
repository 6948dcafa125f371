// Stand-in for the PullToLoadView widget, which no registry serves: a RecyclerView inside a
// SwipeRefreshLayout. Pulling down (or initLoad()) calls PullCallback.onRefresh; scrolling to the
// last item, when load more is enabled and the callback is neither loading nor done, shows a
// progress bar and calls onLoadMore. setComplete() ends both indicators.
package ir.srx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PullToLoadView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefresh;
    private final RecyclerView recyclerView;
    private final ProgressBar loadMoreProgress;
    private PullCallback callback;
    private boolean loadMoreEnabled = true;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefresh = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefresh.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadMoreProgress = new ProgressBar(context);
        loadMoreProgress.setVisibility(View.GONE);
        addView(loadMoreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!loadMoreEnabled || callback == null || callback.isLoading() || callback.hasLoadedAllItems()) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    callback.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setPullCallback(PullCallback callback) {
        this.callback = callback;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** The first load: shows the refresh indicator and calls onRefresh. */
    public void initLoad() {
        swipeRefresh.setRefreshing(true);
        callback.onRefresh();
    }

    /** The load is over: hides the refresh indicator and the load-more progress. */
    public void setComplete() {
        swipeRefresh.setRefreshing(false);
        loadMoreProgress.setVisibility(View.GONE);
    }
}
