/*
 * Callback that receives a success flag and a result of type T when an operation finishes.
 */
package cn.gov.zenvimex.portal.util;

public interface IoListerner<T> {
    public void onFinish(boolean status, T info);
}
