package cn.gov.zenvimex.portal.activity.callback;

/**
 * 异步操作结束: result 为结果 (失败时 null), success 表示是否成功
 */
public interface IoCompletionListener<T> {
    void onFinish(T result, boolean success);
}
