/*
 * Checks that the about-us screen shows what is stored locally: one about-us record is parsed with
 * Gson and saved through CatalogDao, then AboutUsActivity is started and its title and content
 * views are read back.
 */
package catalog.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sync2.CatalogDao;
import ir.sellaren.calendar.sadraholding.R;
import models.AboutUsLists;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheSyncedAboutUsPage() {
        new CatalogDao(RuntimeEnvironment.getApplication()).saveAboutUs(new Gson().fromJson(
                "{\"status\":true,\"aboutUs\":[{\"id\":1,\"title\":\"Who we are\",\"content\":\"<b>Since</b> 1990\","
                        + "\"updated_at\":\"2024-01-01 10:00:00\"}]}", AboutUsLists.class));
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Who we are", ((TextView) page.findViewById(R.id.about_us_title)).getText().toString());
        // The stored content is HTML, so the expected text is its rendered form: the bold tags
        // around the first word disappear and only the characters remain.
        assertEquals("Since 1990", ((TextView) page.findViewById(R.id.about_us_content)).getText().toString());
    }
}
