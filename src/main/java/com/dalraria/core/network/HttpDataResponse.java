package com.dalraria.core.network;

/**
 * @description 用于接受服务器返回的信息，并做出相应的处理
 */
public interface HttpDataResponse<T> {

    /**
     * 处理成功后的数据信息
     *
     * @param response 服务器返回的信息
     */
    void onSuccess(T response);

    /**
     * 请求出错时的处理
     *
     * @param e 错误内容
     */
    void onError(Exception e);
}
