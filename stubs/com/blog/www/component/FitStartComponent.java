// Stand-in for the GuideView library's sample component: a line of tip text.
package com.blog.www.component;

import com.blog.www.guideview.Component;

public class FitStartComponent implements Component {
    private final String text;

    public FitStartComponent(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
