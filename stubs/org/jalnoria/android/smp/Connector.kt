// Stand-in (stubs/) for the native QUIC signalling connector: it cannot run on a plain JVM, so it reports
// itself unavailable and signalling uses the WebSocket transport.
package org.jalnoria.android.smp

class Connector {
    val isAvailable: Boolean = false
}
