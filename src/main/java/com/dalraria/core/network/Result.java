/*
 * Generic server reply shape: a status code, an error text and a typed payload.
 */
package com.dalraria.core.network;

/**
 * @description 服务器通用返回
 */
public class Result<T> {

    private int code;
    private String error;
    private T data;
}
