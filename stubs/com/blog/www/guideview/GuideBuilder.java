// Stand-in for the GuideView library's builder: keeps the target, the tips and the listener;
// the highlight styling is accepted as it comes.
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    /**
     * Guide never reads target or outsideTouchable, so the dialog neither marks the view nor acts
     * on outside touches as GuideView's overlay does.
     */
    View target;
    final List<Component> components = new ArrayList<>();
    OnVisibilityChangedListener listener;
    boolean outsideTouchable;

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public GuideBuilder setTargetView(View v) {
        target = v;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlay) {
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener l) {
        listener = l;
        return this;
    }

    public GuideBuilder addComponent(Component c) {
        components.add(c);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
