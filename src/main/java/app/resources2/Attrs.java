package app.resources2;

import ir.sellaren.calendar.sadraholding.R;

/**
 * The theme attributes ColorScrim reads: the Material elevation-overlay switch and colour, and the
 * surface colour they are laid over.
 */
public final class Attrs {
  public static final int scrimEnabled = R.attr.elevationOverlayEnabled;
  public static final int tintColor = R.attr.elevationOverlayColor;
  public static final int baseColor = R.attr.colorSurface;

  private Attrs() {
  }
}
