// Stands in for the native VoIP call engine's traffic totals of a call.
package org.brivazo.challegram.voip;

public final class NetworkStats {
    public final long bytesSent, bytesReceived;

    public NetworkStats(long bytesSent, long bytesReceived) {
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
    }

    @Override
    public String toString() {
        return "NetworkStats{sent=" + bytesSent + ", received=" + bytesReceived + "}";
    }
}
