package org.jalnoria.android.smp;

// Tunable HTTP behavior for the connector's HTTP layer.
public class HttpConfig {
    // VPN policy; "os" by default.
    public String vpnPolicy = "os";

    // Additional CA certificates (PEM bundle) to trust.
    public String caCerts = "";

    // SPKI SHA-256 pins to enforce. Empty = no pin.
    public String spkiPin = "";

    // Skips TLS certificate verification entirely.
    public boolean insecureSkipVerify = false;

    // DNS server(s) to query. Empty = OS defaults.
    public String dnsServers = "";

    // Per-DNS-query timeout in milliseconds.
    public int dnsTimeoutMs = 1000;

    // Milliseconds to wait for a cancelled in-flight write to drain.
    public int drainTimeoutMs = 5000;

    // Log verbosity.
    public int logLevel = 0;

    // Per-response-body byte cap.
    public int maxResponseBytes = 0;

    // Android Network handle that sockets get bound to.
    public long androidNetHandle = 0;
}
