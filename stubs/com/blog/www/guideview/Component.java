// Stand-in for the GuideView library (com.blog.www.guideview): a tip shown with the guide.
package com.blog.www.guideview;

public interface Component {
    String getText();
}
