/*
 * Builds the four fixed season entries, each with an icon, title, code and tag, plus an optional
 * background path taken from CatalogDao's default images.
 */
package app.season;

import android.content.Context;
import android.content.res.Resources;

import ir.sellaren.calendar.sadraholding.R;

import java.util.List;

import app.sync2.CatalogDao;
import config.BackgroundItem;

public class SeasonItem {

    private final int iconId;
    private final String title;
    private final String code;
    private final String tag;
    /**
     * Set only by the five-argument constructor, so it stays null when no default images exist.
     */
    private String extra;

    private SeasonItem(int iconId, String title, String code, String tag) {
        this.iconId = iconId;
        this.title = title;
        this.code = code;
        this.tag = tag;
    }

    private SeasonItem(int iconId, String title, String code, String tag, String extra) {
        this.iconId = iconId;
        this.title = title;
        this.code = code;
        this.tag = tag;
        this.extra = extra;
    }

    public static SeasonItem[] loadSeasons(Resources resources, Context context) {
        CatalogDao dao = new CatalogDao(context);
        List<BackgroundItem> backgrounds = dao.getDefaultImages();

        String[] seasonTitles = {"بهار", "تابستان", "پاییز", "زمستان"};
        String[] seasonCodes = {"d", "e", "f", "k"};
        String[] seasonTags = {"g", "h", "i", "m"};

        Integer[] seasonIcons = {R.drawable.spring, R.drawable.summer, R.drawable.autumn, R.drawable.winter};

        // Entries are filled index by index from the parallel arrays, so those arrays must keep
        // the same order and a length of 4.
        SeasonItem[] seasons = new SeasonItem[4];

        // An empty list leaves every extra null. Otherwise the first four backgrounds pair with
        // the seasons by index, and a list of fewer than four entries makes get throw
        // IndexOutOfBoundsException.
        if (backgrounds.size() == 0)
            for (int i = 0; i < 4; i++) {
                seasons[i] = new SeasonItem(seasonIcons[i], seasonTitles[i], seasonCodes[i], seasonTags[i]);
            }
        else
            for (int i = 0; i < 4; i++) {
                BackgroundItem background = backgrounds.get(i);
                seasons[i] = new SeasonItem(seasonIcons[i], seasonTitles[i], seasonCodes[i], seasonTags[i], background.getPath());
            }

        return seasons;
    }


    public int getIconId() {
        return iconId;
    }


    public String getExtra() {
        return extra;
    }
}
