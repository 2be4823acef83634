// Stand-in for the Tencent X5 (TBS) SDK's TbsReaderView (a document viewer); the app only keeps a field of it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public TbsReaderView(Context context) {
        super(context);
    }
}
