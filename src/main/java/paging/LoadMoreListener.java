package paging;

/** Adds the next page to the list, then tells the callback. */
public interface LoadMoreListener {
    void onLoadMore(LoadMoreCallback callback);
}
