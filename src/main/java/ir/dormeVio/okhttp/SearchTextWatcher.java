/*
 * Debounces the search box. Each edit cancels the pending Timer before the text changes and
 * schedules a fresh one afterwards, so SearchTimerTask fires only after DELAY milliseconds pass
 * with no edit.
 */
package ir.dormeVio.okhttp;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

class SearchTextWatcher implements TextWatcher {
    final ContactUsActivity activity;
    final Timer[] timer;
    final int DELAY;
    SearchTextWatcher(ContactUsActivity activity, Timer[] timer, int DELAY) {
        this.activity = activity;
        this.timer = timer;
        this.DELAY = DELAY;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        // A cancelled Timer accepts no new tasks, which is why afterTextChanged creates a fresh
        // one.
        timer[0].cancel();
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        timer[0] = new Timer();
        timer[0].schedule(new SearchTimerTask(this,s), DELAY);
    }
}
