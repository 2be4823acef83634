// Stand-in for Huawei ML Kit (com.huawei.hms.mlsdk.card.MLCardAnalyzerFactory).
package com.huawei.hms.mlsdk.card;

import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting;

public class MLCardAnalyzerFactory {
    private static final MLCardAnalyzerFactory INSTANCE = new MLCardAnalyzerFactory();

    public static MLCardAnalyzerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike ML Kit, this stub ignores the setting.
     */
    public MLIcrAnalyzer getIcrAnalyzer(MLIcrAnalyzerSetting setting) {
        return new MLIcrAnalyzer();
    }
}
