// Stand-in for Huawei ML Kit's ID-card capture plugin (com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureResult).
package com.huawei.hms.mlplugin.card.icr.cn;

import android.graphics.Bitmap;

public class MLCnIcrCaptureResult {
    public Bitmap cardBitmap;
    public String name;
    public String sex;
    public String idNum;
    public String nation;
    public String address;
    public String validDate;
}
