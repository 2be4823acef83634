/*
 * Receives the outcome of a request; its type argument decides how OkHttpRequest decodes the body.
 */
package cn.gov.zenvimex.portal.net;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调, 在主线程执行: T 由子类的泛型参数决定, 应答 JSON 用 Gson 转成 T (T 为 String 时交出原文或下载的文件路径)
 */
public abstract class ResultCallback<T> {
    /**
     * Read by OkHttpRequest to choose between handing back the raw text and parsing it with Gson.
     */
    Type mType;

    public ResultCallback() {
        // getClass() is the concrete subclass, so an anonymous new ResultCallback<List<Item>>(){}
        // gives List<Item>.
        mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            // A subclass declared without type arguments has no parameterized superclass, so it
            // falls back to String and receives the raw text.
            return String.class;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return TypeToken.get(parameterized.getActualTypeArguments()[0]).getType();
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
