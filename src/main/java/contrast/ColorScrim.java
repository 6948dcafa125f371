package contrast;

import android.content.Context;
import android.graphics.Color;

import app.resources2.Attrs;
import attrs.ThemeAttrs;
import colors.ColorAlpha;
import themes.ThemeColors;

/**
 * Blends a theme tint color over the theme's base color, with an opacity that grows with elevation.
 */
public class ColorScrim {
  private final int tintColor;
  private final int baseColor;
  private final boolean enabled;

  private final float density;

  public ColorScrim(Context context) {
    enabled = ThemeAttrs.resolveBoolean(context, Attrs.scrimEnabled, false);
    tintColor = ThemeColors.getColor(context, Attrs.tintColor, Color.TRANSPARENT);
    baseColor = ThemeColors.getColor(context, Attrs.baseColor, Color.TRANSPARENT);
    density = context.getResources().getDisplayMetrics().density;
  }

  /**
   * Compares with alpha forced to 0xFF, so a translucent copy of the base color still counts as
   * the base. baseColor itself is compared as stored.
   */
  private boolean isBaseColor(int color) {
    return ColorAlpha.withAlpha(color, 0xFF) == baseColor;
  }

  /**
   * Zero or negative elevation or density gives 0. Example: elevation equal to density gives x =
   * ln 2 ≈ 0.693, so alpha = (4.5·0.693 + 2) / 100 ≈ 0.051. The result is capped at 1.
   */
  public float alphaFor(float elevation) {
    if (density <= 0 || elevation <= 0) {
      return 0f;
    } else {
      // elevation is taken relative to the screen density
      float x = (float) Math.log1p(elevation / density);
      return Math.min(((4.5f * x + 2) / 100f), 1);
    }
  }

  /**
   * Overlays onto an opaque copy of color, then puts back color's own alpha.
   */
  public int blend(int color, float elevation) {
    return ColorAlpha.withAlpha(
        ThemeColors.overlay(
            ColorAlpha.withAlpha(color, 0xFF), tintColor, alphaFor(elevation)), Color.alpha(color));
  }

  /**
   * Blends the tint over {@code color} when enabled and {@code color} is the theme's base color.
   *
   * @param color The original color
   * @param elevation The surface elevation
   * @return The blended color, or {@code color} unchanged.
   */
  public int scrim(int color, float elevation) {
    // Returns color unchanged unless the scrim is enabled and color matches the base color.
    if (!enabled || !isBaseColor(color)) {
      return color;
    }
    return blend(color, elevation);
  }

  public int scrimFor(float elevation) {
    return scrim(baseColor, elevation);
  }

  public boolean isEnabled() {
    return enabled;
  }
}
