// Stands in for the native VoIP call engine (a device): on its own thread it goes through connection states 1 to 4
// and sends its first signalling packet; the peer's answer brings it to state 5 (connected). performDestroy stops
// it and reports its traffic through onStopped.
package org.brivazo.challegram.voip;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.drinkless.tdlib.TdApi;

public final class VoIPInstance {
    private final ConnectionStateListener listener;
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "voip-stand-in");
        t.setDaemon(true);
        return t;
    });
    private long sent, received;

    VoIPInstance(TdApi.Call call, ConnectionStateListener listener) {
        this.listener = listener;
        thread.execute(() -> {
            for (int state = 1; state <= 4; state++) listener.onConnectionStateChanged(this, state);
            byte[] packet = ("init " + call.id).getBytes(StandardCharsets.UTF_8);
            sent += packet.length;
            listener.onSignallingDataEmitted(packet);
        });
    }

    public void handleIncomingSignalingData(byte[] data) {
        if (!thread.isShutdown()) thread.execute(() -> {
            received += data.length;
            listener.onConnectionStateChanged(this, 5);
        });
    }

    public void performDestroy() {
        if (thread.isShutdown()) return;
        thread.execute(() -> listener.onStopped(this, new NetworkStats(sent, received), null));
        thread.shutdown();
    }
}
