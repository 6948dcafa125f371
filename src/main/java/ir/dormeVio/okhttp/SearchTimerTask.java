/*
 * Fires on the Timer's background thread and hands the search to the UI thread, because
 * SearchRunnable changes views.
 */
package ir.dormeVio.okhttp;

import android.text.Editable;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask {
    final Editable text;
    final SearchTextWatcher watcher;

    SearchTimerTask(SearchTextWatcher searchTextWatcher, Editable s) {
        this.watcher = searchTextWatcher;
        this.text = s;
    }

    @Override
    public void run() {
        watcher.activity.runOnUiThread(new SearchRunnable(this));
    }
}
