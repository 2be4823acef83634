// Stand-in for Huawei ML Kit (com.huawei.hms.mlsdk.card.icr.MLIdCard): the fields read from an ID card.
package com.huawei.hms.mlsdk.card.icr;

import android.graphics.Bitmap;

public class MLIdCard {
    private String name, sex, idNum, validDate;
    private Bitmap cardBitmap;

    public String getName() { return name; }

    public String getSex() { return sex; }

    public String getIdNum() { return idNum; }

    public String getValidDate() { return validDate; }

    public Bitmap getCardBitmap() { return cardBitmap; }
}
