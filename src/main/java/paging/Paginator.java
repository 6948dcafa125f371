package paging;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page of a RecyclerView as its end comes into view: when no more than
 * visibleThreshold rows are left below the shown ones, and the list holds at least loadThreshold
 * rows. One page is asked for at a time; after a page that was the last, nothing more is asked.
 */
public class Paginator {
    private final int visibleThreshold;
    private final int loadThreshold;
    private final EndPositionProvider endPositionProvider;
    private final StartPositionProvider startPositionProvider;
    private final LoadMoreListener loadMoreListener;
    private int page;
    private boolean loading;
    private boolean allLoaded;

    private Paginator(Builder builder) {
        visibleThreshold = builder.visibleThreshold;
        loadThreshold = builder.loadThreshold;
        endPositionProvider = builder.endPositionProvider;
        startPositionProvider = builder.startPositionProvider;
        loadMoreListener = builder.loadMoreListener;
        page = builder.startPage;
        builder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                check(recyclerView.getAdapter().getItemCount());
            }
        });
    }

    private void check(int itemCount) {
        if (loading || allLoaded || itemCount < loadThreshold) return;
        int start = startPositionProvider.getStartPosition();
        int shown = endPositionProvider.getEndPosition() - start + 1;
        if (start + shown + visibleThreshold < itemCount) return;
        loading = true;
        loadMoreListener.onLoadMore(new LoadMoreCallback() {
            @Override
            public void onLoadFinished(boolean last) {
                page++;
                allLoaded = last;
                loading = false;
            }
        });
    }

    public static class Builder {
        private RecyclerView recyclerView;
        private int visibleThreshold;
        private int loadThreshold;
        private int startPage;
        private EndPositionProvider endPositionProvider;
        private StartPositionProvider startPositionProvider;
        private LoadMoreListener loadMoreListener;

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        /** How many rows may be left below the shown ones before the next page is asked for. */
        public Builder setVisibleThreshold(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
            return this;
        }

        /** The number of the first page, counted up by each page loaded. */
        public Builder setStartPage(int startPage) {
            this.startPage = startPage;
            return this;
        }

        public Builder setEndPositionProvider(EndPositionProvider endPositionProvider) {
            this.endPositionProvider = endPositionProvider;
            return this;
        }

        public Builder setStartPositionProvider(StartPositionProvider startPositionProvider) {
            this.startPositionProvider = startPositionProvider;
            return this;
        }

        /** The least number of rows the list holds before any further page is asked for. */
        public Builder setLoadThreshold(int loadThreshold) {
            this.loadThreshold = loadThreshold;
            return this;
        }

        public Builder setLoadMoreListener(LoadMoreListener loadMoreListener) {
            this.loadMoreListener = loadMoreListener;
            return this;
        }

        public Paginator build() {
            return new Paginator(this);
        }
    }
}
