/*
 * Fluent contract for placing a FloatingMagnetView over an Activity or a FrameLayout container.
 * Every method except getView returns FloatingView, so choosing a view, icon, layout parameters
 * and listener, then attaching and showing, can be chained.
 */
package cn.gov.zenvimex.portal.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {

  FloatingView customView(FloatingMagnetView customView);

  FloatingView customView(int r);

  FloatingView icon(int resId);

  FloatingView layoutParams(ViewGroup.LayoutParams params);

  FloatingView attach(Activity activity);

  FloatingView detach(Activity activity);

  FloatingView listener(MagnetViewListener listener);

  FloatingView show();

  FloatingView hide();

  FloatingView add();

  FloatingView remove();

  FloatingView attach(FrameLayout container);

  FloatingView detach(FrameLayout container);

  /**
   * The only member that hands back the view itself rather than the chainable FloatingView.
   */
  FloatingMagnetView getView();
}
