/*
 * Runs on the UI thread once the search delay ends. It queries the database for the activity's
 * menu id and the typed text, then installs a fresh adapter holding the results.
 */
package ir.dormeVio.okhttp;

class SearchRunnable implements Runnable {
    final SearchTimerTask timerTask;
    SearchRunnable(SearchTimerTask searchTimerTask) {
        this.timerTask = searchTimerTask;
    }

    @Override
    public void run() {
        // The Editable is read now, so the query uses the box's text as it stands when the delay
        // ends.
        timerTask.watcher.activity.items = timerTask.watcher.activity.database.searchContactUs(timerTask.watcher.activity
                .menuId, timerTask.text.toString());
        timerTask.watcher.activity.adapter = timerTask.watcher.activity.new ContactAdapter(timerTask.watcher.activity);
        timerTask.watcher.activity.recyclerView.setAdapter(timerTask.watcher.activity.adapter);
        timerTask.watcher.activity.adapter.addItems(timerTask.watcher.activity.items);
    }
}
