/*
 * Helpers that let activity tests reach screens. openMenu simulates a menu tap through
 * MenuClickHandler and polls until an activity start is recorded, then returns that intent for
 * Robolectric.buildActivity. row lays a RecyclerView out so that a row's view exists.
 */
package ir.dormeVio.okhttp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.listing.Category;
import app.sync2.CatalogDao;
import fold.activities.OnlineActivity;
import ui.menu.MenuClickHandler;

/** Test helper: taps an organisation menu as the menu screen does and waits for the screen it opens. */
public final class CatalogScreens {

    private CatalogScreens() {
    }

    public static Intent openMenu(OnlineActivity menus, String menuId, String tableTypeId) throws InterruptedException {
        Category category = new Category();
        category.setRegion("Menu");
        category.setTitle(menuId);
        category.setLabel(tableTypeId);
        new MenuClickHandler(menus, new CatalogDao(menus), false).handleItemClick(category, new ProgressBar(menus));
        Intent started = null;
        // This allows up to 400 rounds of 25 ms, about ten seconds. Each round idles the main
        // looper so posted work runs, and null comes back if nothing was started.
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(menus).getNextStartedActivity();
        }
        return started;
    }

    /** Lays a list out so that its rows exist. */
    public static View row(RecyclerView list, int position) {
        // The fixed 1080 by 1920 layout binds only the rows that fit, so position must be one of
        // them or findViewHolderForAdapterPosition yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
