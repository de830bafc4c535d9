package com.tormemex.sharepower.web;

/**
 * Receives the result of a WebRequestUtil request on the main thread.
 */
public interface ResultCallback<T> {
    void getResult(T data);
}
