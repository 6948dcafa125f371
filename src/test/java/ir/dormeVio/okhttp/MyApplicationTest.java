package ir.dormeVio.okhttp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import org.robolectric.RuntimeEnvironment;

import io.github.inflationx.calligraphy3.TypefaceUtils;
import io.github.inflationx.viewpump.ViewPump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void manifestApplicationIsCreatedWithDefaultFont() {
        // the manifest's application class is created and its onCreate has set up ViewPump
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(ViewPump.get().interceptors().size() > 0);
        // the default font that onCreate names is in the assets
        Typeface font = TypefaceUtils.load(
                RuntimeEnvironment.getApplication().getAssets(), "fonts/Roboto-Thin.ttf");
        assertNotNull(font);
    }
}
