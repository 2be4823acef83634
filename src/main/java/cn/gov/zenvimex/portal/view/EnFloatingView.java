/*
 * A FloatingMagnetView whose content is inflated into itself from a layout resource,
 * float_view_layout by default; that layout must hold an ImageView with id icon, which
 * setIconImage changes.
 */
package cn.gov.zenvimex.portal.view;

import android.content.Context;
import android.widget.ImageView;

import cn.gov.zenvimex.portal.R;

/**
 * 仅供参考的FloatingView，可自定义
 */
public class EnFloatingView extends FloatingMagnetView {

  private final ImageView mIcon;

  public EnFloatingView(Context context) {
    this(context, R.layout.float_view_layout);
  }
  public EnFloatingView(Context context, int r) {
    super(context, null);
    // Passing this as root attaches the inflated views directly, so findViewById below can locate
    // the icon.
    inflate(context, r, this);
    mIcon = (ImageView) findViewById(R.id.icon);
  }

  public void setIconImage(int resId) {
    mIcon.setImageResource(resId);
  }
}
