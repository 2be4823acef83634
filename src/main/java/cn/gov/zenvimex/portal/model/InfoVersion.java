/*
 * Version-check reply with no setters and no constructor parameters. Its private fields can
 * therefore be filled only by reflection, such as a JSON mapper, and a plain new instance holds
 * nulls and false.
 */
package cn.gov.zenvimex.portal.model;

import java.io.Serializable;

/**
 * 版本检查的应答项: 最新版本、是否强制更新、更新说明与下载地址
 */
public class InfoVersion implements Serializable {
    private String versionNumber;
    private String versionCode;
    private boolean forcedUpdate;
    private String updateDes;
    private String updateUrl;

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getVersionCode() {
        return versionCode;
    }

    /**
     * Read through forcedUpdate(), not through an isX getter.
     */
    public boolean forcedUpdate() {
        return forcedUpdate;
    }

    public String getUpdateDes() {
        return updateDes;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
