// Stand-in for the GuideView library's overlay: the tips in a plain dialog; closing it tells the
// listener.
package com.blog.www.guideview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Guide {
    private final GuideBuilder b;

    Guide(GuideBuilder b) {
        this.b = b;
    }

    public void setShouldCheckLocInWindow(boolean check) {
    }

    public void show(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (Component c : b.components) text.append(c.getText()).append('\n');
        // The tips become plain dialog text, where GuideView draws a dimmed mask with a cut-out
        // over the target view; the target is not read here.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(text.toString().trim()).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (b.listener != null) b.listener.onDismiss();
            }
        });
        dialog.show();
        if (b.listener != null) b.listener.onShown();
    }
}
