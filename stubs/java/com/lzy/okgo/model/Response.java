// Stand-in for OkGo's result (com.lzy.okgo.model.Response): the body, or the exception on error.
package com.lzy.okgo.model;

public class Response<T> {
    private T body;
    private Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
