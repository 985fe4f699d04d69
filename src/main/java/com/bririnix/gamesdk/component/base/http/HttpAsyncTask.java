/*
 * Runs one HttpRequest off the main thread through HttpUtil.request, repeating it after failures
 * with a pause that grows linearly. It must be started with asyncExecute from the main thread,
 * which sets the flag that onPreExecute checks. As a result, calling plain execute() or
 * executeOnExecutor() fails before any request is made.
 */
package com.bririnix.gamesdk.component.base.http;

import android.os.AsyncTask;
import android.os.Looper;

import com.bririnix.gamesdk.component.base.utils.LogUtil;

public class HttpAsyncTask extends AsyncTask<HttpRequest, Void, HttpResponse> {
    /** 重试次数 */
    private int mMaxRetry;
    /**
     * Counts every attempt, including the first, so the default maxRetry of 1 means one try with
     * no retry.
     */
    private int mCurrentRequestCount;
    /** 重试时间间隔毫秒 */
    private long mRetryInterval;
    private boolean mAsyncExecute = false;

    public HttpAsyncTask() {
        this(1);
    }

    public HttpAsyncTask(int maxRetry) {
        this(maxRetry, 1);
    }

    /**
     * @param retryInterval 秒
     */
    public HttpAsyncTask(int maxRetry, long retryInterval) {
        mMaxRetry = maxRetry;
        // Converts seconds to milliseconds; the default of 1 gives 1000 ms.
        mRetryInterval = retryInterval * 1000;
    }

    public HttpAsyncTask asyncExecute(HttpRequest request) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Calling asyncExecute() must from your main thread");
        }
        mAsyncExecute = true;
        // Reset so the attempt count for this run starts from zero.
        mCurrentRequestCount = 0;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);

        return this;
    }

    @Override
    protected HttpResponse doInBackground(HttpRequest... requests) {
        HttpResponse response;
        HttpRequest request;

        do {
            request = requests[0];
            mCurrentRequestCount++;

            response = HttpUtil.request(request);
            if (response.isSucceed()) {
                LogUtil.debug_d(request.toString() + response.toString());
            } else {
                LogUtil.debug_d("\n请求失败，准备重试：" + mCurrentRequestCount + "\n" + request.toString() + response.toString());
                try {
                    // The delay grows with the attempt count: with a 2-second interval, the wait
                    // is 2000 ms after the first failure and 4000 ms after the second.
                    Thread.sleep(mRetryInterval * mCurrentRequestCount);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Cancelled: keep the interrupt and make no further attempt.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        } while (!response.isSucceed() && mCurrentRequestCount < mMaxRetry);

        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (!mAsyncExecute) {
            throw new RuntimeException("please use asyncExecute() instead of execute() or executeOnExecutor");
        }
    }
}
