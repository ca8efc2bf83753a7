package org.jalnoria.android.smp;

/**
 * Codes shared with the connector. Log levels rise in severity from 1 to 5. Congestion-control
 * codes are the ASCII values of single letters.
 */
public class Const {
    // Protocol message types
    public static byte PTYPE_CMD = 1;                       // Command/control message
    public static byte PTYPE_DATA = 2;                      // Data message
    public static byte PTYPE_USER_CONTROL = 3;              // User control message
    public static byte PTYPE_PING = 4;                      // Ping request
    public static byte PTYPE_PONG = 5;                      // Pong response

    // Log levels
    public static int LOG_DEBUG = 1;                        // Debug level
    public static int LOG_INFO = 2;                         // Info level
    public static int LOG_WARN = 3;                         // Warning level
    public static int LOG_ERROR = 4;                        // Error level
    public static int LOG_FATAL = 5;                        // Fatal level

    // Congestion control algorithms
    public static int CC_RENO = 114;                        // TCP Reno (value: 'r')
    public static int CC_CUBIC = 99;                        // TCP CUBIC (value: 'c')
    public static int CC_BBR = 98;                          // BBR (value: 'b')
    /**
     * Differs from CC_BBR only by letter case: 98 is 'b', 66 is 'B'.
     */
    public static int CC_BBR2 = 66;                         // BBRv2 (value: 'B')
}
