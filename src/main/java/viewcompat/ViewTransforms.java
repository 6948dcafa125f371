/*
 * Sets alpha, pivot, rotation, scale and translation on a view, each through one of two paths.
 * When ViewProxy.needsProxy is true, the call goes to the object from ViewProxy.wrap(view).
 * Otherwise the nested Legacy class calls the View setter directly. Each public method sets one
 * property, and that flag is the only state involved.
 */
package viewcompat;

import android.view.View;

import viewproxy.ViewProxy;

/**
 * {@link View} transform helpers for API compatibility.
 */
public final class ViewTransforms {
  /**
   * Alpha runs from 0, fully transparent, to 1, opaque.
   */
  public static void alpha(View view, float alpha) {
    if (ViewProxy.needsProxy) {
      ViewProxy.wrap(view).setAlpha(alpha);
    } else {
      Legacy.alpha(view, alpha);
    }
  }

  /**
   * Pivot coordinates are pixels from the view's own edge and set the center for rotation and
   * scaling.
   */
  public static void pivotX(View view, float pivotX) {
    if (ViewProxy.needsProxy) {
      ViewProxy.wrap(view).setPivotX(pivotX);
    } else {
      Legacy.pivotX(view, pivotX);
    }
  }

  public static void pivotY(View view, float pivotY) {
    if (ViewProxy.needsProxy) {
      ViewProxy.wrap(view).setPivotY(pivotY);
    } else {
      Legacy.pivotY(view, pivotY);
    }
  }

  /**
   * Rotation is in degrees around the pivot; rotationX and rotationY turn about the horizontal and
   * vertical axes.
   */
  public static void rotation(View view, float rotation) {
    if (ViewProxy.needsProxy) {
      ViewProxy.wrap(view).setRotation(rotation);
    } else {
      Legacy.rotation(view, rotation);
    }
  }

  public static void rotationX(View view, float rotationX) {
    if (ViewProxy.needsProxy) {
      ViewProxy.wrap(view).setRotationX(rotationX);
    } else {
      Legacy.rotationX(view, rotationX);
    }
  }

  public static void rotationY(View view, float rotationY) {
    if (ViewProxy.needsProxy) {
      ViewProxy.wrap(view).setRotationY(rotationY);
    } else {
      Legacy.rotationY(view, rotationY);
    }
  }

  /**
   * A scale of 1 is the natural size; for example, 0.5 halves the view about the pivot.
   */
  public static void scaleX(View view, float scaleX) {
    if (ViewProxy.needsProxy) {
      ViewProxy.wrap(view).setScaleX(scaleX);
    } else {
      Legacy.scaleX(view, scaleX);
    }
  }

  public static void scaleY(View view, float scaleY) {
    if (ViewProxy.needsProxy) {
      ViewProxy.wrap(view).setScaleY(scaleY);
    } else {
      Legacy.scaleY(view, scaleY);
    }
  }

  /**
   * Translation is in pixels and is added to the view's laid-out position.
   */
  public static void translationX(View view, float translationX) {
    if (ViewProxy.needsProxy) {
      ViewProxy.wrap(view).setTranslationX(translationX);
    } else {
      Legacy.translationX(view, translationX);
    }
  }

  public static void translationY(View view, float translationY) {
    if (ViewProxy.needsProxy) {
      ViewProxy.wrap(view).setTranslationY(translationY);
    } else {
      Legacy.translationY(view, translationY);
    }
  }

  /**
   * Direct View setters, used whenever the proxy flag is false.
   */
  private static final class Legacy {
    static void alpha(View view, float alpha) {
      view.setAlpha(alpha);
    }

    static void pivotX(View view, float pivotX) {
      view.setPivotX(pivotX);
    }

    static void pivotY(View view, float pivotY) {
      view.setPivotY(pivotY);
    }

    static void rotation(View view, float rotation) {
      view.setRotation(rotation);
    }

    static void rotationX(View view, float rotationX) {
      view.setRotationX(rotationX);
    }

    static void rotationY(View view, float rotationY) {
      view.setRotationY(rotationY);
    }

    static void scaleX(View view, float scaleX) {
      view.setScaleX(scaleX);
    }

    static void scaleY(View view, float scaleY) {
      view.setScaleY(scaleY);
    }

    static void translationX(View view, float translationX) {
      view.setTranslationX(translationX);
    }

    static void translationY(View view, float translationY) {
      view.setTranslationY(translationY);
    }
  }
}
