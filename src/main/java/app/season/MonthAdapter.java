/*
 * Fills a list of rows from season items, each row showing an image and three month buttons that
 * open the month view. The constructor loads the items once, and onCreateViewHolder builds a
 * MonthViewHolder whose constructor reads the global AppSettings.baseLayout to choose which three
 * buttons of the inflated row to use and to resize or offset their containers. onBindViewHolder
 * loads the row image and tags each button with the row position. A button click turns that
 * position into a month number of position * 3 plus 1, 2 or 3, stores it in
 * UnfoldableDetailsActivity.selectedMonth and starts MainActivity. A click also shows a progress
 * bar and stores it in the static loadingProgress, so a later hideLoading call can hide it.
 */
package app.season;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import fold.activities.UnfoldableDetailsActivity;

import ir.sellaren.calendar.sadraholding.R;
import ir.galnelia.mahdi.view.activity.MainActivity;

import java.util.Arrays;

import app.core.AppSettings;

import adapters.BaseListAdapter;

import utils.ContextUtils;
import utils.ViewFinder;

import com.squareup.picasso.Picasso;

import config.AppConfig;

import images.ImageHelper;

/**
 * Acts as the click listener for the row image registered in onCreateViewHolder, while the month
 * buttons get their own listeners inside the holder.
 */
public class MonthAdapter extends BaseListAdapter<SeasonItem, MonthAdapter.MonthViewHolder> implements View.OnClickListener{

    /**
     * Length of the array from loadSeasons, fixed at construction; onBindViewHolder compares
     * positions against it, and nothing in this class updates it.
     */
    private int itemCount;
    private Context context;
    /**
     * Starts false; once onBindViewHolder sets it true, every later bind skips image loading
     * altogether and only re-tags the buttons.
     */
    private boolean allLoaded;
    /**
     * Static, so one slot is shared by every holder and every adapter instance; it holds the
     * progress bar most recently shown by a button click, each such click overwrites it, and it
     * stays null until a click finds a non-null bar.
     */
    static ProgressBar loadingProgress;
    public MonthAdapter(Context context) {
        // loadSeasons receives both the resources and the context, and the returned array decides
        // the list size here.
        SeasonItem[] items = SeasonItem.loadSeasons(context.getResources(),context);
        // Arrays.asList wraps the array as a fixed-size list backed by it, so the adapter's items
        // and the array share storage.
        setItems(Arrays.asList(items));
        itemCount = items.length;
        this.context = context;
        allLoaded = false;
    }

    @Override
    protected MonthViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Each call inflates a new row and runs the layout selection in the holder constructor, so
        // the AppSettings.baseLayout value current at that moment decides this holder's buttons
        // for its whole life, including after recycling.
        MonthViewHolder holder = new MonthViewHolder(parent);
        holder.image.setOnClickListener(this);
        return holder;
    }

    /**
     * Called for each row as it is shown; it sets the image while allLoaded is false and always
     * re-tags the buttons, and those tags are the only per-row data the holder's click listeners
     * read.
     */
    @Override
    protected void onBindViewHolder(MonthViewHolder holder, final int position) {
        final SeasonItem data = getItem(position);

        // The light image's view id is replaced by the row position, so after binding it no longer
        // carries R.id.list_item_image_light.
        holder.lightImage.setId(position);

        // The season item is attached under the key R.id.list_item_image; View.setTag with a key
        // needs an application resource id such as this one.
        holder.lightImage.setTag(R.id.list_item_image, data);

        if (!allLoaded) {
            // With no extra value ImageHelper shows a placeholder for the item; otherwise the URL
            // is AppConfig.imageUrlPrefix followed directly by the extra, with no separator added,
            // so the prefix must carry any slash.
            if (data.getExtra() == null) {
                ImageHelper.showPlaceholder(holder.image, data);
            } else {
                // Picasso loads asynchronously and shows the item's icon resource until the
                // download finishes; loading into a recycled ImageView makes Picasso drop the
                // earlier request for that same view.
                Picasso
                        .with(context)
                        .load(AppConfig.imageUrlPrefix + data.getExtra())
                        .placeholder(data.getIconId())
                        .into(holder.image);
            }
            // Only a position equal to or above itemCount sets the flag: with itemCount 12,
            // binding position 11 leaves it false and position 12 would set it.
            if ( position >= itemCount ) {
                allLoaded = true;
            }

        }

        new StringBuilder().append("onBindHolder: ").append(position);
        new StringBuilder().append("countData: ").append(itemCount);

        // Each button carries the row position as a boxed Integer, which the click handlers unbox
        // with (int) v.getTag(), so the tag must stay an Integer; re-tagging on every bind keeps a
        // recycled holder's buttons from keeping an older row's position.
        holder.firstButton.setTag(position);
        holder.secondButton.setTag(position);
        holder.thirdButton.setTag(position);
    }

    /**
     * Holds the row views; the constructor picks the three button views for the current layout
     * setting and wires their listeners once, and the row position reaches them only through the
     * tags set at bind time.
     */
    static class MonthViewHolder extends BaseListAdapter.BaseViewHolder {
        final ImageView image;
        final ImageView lightImage;
        /**
         * These are final, so each branch of the switch below must assign all three buttons before
         * it exits, including the branch that leaves through break findViews; the compiler rejects
         * any path that skips one.
         */
        final Button firstButton;
        final Button secondButton;
        final Button thirdButton;

        /**
         * Assigned and made visible only in the BASE_BOTTOM_RIGHT, BASE_BOTTOM_RIGHT_LARGE and
         * BASE_CONVEX_LEFT cases, and null in every other case.
         */
        View firstSpace;
        View secondSpace;

        /**
         * primaryProgress comes from R.id.month_progress after the switch for every layout except
         * BASE_LEFT_LARGE in trial mode; the other two are set only in that trial case and are
         * null elsewhere.
         */
        ProgressBar primaryProgress;
        ProgressBar secondaryProgress;
        ProgressBar tertiaryProgress;

        MonthViewHolder(ViewGroup parent) {
            // Every id looked up below, whatever the layout case, is searched for in this single
            // inflated list_item_fold row.
            super(ViewFinder.inflate(parent, R.layout.list_item_fold));

            image = (ImageView) ViewFinder.findView(itemView, R.id.list_item_image);
            lightImage = (ImageView) ViewFinder.findView(itemView, R.id.list_item_image_light);

            // The label lets the trial branch of BASE_LEFT_LARGE jump past the primaryProgress
            // lookup at the end of this block; a plain break would only leave the switch and would
            // still run that lookup.
            findViews:
            {
            // Read once per holder. Sizes below are in dp and turned into pixels by
            // TypedValue.applyDimension, which multiplies by screen density: 140 dp at density 2.0
            // gives 280 px, and the (int) cast drops any fraction. Each change is written into the
            // existing LayoutParams object while the row is still being built in this constructor.
            switch (AppSettings.baseLayout) {
                case BASE_TOP_LARGE:
                    // The first month is bound to month_top_3 and the third to month_top_1, so
                    // on-screen order follows these ids and not the field names; the month_top
                    // container is then set to 140 dp high.
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_top_3);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_top_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_top_1);
                    ((LinearLayout) ViewFinder.findView(itemView, R.id.month_top)).getLayoutParams().height =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            140, parent.getContext().getResources().getDisplayMetrics());
                    break;

                case BASE_CENTER:
                    // Here the first month uses month_center_2 and the second uses month_center_1,
                    // while the third stays on month_center_3.
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_center_2);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_center_1);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_center_3);
                    break;


                case BASE_CENTER_LINE:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_center_line_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_center_line_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_center_line_3);
                    break;

                // Uses the same three buttons as BASE_CENTER_LINE and only sets the
                // month_center_line container to 100 dp wide.
                case BASE_CENTER_LINE_MEDIUM:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_center_line_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_center_line_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_center_line_3);
                    ((LinearLayout) ViewFinder.findView(itemView, R.id.month_center_line)).getLayoutParams().width =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            100, parent.getContext().getResources().getDisplayMetrics());
                    break;

                 case BASE_BOTTOM:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_bottom_3);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_bottom_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_bottom_1);
                    break;

                case BASE_BOTTOM_RIGHT:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_bottom_right_3);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_bottom_right_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_bottom_right_1);

                    // The bottom-right cases reuse the same spacer ids and, unlike most layouts,
                    // keep them in the fields and set them VISIBLE.
                    firstSpace = ViewFinder.findView(itemView, R.id.month_bottom_right_space_1);
                    secondSpace = ViewFinder.findView(itemView, R.id.month_bottom_right_space_2);

                    firstSpace.setVisibility(View.VISIBLE);
                    secondSpace.setVisibility(View.VISIBLE);
                    break;

                case BASE_BOTTOM_RIGHT_LARGE:
                    // Same buttons and spacers as BASE_BOTTOM_RIGHT, with the month_bottom_right
                    // container also set to 100 dp high.
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_bottom_right_3);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_bottom_right_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_bottom_right_1);

                    ((LinearLayout) ViewFinder.findView(itemView, R.id.month_bottom_right)).getLayoutParams().height  =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            100, parent.getContext().getResources().getDisplayMetrics());

                    firstSpace = ViewFinder.findView(itemView, R.id.month_bottom_right_space_1);
                    secondSpace = ViewFinder.findView(itemView, R.id.month_bottom_right_space_2);

                    firstSpace.setVisibility(View.VISIBLE);
                    secondSpace.setVisibility(View.VISIBLE);
                    break;

                case BASE_LEFT:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_left_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_left_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_left_3);
                    break;

                case BASE_LEFT_MEDIUM:
                    // Same buttons as BASE_LEFT, with the month_left container set to 100 dp wide.
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_left_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_left_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_left_3);
                    ((LinearLayout) ViewFinder.findView(itemView, R.id.month_left)).getLayoutParams().width =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            100, parent.getContext().getResources().getDisplayMetrics());
                    break;

                case BASE_LEFT_LARGE:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_left_large_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_left_large_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_left_large_3);

                    // Outside trial mode this case reaches the plain break below and then takes
                    // primaryProgress from month_progress like the other layouts.
                    if (AppSettings.calendarType == AppSettings.CalendarType.TRIAL_VERSION_CALENDAR)
                    {
                        primaryProgress = (ProgressBar) ViewFinder.findView(itemView, R.id.month_left_large_progress_1);
                        secondaryProgress = (ProgressBar) ViewFinder.findView(itemView, R.id.month_left_large_progress_2);
                        tertiaryProgress = (ProgressBar) ViewFinder.findView(itemView, R.id.month_left_large_progress_3);
                        // each button has its own progress bar here, so the shared one is not used
                        break findViews;
                    }

                    break;

                case BASE_LEFT_jj_LARGE:
                    // Same buttons as BASE_LEFT_LARGE without the trial progress bars; the
                    // container's params are cast to MarginLayoutParams to move it down 30 dp, so
                    // its parent must supply margin-capable params or the cast throws
                    // ClassCastException.
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_left_large_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_left_large_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_left_large_3);

                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_left_large)).getLayoutParams()).topMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                             30, parent.getContext().getResources().getDisplayMetrics());
                    break;

                case BASE_LEFT_STAIR_LARGE:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_left_large_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_left_large_2);
                    // Left margins of 0, 40 and 80 dp shift the second and third buttons
                    // progressively further from the left edge than the first.
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_left_large_3);
                    ((LinearLayout.MarginLayoutParams) secondButton.getLayoutParams()).leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            40, parent.getContext().getResources().getDisplayMetrics());
                    ((LinearLayout.MarginLayoutParams) thirdButton.getLayoutParams()).leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            80, parent.getContext().getResources().getDisplayMetrics());
                    break;

                case BASE_LEFT_STAIR_CENTER:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_left_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_left_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_left_3);

                    // Each button is fixed at 70 dp and the month_left container at 230 dp with 30
                    // dp top and bottom margins; with left margins 0, 80 and 160 dp the third
                    // button spans 160 to 230 dp, exactly the container width, so changing one of
                    // these numbers means checking the others.
                    firstButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                            parent.getContext().getResources().getDisplayMetrics());
                    secondButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                            parent.getContext().getResources().getDisplayMetrics());
                    thirdButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                            parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout) ViewFinder.findView(itemView, R.id.month_left)).getLayoutParams().width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230,
                            parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_left)).getLayoutParams()).topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                            parent.getContext().getResources().getDisplayMetrics());
                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_left)).getLayoutParams()).bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                            parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout.MarginLayoutParams)
                            secondButton.getLayoutParams()).leftMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            80, parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout.MarginLayoutParams)
                            thirdButton.getLayoutParams()).leftMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            160, parent.getContext().getResources().getDisplayMetrics());

                    break;

                case BASE_RIGHT:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_right_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_right_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_right_3);
                    break;

                case BASE_RIGHT_MEDIUM:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_right_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_right_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_right_3);
                    ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right)).getLayoutParams().width  =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            100, parent.getContext().getResources().getDisplayMetrics());
                    break;

                case BASE_RIGHT_LARGE_BOTTOM:
                    // Same buttons as BASE_RIGHT_LARGE, with the month_right_large container set
                    // to 150 dp wide and moved down 50 dp.
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_3);
                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right_large)).getLayoutParams()).width =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            150, parent.getContext().getResources().getDisplayMetrics());
                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right_large)).getLayoutParams()).topMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            50, parent.getContext().getResources().getDisplayMetrics());
                    break;

                case BASE_RIGHT_MEDIUM_BOTTOM:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_right_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_right_2);
                    // Same buttons as BASE_RIGHT_MEDIUM with the same 100 dp width, plus a 50 dp
                    // top margin on the month_right container.
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_right_3);
                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right)).getLayoutParams()).width =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            100, parent.getContext().getResources().getDisplayMetrics());
                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right)).getLayoutParams()).topMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            50, parent.getContext().getResources().getDisplayMetrics());
                    break;

                case BASE_RIGHT_LARGE:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_3);
                    break;

                case BASE_RIGHT_STAIR_LARGE:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_2);
                    // Sets the month_right_large container to 250 dp wide with a 50 dp top margin;
                    // no per-button margins are set in this case.
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_3);
                    ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right_large)).getLayoutParams().width  =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            250, parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right_large)).getLayoutParams()).topMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            50, parent.getContext().getResources().getDisplayMetrics());
                    break;

                case BASE_RIGHT_STAIR_LARGE_UP:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_2);
                    // Same 250 dp width as BASE_RIGHT_STAIR_LARGE, but with a 20 dp bottom margin
                    // instead of a top margin.
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_3);
                    ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right_large)).getLayoutParams().width  =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            250, parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right_large)).getLayoutParams()).bottomMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            20, parent.getContext().getResources().getDisplayMetrics());
                    break;

                case BASE_RIGHT_STAIR_MEDIUM:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_2);
                    // Narrower variant of BASE_RIGHT_STAIR_LARGE: the container is 140 dp wide
                    // with a 30 dp top margin.
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_right_large_3);
                    ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right_large)).getLayoutParams().width  =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            140, parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right_large)).getLayoutParams()).topMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            30, parent.getContext().getResources().getDisplayMetrics());
                    break;

                case BASE_RIGHT_STAIR_CENTER:
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_right_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_right_2);
                    // Mirror of BASE_LEFT_STAIR_CENTER: the same 70 dp buttons in a 230 dp
                    // container, but with left margins of 160, 80 and 0 dp, so the first button
                    // sits furthest right; the explicit 0 sets the third button's margin to zero.
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_right_3);

                    firstButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                            parent.getContext().getResources().getDisplayMetrics());
                    secondButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                            parent.getContext().getResources().getDisplayMetrics());
                    thirdButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                            parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right)).getLayoutParams().width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230,
                            parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right)).getLayoutParams()).topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                            parent.getContext().getResources().getDisplayMetrics());
                    ((LinearLayout.MarginLayoutParams)
                            ((LinearLayout) ViewFinder.findView(itemView, R.id.month_right)).getLayoutParams()).bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                            parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout.MarginLayoutParams)
                            firstButton.getLayoutParams()).leftMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            160, parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout.MarginLayoutParams)
                            secondButton.getLayoutParams()).leftMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            80, parent.getContext().getResources().getDisplayMetrics());

                    ((LinearLayout.MarginLayoutParams)
                            thirdButton.getLayoutParams()).leftMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            0, parent.getContext().getResources().getDisplayMetrics());

                    break;

                case BASE_CONVEX_LEFT:
                    // Uses the month_convex_left buttons and, like the bottom-right cases, shows
                    // its two spacer views.
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_convex_left_1);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_convex_left_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_convex_left_3);

                    firstSpace = ViewFinder.findView(itemView, R.id.month_convex_left_space_1);
                    secondSpace = ViewFinder.findView(itemView, R.id.month_convex_left_space_2);

                    firstSpace.setVisibility(View.VISIBLE);
                    secondSpace.setVisibility(View.VISIBLE);
                    break;

                default:
                    // Any baseLayout value not listed above uses the BASE_TOP_LARGE buttons but
                    // leaves the month_top container at its inflated height.
                    firstButton = (Button) ViewFinder.findView(itemView, R.id.month_top_3);
                    secondButton = (Button) ViewFinder.findView(itemView, R.id.month_top_2);
                    thirdButton = (Button) ViewFinder.findView(itemView, R.id.month_top_1);
                    break;
            }

            // Runs after every case's normal break; only break findViews skips it, which leaves
            // primaryProgress null in the BASE_LEFT_LARGE trial case.
            primaryProgress = (ProgressBar) ViewFinder.findView(itemView, R.id.month_progress);
            }

            lightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The three chosen buttons are made visible, whichever ids the switch picked; this
            // constructor does not change the visibility of other button views.
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the BASE_LEFT_LARGE trial case primaryProgress is null, so this click
                    // shows no bar and leaves loadingProgress as it was.
                    if ( primaryProgress != null) {
                        primaryProgress.setVisibility(View.VISIBLE);
                        loadingProgress = primaryProgress;
                    }
                    ContextUtils.applyLocale(v.getContext());

                    // Reads the position tagged at bind time, so the month follows whichever row
                    // is currently bound to this recycled holder.
                    int position = (int) v.getTag();
                    new StringBuilder().append("Position: ").append(position);

                    // each row holds three months
                    UnfoldableDetailsActivity.selectedMonth = (position * 3) + 1;
                    // The month travels through the static selectedMonth field and not through the
                    // Intent, which carries no extras, so it must be set before startActivity; for
                    // row 2 the three buttons store 7, 8 and 9.
                    v.getContext().startActivity(new Intent(v.getContext(), MainActivity.class));

                }
            });

            secondButton.setVisibility(View.VISIBLE);
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In trial mode this uses secondaryProgress, which only the BASE_LEFT_LARGE
                    // case assigns, so in trial mode with any other layout no bar is shown;
                    // outside trial mode the shared primaryProgress is used.
                    if ( AppSettings.calendarType == AppSettings.CalendarType.TRIAL_VERSION_CALENDAR) {
                        if ( secondaryProgress != null) {
                            secondaryProgress.setVisibility(View.VISIBLE);
                            loadingProgress = secondaryProgress;
                        }
                    }
                    else {
                        if ( primaryProgress != null) {
                            primaryProgress.setVisibility(View.VISIBLE);
                            loadingProgress = primaryProgress;
                        }
                    }
                    ContextUtils.applyLocale(v.getContext());

                    int position = (int) v.getTag();
                    new StringBuilder().append("Position: ").append(position);

                    // Middle month of the row: row 0 gives 2 and row 3 gives 11.
                    UnfoldableDetailsActivity.selectedMonth = (position * 3) + 2;
                    v.getContext().startActivity(new Intent(v.getContext(), MainActivity.class));
                }
            });

            thirdButton.setVisibility(View.VISIBLE);
            thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same choice as the second button, using tertiaryProgress, which is likewise
                    // assigned only in the BASE_LEFT_LARGE trial case.
                    if ( AppSettings.calendarType == AppSettings.CalendarType.TRIAL_VERSION_CALENDAR) {
                        if ( tertiaryProgress != null) {
                            tertiaryProgress.setVisibility(View.VISIBLE);
                            loadingProgress = tertiaryProgress;
                        }
                    }
                    else {
                        if ( primaryProgress != null) {
                            primaryProgress.setVisibility(View.VISIBLE);
                            loadingProgress = primaryProgress;
                        }
                    }
                    ContextUtils.applyLocale(v.getContext());

                    int position = (int) v.getTag();
                    new StringBuilder().append("Position: ").append(position);

                    // Last month of the row: row 0 gives 3 and row 3 gives 12.
                    UnfoldableDetailsActivity.selectedMonth = (position * 3) + 3;
                    v.getContext().startActivity(new Intent(v.getContext(), MainActivity.class));
                }
            });
        }
    }

    /**
     * Hides only the bar stored by the most recent click from any holder or adapter, because the
     * field is static; GONE also removes it from layout, bars shown by earlier clicks stay
     * visible, and before any click this does nothing.
     */
    public void hideLoading() {
        if ( loadingProgress != null)
            loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Receives clicks on each row image, since onCreateViewHolder registers this adapter as that
     * view's listener.
     */
    @Override
    public void onClick(View view) {

    }
}
