package com.zallavia.makephoto.model;

/**
 * The server's answer: code 1 is success, msg tells why not; the ID-photo service puts its payload
 * in result.
 */
public class ResponseData<T> {
    private int code;
    private String msg;
    private T data;
    private T result;

    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public T getResult() {
        return result;
    }
}
