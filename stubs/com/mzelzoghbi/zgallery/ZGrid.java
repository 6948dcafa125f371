// Stand-in for ZGallery's ZGrid builder (com.mzelzoghbi:zgallery), which no registry serves, in the
// form the code calls it: with(activity, image URLs, descriptions) (one description per image), then
// the toolbar's colour, title and title colour, the number of columns and the placeholder shown
// until an image loads; show() opens ZGridActivity, a grid of the images with their descriptions.
// Called in ir/dormeVio/testcalendar/GalleryActivity.
package com.mzelzoghbi.zgallery;

import android.app.Activity;
import android.content.Intent;

import com.mzelzoghbi.zgallery.entities.ZColor;

import java.util.ArrayList;

public class ZGrid {

    private final Activity activity;
    private final ArrayList<String> imageUrls;
    private final ArrayList<String> descriptions;
    private int toolbarColorResId;
    private String title;
    private ZColor titleColor = ZColor.WHITE;
    private int spanCount = 2;
    private int placeholderResId;

    private ZGrid(Activity activity, ArrayList<String> imageUrls, ArrayList<String> descriptions) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.descriptions = descriptions;
    }

    public static ZGrid with(Activity activity, ArrayList<String> imageUrls, ArrayList<String> descriptions) {
        return new ZGrid(activity, imageUrls, descriptions);
    }

    public ZGrid setToolbarColorResId(int colorResId) {
        toolbarColorResId = colorResId;
        return this;
    }

    public ZGrid setTitle(String title) {
        this.title = title;
        return this;
    }

    public ZGrid setToolbarTitleColor(ZColor color) {
        titleColor = color;
        return this;
    }

    public ZGrid setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public ZGrid setGridImgPlaceHolder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public void show() {
        Intent intent = new Intent(activity, ZGridActivity.class)
                .putStringArrayListExtra(ZGridActivity.EXTRA_URLS, imageUrls)
                .putStringArrayListExtra(ZGridActivity.EXTRA_DESCRIPTIONS, descriptions)
                .putExtra(ZGridActivity.EXTRA_TOOLBAR_COLOR, toolbarColorResId)
                .putExtra(ZGridActivity.EXTRA_TITLE, title)
                .putExtra(ZGridActivity.EXTRA_TITLE_COLOR, titleColor.toArgb())
                .putExtra(ZGridActivity.EXTRA_SPAN_COUNT, spanCount)
                .putExtra(ZGridActivity.EXTRA_PLACEHOLDER, placeholderResId);
        activity.startActivity(intent);
    }
}
