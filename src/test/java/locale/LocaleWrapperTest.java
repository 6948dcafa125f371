/*
 * Checks that LocaleWrapper.wrap returns a context whose configuration uses the Persian language
 * code fa and a right-to-left layout direction.
 */
package locale;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleWrapperTest {

    @Test
    public void wrappedContextIsPersianAndRightToLeft() {
        // AppSettings.language is PERSIAN
        Context wrapped = LocaleWrapper.wrap(RuntimeEnvironment.getApplication());
        // Only the first locale in the configuration's list is checked.
        assertEquals("fa", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL,
                wrapped.getResources().getConfiguration().getLayoutDirection());
    }
}
