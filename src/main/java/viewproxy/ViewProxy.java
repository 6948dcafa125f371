package viewproxy;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Gives a view alpha, pivot, rotation, scale and translation where View has no such properties
 * (before API 11): the values are kept here and drawn through a zero-length animation that stays
 * applied to the view.
 */
public final class ViewProxy extends Animation {
  /** True only where View lacks the transform setters. */
  public static final boolean needsProxy = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

  private static final WeakHashMap<View, ViewProxy> PROXIES = new WeakHashMap<View, ViewProxy>();

  private final WeakReference<View> view;
  private final Camera camera = new Camera();
  private float alpha = 1;
  private float pivotX = Float.NaN;
  private float pivotY = Float.NaN;
  private float rotation;
  private float rotationX;
  private float rotationY;
  private float scaleX = 1;
  private float scaleY = 1;
  private float translationX;
  private float translationY;

  /**
   * The view's proxy; a new one when the view has none or another animation replaced it.
   */
  public static ViewProxy wrap(View view) {
    ViewProxy proxy = PROXIES.get(view);
    if (proxy == null || proxy != view.getAnimation()) {
      proxy = new ViewProxy(view);
      PROXIES.put(view, proxy);
    }
    return proxy;
  }

  private ViewProxy(View view) {
    setDuration(0);
    setFillAfter(true);
    view.setAnimation(this);
    this.view = new WeakReference<View>(view);
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
    invalidate();
  }

  public void setPivotX(float pivotX) {
    this.pivotX = pivotX;
    invalidate();
  }

  public void setPivotY(float pivotY) {
    this.pivotY = pivotY;
    invalidate();
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
    invalidate();
  }

  public void setRotationX(float rotationX) {
    this.rotationX = rotationX;
    invalidate();
  }

  public void setRotationY(float rotationY) {
    this.rotationY = rotationY;
    invalidate();
  }

  public void setScaleX(float scaleX) {
    this.scaleX = scaleX;
    invalidate();
  }

  public void setScaleY(float scaleY) {
    this.scaleY = scaleY;
    invalidate();
  }

  public void setTranslationX(float translationX) {
    this.translationX = translationX;
    invalidate();
  }

  public void setTranslationY(float translationY) {
    this.translationY = translationY;
    invalidate();
  }

  /** A transformed view may draw outside its bounds, so its parent redraws. */
  private void invalidate() {
    View v = view.get();
    if (v == null) {
      return;
    }
    if (v.getParent() instanceof View) {
      ((View) v.getParent()).invalidate();
    } else {
      v.invalidate();
    }
  }

  /**
   * Same order as View: scale and rotate about the pivot (the centre until one is set), then
   * translate.
   */
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    View v = view.get();
    if (v == null) {
      return;
    }
    t.setAlpha(alpha);
    float px = Float.isNaN(pivotX) ? v.getWidth() / 2f : pivotX;
    float py = Float.isNaN(pivotY) ? v.getHeight() / 2f : pivotY;
    Matrix m = t.getMatrix();
    m.reset();
    m.postTranslate(-px, -py);
    m.postScale(scaleX, scaleY);
    m.postRotate(rotation);
    if (rotationX != 0 || rotationY != 0) {
      Matrix tilt = new Matrix();
      camera.save();
      camera.rotateX(rotationX);
      camera.rotateY(-rotationY);
      camera.getMatrix(tilt);
      camera.restore();
      m.postConcat(tilt);
    }
    m.postTranslate(px + translationX, py + translationY);
  }
}
