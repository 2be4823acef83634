/*
 * Generic reply envelope: an int code plus a Body that carries a success flag, an error number, a
 * message and a payload of type T.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 年报接口的应答: code 为 1 时成功 (3 登录已过期), body 中 success 为 false 时 error 为错误值, data 为数据
 */
public class ResponseDetail<T> implements Serializable {
    /**
     * A primitive int, so an instance whose code is never set holds 0, which is neither of the
     * documented values.
     */
    private int code;
    private Body<T> body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Body<T> getBody() {
        return body;
    }

    public void setBody(Body<T> body) {
        this.body = body;
    }

    /**
     * Static nested class, so a Body can be created and filled without an enclosing ResponseDetail
     * instance.
     */
    public static class Body<T> implements Serializable {
        /**
         * Boxed types, so each of these may be null when absent. Check success for null before
         * using it as a boolean, because unboxing null throws NullPointerException.
         */
        private Boolean success;
        private Integer error;
        private String message;
        private T data;

        public Boolean getSuccess() {
            return success;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }

        public Integer getError() {
            return error;
        }

        public void setError(Integer error) {
            this.error = error;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }
}
