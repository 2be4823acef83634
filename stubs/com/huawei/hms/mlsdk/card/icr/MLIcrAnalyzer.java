// Stand-in for Huawei ML Kit's on-device ID-card recogniser (com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer):
// the recognition model is not available here, so every picture fails with that reason.
package com.huawei.hms.mlsdk.card.icr;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

public class MLIcrAnalyzer {
    public Task<MLIdCard> asyncAnalyseFrame(MLFrame frame) {
        return Task.failed(new IOException("ID-card recognition model not available"));
    }

    public void stop() throws IOException {
    }
}
