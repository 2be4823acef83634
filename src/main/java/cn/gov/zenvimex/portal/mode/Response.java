package cn.gov.zenvimex.portal.mode;

import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;

/**
 * 门户接口的应答: 与年报接口同一信封 (code 为 1 时成功, 3 登录已过期; body 中 success 为 false 时 error 为错误值, data 为数据)
 */
public class Response<T> extends ResponseDetail<T> {
}
