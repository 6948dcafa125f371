package paging;

/** Told by a LoadMoreListener when its page has been added; true when no page follows. */
public interface LoadMoreCallback {
    void onLoadFinished(boolean allLoaded);
}
