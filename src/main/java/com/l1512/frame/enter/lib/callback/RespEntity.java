/*
 * Plain mutable holder that a parser fills one field at a time and HTTP callbacks read. Nothing is
 * checked, so result stays null and code stays 0 when they are never set.
 */
package com.l1512.frame.enter.lib.callback;

/**
 * 解析后的返回体：code、msg、按类型解析的 result，以及解析前的原文。
 */
public class RespEntity<T> {
    private int code;
    private String msg;
    private T result;
    /**
     * Keeps the raw response text alongside the parsed result, so a callback can still read or log
     * what the result came from.
     */
    private String sourceBeforeParser;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getSourceBeforeParser() {
        return sourceBeforeParser;
    }

    public void setSourceBeforeParser(String sourceBeforeParser) {
        this.sourceBeforeParser = sourceBeforeParser;
    }
}
