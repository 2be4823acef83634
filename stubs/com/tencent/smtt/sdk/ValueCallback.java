// Stand-in for the Tencent X5 (TBS) SDK's ValueCallback: a thin layer on android.webkit (no registry serves the X5 SDK).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
