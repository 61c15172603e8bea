/*
 * A generic envelope for replies shaped {"status":{"code","text"},"custom":...}. It has only
 * getters and no setters.
 */
package com.quaralia.core.rxjava.bean;

/**
 * Envelope of every REST reply: {"status": {"code": ..., "text": ...}, "custom": {...}}.
 */
public class BaseData<T> {

    private StatusBean status;
    private T custom;

    public StatusBean getStatus() {
        return status;
    }

    public T getCustom() {
        return custom;
    }

    public static class StatusBean {

        private int code;
        private String text;

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }
}
