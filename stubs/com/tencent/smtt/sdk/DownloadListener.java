// Stand-in for the Tencent X5 (TBS) SDK's DownloadListener: a thin layer on android.webkit.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
