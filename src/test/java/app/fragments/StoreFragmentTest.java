/*
 * Saves two services categories through CatalogDao, opens StoreFragment in a bare activity and
 * checks how its categories list shows them.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sync2.CatalogDao;
import ir.sellaren.calendar.sadraholding.R;
import models.ServicesCategories;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    @Test
    public void theServicesTabListsTheSyncedCategories() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Gson turns the JSON into ServicesCategories, the type saveServicesCategories takes.
        new CatalogDao(host).saveServicesCategories(new Gson().fromJson(
                "{\"status\":true,\"categories\":[{\"id\":1,\"rank\":1,\"title\":\"Insurance\",\"icon\":\"i.png\",\"updated_at\":\"2024-01-01 10:00:00\"},"
                        + "{\"id\":2,\"rank\":2,\"title\":\"Loans\",\"icon\":\"l.png\",\"updated_at\":\"2024-01-02 10:00:00\"}]}", ServicesCategories.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StoreFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.categories);
        // A RecyclerView creates no child views until it is measured and laid out; without this,
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Two categories give one adapter item: each row holds two, and the second one, Loans,
        // sits in the row's second title.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView second = list.getChildAt(0).findViewById(R.id.category_title_two);
        assertEquals("Loans", second.getText().toString());
    }
}
