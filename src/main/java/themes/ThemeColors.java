package themes;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

public final class ThemeColors {
  private ThemeColors() {
  }

  /**
   * The colour the context's theme gives attr (a colour value or a colour resource), or
   * defaultColor when the theme leaves it unset.
   */
  public static int getColor(Context context, int attr, int defaultColor) {
    TypedValue value = new TypedValue();
    if (!context.getTheme().resolveAttribute(attr, value, true)) {
      return defaultColor;
    }
    if (value.resourceId != 0) {
      return ContextCompat.getColor(context, value.resourceId);
    }
    return value.data;
  }

  /**
   * Lays overlayColor over backgroundColor with its alpha scaled by alpha (0..1).
   */
  public static int overlay(int backgroundColor, int overlayColor, float alpha) {
    int overlayAlpha = Math.round(Color.alpha(overlayColor) * alpha);
    return ColorUtils.compositeColors(
        ColorUtils.setAlphaComponent(overlayColor, overlayAlpha), backgroundColor);
  }
}
