package cn.gov.zenvimex.portal.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Builds the intent that opens a downloaded document in a viewer: PDF for ".pdf", HTML otherwise.
 */
public class IntentUtil {

    public static Intent openFile(String filePath) {
        File file = new File(filePath);
        String type = filePath.toLowerCase().endsWith(".pdf") ? "application/pdf" : "text/html";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }
}
