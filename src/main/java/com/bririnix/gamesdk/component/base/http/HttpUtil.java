/*
 * Performs blocking HTTP calls with HttpURLConnection and turns the results into HttpResponse
 * objects. request dispatches on the request's method string to get, post or postJson. Each of
 * these opens a connection with a 30-second connect timeout and a 60-second read timeout, copies
 * the headers and sends the request. transformResponse then stores the status code and either the
 * body, read as UTF-8, or the server's "error" header. Exceptions are not thrown to callers: their
 * message goes into mError of the returned response, and any opened connection is disconnected in
 * finally.
 */
package com.bririnix.gamesdk.component.base.http;

import android.text.TextUtils;

import com.bririnix.gamesdk.component.base.utils.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

    private static final String CHARSET_NAME = "UTF-8";
    private static final int TIMEOUT_CONNECTION = 30000;
    private static final int TIMEOUT_READ = 60000;
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    public static String builderRequestUrl(String url, HashMap<String, String> params) {
        if (params == null) {
            return url;
        }

        if (url.contains("?")) {
            if (url.endsWith("?")) {
                url += generateAnd(params);
            } else {
                url += "&" + generateAnd(params);
            }
        } else {
            url += "?" + generateAnd(params);
        }
        return url;
    }

    /**
     * Joins entries as key=value separated by "&", in HashMap iteration order rather than
     * insertion order. Values are URL-encoded as UTF-8 (a space becomes "+"), while keys are
     * written as given. Null or empty values become empty strings, so {k=null} yields "k=".
     */
    public static String generateAnd(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        String value;
        int index = 0;
        for (String key : params.keySet()) {
            if (index > 0) {
                builder.append("&");
            }
            value = params.get(key);
            try {
                if (TextUtils.isEmpty(value)) {
                    value = "";
                } else {
                    value = URLEncoder.encode(value, CHARSET_NAME.toLowerCase());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.append(String.format("%s=%s", key, value));
            index++;
        }

        return builder.toString();
    }

    private static HttpResponse get(HttpRequest request) {
        final HttpResponse response = HttpResponse.getDefaultResponse();
        URL url;
        HttpURLConnection connection = null;
        // For GET, parameters go into the query string and no body is written.
        String urlResult = builderRequestUrl(request.getUrl(), request.getParams());

        try {
            url = new URL(urlResult);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setRequestMethod(METHOD_GET);
            connection.setReadTimeout(TIMEOUT_READ);
            connection.setConnectTimeout(TIMEOUT_CONNECTION);
            if (request.getHeader() != null) {
                for (Map.Entry<String, String> entry : request.getHeader().entrySet()) {
                    // Header keys and values are trimmed; a null header map is skipped entirely.
                    connection.setRequestProperty(entry.getKey().trim(), entry.getValue().trim());
                }
            }
            connection.connect();

            transformResponse(response, connection);
        } catch (Exception e) {
            e.printStackTrace();
            response.mError = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    private static HttpResponse post(HttpRequest request) {
        final HttpResponse response = HttpResponse.getDefaultResponse();
        URL url;
        HttpURLConnection connection = null;

        try {
            url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_CONNECTION);
            connection.setReadTimeout(TIMEOUT_READ);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(METHOD_POST);
            connection.setInstanceFollowRedirects(true);
            if (request.getHeader() != null) {
                for (Map.Entry<String, String> entry : request.getHeader().entrySet()) {
                    connection.setRequestProperty(entry.getKey().trim(), entry.getValue().trim());
                }
            }
            // All request properties and settings must be applied before connect(), because
            // HttpURLConnection rejects changes once connected.
            connection.connect();

            // Form parameters are written as the body, encoded the same way as a GET query string.
            writeStream(connection.getOutputStream(), generateAnd(request.getParams()));

            transformResponse(response, connection);
        } catch (Exception e) {
            e.printStackTrace();
            response.mError = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    private static HttpResponse postJson(HttpRequest request) {
        final HttpResponse response = HttpResponse.getDefaultResponse();
        URL url;
        HttpURLConnection connection = null;

        try {
            url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_CONNECTION);
            connection.setReadTimeout(TIMEOUT_READ);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(METHOD_POST);
            connection.setInstanceFollowRedirects(true);
            if (request.getHeader() != null) {
                for (Map.Entry<String, String> entry : request.getHeader().entrySet()) {
                    connection.setRequestProperty(entry.getKey().trim(), entry.getValue().trim());
                }
            }
            connection.connect();

            // The body is the raw "JSON" param string; its Content-Type comes from the header that
            // HttpRequest.requestPostJson adds.
            writeStream(connection.getOutputStream(), request.getJsonParams());

            transformResponse(response, connection);
        } catch (Exception e) {
            e.printStackTrace();
            response.mError = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * Copies the stream in 1 KB chunks until end of stream, decodes the bytes as UTF-8, and closes
     * both streams even when reading fails.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            return outputStream.toString(CHARSET_NAME);
        } finally {
            IOUtil.closeIO(outputStream, inputStream);
        }
    }

    public static HttpResponse request(HttpRequest request) {
        HttpResponse httpResponse;
        switch (request.getMethod()) {
            case HttpRequest.Method.GET:
                httpResponse = get(request);
                break;
            case HttpRequest.Method.POST:
                httpResponse = post(request);
                break;
            case HttpRequest.Method.POST_JSON:
                httpResponse = postJson(request);
                break;
            default:
                httpResponse = HttpResponse.getDefaultResponse();
                // -1 marks a method name that matches none of HttpRequest.Method's three
                // constants; no connection is opened in this case.
                httpResponse.mCode = -1;
                httpResponse.mError = "内部请求方式不正确：" + request.getMethod();
                break;
        }
        return httpResponse;
    }

    private static void transformResponse(final HttpResponse response, HttpURLConnection connection) throws IOException {
        // The response body is read only when isSucceed accepts this status code.
        response.mCode = connection.getResponseCode();

        if (response.isSucceed()) {
            response.mBody = readStream(connection.getInputStream());
        } else {
            // On a non-success status the body is not read; the error text comes from the "error"
            // response header, which is null if the header is absent.
            response.mError = connection.getHeaderField("error");
        }
    }

    /**
     * Writes the string's bytes in the platform default charset (UTF-8 on Android), then flushes
     * and closes both the wrapper and the connection's output stream. The string must be non-null,
     * since getBytes is called on it directly.
     */
    private static void writeStream(OutputStream outputStream, String urlParameters) throws IOException {
        DataOutputStream writer = null;
        try {
            writer = new DataOutputStream(outputStream);
            writer.write(urlParameters.getBytes());
            writer.flush();
        } finally {
            IOUtil.closeIO(writer, outputStream);
        }
    }
}
