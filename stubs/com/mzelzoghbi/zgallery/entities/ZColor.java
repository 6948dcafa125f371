// Stand-in for ZGallery's ZColor (com.mzelzoghbi:zgallery), which no registry serves: the colour of
// the grid's toolbar title. Called as ZColor.WHITE in ir/dormeVio/testcalendar/GalleryActivity.
package com.mzelzoghbi.zgallery.entities;

import android.graphics.Color;

public enum ZColor {
    WHITE(Color.WHITE);

    final int color;

    ZColor(int color) {
        this.color = color;
    }

    /** The colour as an ARGB int. */
    public int toArgb() {
        return color;
    }
}
