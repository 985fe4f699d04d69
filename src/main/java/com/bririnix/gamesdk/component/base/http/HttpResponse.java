/*
 * Plain mutable result of one request. isSucceed checks it and
 * BaseResponseHelper.handleHttpResponse reads it, using mBody only on a 2xx status and otherwise
 * reporting mCode and mError.
 */
package com.bririnix.gamesdk.component.base.http;

/**
 * Result of one HttpUtil request: the HTTP status, the body of a 2xx answer, or the error text.
 */
public class HttpResponse {
    /** HTTP 状态码，-1 表示没有读到响应 */
    public int mCode;
    /** 2xx 时的响应内容 */
    public String mBody;
    /** 错误信息（异常信息或服务器的 error 头） */
    public String mError;

    /**
     * A response with no answer read yet: mCode -1, no body, no error.
     */
    public static HttpResponse getDefaultResponse() {
        HttpResponse response = new HttpResponse();
        // Starting at -1 instead of 0 keeps an unanswered request outside the 2xx range;
        // BaseResponseHelper passes the -1 on as the failure code.
        response.mCode = -1;
        return response;
    }

    /**
     * True for any HTTP 2xx status.
     */
    public boolean isSucceed() {
        // Example: 204 succeeds, while 304 and -1 do not.
        return mCode >= 200 && mCode < 300;
    }

    @Override
    public String toString() {
        return new StringBuilder("\nHttpResponse : ")
                .append("\ncode = ").append(mCode)
                .append("\nbody = ").append(mBody == null ? " " : mBody)
                .append("\nerror = ").append(mError == null ? " " : mError)
                .toString();
    }
}
