package cn.gov.zenvimex.portal.net;

/**
 * Package-private, so only types in cn.gov.zenvimex.portal.net can reference it.
 */
interface HttpHelperCallBack {
    public void onStart();
    public void onFail(String message);
    public void onDownLoadPrepared(int taskCount);
    public void onDownloadProgress(int currentFinishCount,int total);
    public void onDownloadSuccess();
}
