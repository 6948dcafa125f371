// Stand-in for PullToLoadView's PullCallback (the "PullToLoadView" widget), which no registry
// serves: how PullToLoadView asks its screen to refresh or load more, and whether it may.
package ir.srx.widget;

public interface PullCallback {

    /** Pulled down, or initLoad(): start again from the first page. */
    void onRefresh();

    /** Scrolled to the end: load the next page. */
    void onLoadMore();

    /** Whether a page is being loaded now (no load more is asked for meanwhile). */
    boolean isLoading();

    /** Whether there is nothing more to load. */
    boolean hasLoadedAllItems();
}
