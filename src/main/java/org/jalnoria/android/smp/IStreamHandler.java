/*
 * Gets each stream's commands and data by type and version, and its close.
 */
package org.jalnoria.android.smp;

public interface IStreamHandler {
    void onRecvCmd(long streamId, int type,int ver,byte[] data);
    void onRecvData(long streamId, int type,int ver,byte[] data);
    void onClosed(String err);
}
