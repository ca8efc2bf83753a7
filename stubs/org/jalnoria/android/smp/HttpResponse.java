// Stand-in for the native connector's HTTP response type (library not served here): nothing in the
// tree reads a response's members, so it carries none.
package org.jalnoria.android.smp;

/** A response delivered to {@link HttpCallback#onResponse}. */
public class HttpResponse {
}
