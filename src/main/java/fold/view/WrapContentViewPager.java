package fold.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as the page it shows (LoginActivity's login and register pages differ in
 * height). remeasurePage is called when another page is shown.
 */
public class WrapContentViewPager extends ViewPager {

    private int shownPage;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void remeasurePage(int position) {
        shownPage = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the first pass makes the adapter's pages
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // a laid-out page sits at its position times the pager's width
            if (width > 0 && child.getLeft() == shownPage * width) {
                height = child.getMeasuredHeight();
                break;
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height > 0)
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
