/*
 * Callbacks a FloatingMagnetView uses to report a tap or its removal.
 */
package cn.gov.zenvimex.portal.view;

/**
 * 浮窗的点击与移除
 */
public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
