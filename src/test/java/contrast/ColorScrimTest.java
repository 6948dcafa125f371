package contrast;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;

import ir.sellaren.calendar.sadraholding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorScrimTest {

    /** The dark Material theme: overlay enabled, white overlay colour, surface #121212. */
    private static Context darkMaterial() {
        return new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents);
    }

    @Test
    public void alphaForAndBlendAtAnElevation() {
        Context context = darkMaterial();
        ColorScrim scrim = new ColorScrim(context);
        float elevation = 4 * context.getResources().getDisplayMetrics().density;
        // (4.5 * ln 5 + 2) / 100
        assertEquals(0.0924f, scrim.alphaFor(elevation), 0.0001f);
        assertEquals(0f, scrim.alphaFor(0f), 0f);
        // white at round(255 * 0.0924) = 24 over black gives 0x18 per channel; black's alpha 0x80 stays
        assertEquals(0x80181818, scrim.blend(0x80000000, elevation));
    }

    @Test
    public void scrimTintsOnlyTheBaseColour() {
        Context context = darkMaterial();
        ColorScrim scrim = new ColorScrim(context);
        float elevation = 4 * context.getResources().getDisplayMetrics().density;
        assertEquals(0xFF000000, scrim.scrim(0xFF000000, elevation));
        // #121212 with white at 24/255: 0x12 + (0xFF - 0x12) * 24 / 255 = 0x28
        assertEquals(0xFF282828, scrim.scrimFor(elevation));
    }
}
