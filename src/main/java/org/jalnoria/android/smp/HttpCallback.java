/*
 * Reports an HTTP call's outcome as either a response or an error.
 */
package org.jalnoria.android.smp;

public interface HttpCallback {
    public void onResponse(HttpResponse rsp);

    public void onError(int status, String reason, String body);
}
