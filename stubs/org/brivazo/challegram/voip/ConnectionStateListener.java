// Stands in for the native VoIP call engine's callback interface.
package org.brivazo.challegram.voip;

public interface ConnectionStateListener {
    void onConnectionStateChanged(VoIPInstance context, int newState);

    void onRemoteMediaStateChanged(VoIPInstance context, int audioState, int videoState);

    void onSignallingDataEmitted(byte[] data);

    void onStopped(VoIPInstance releasedContext, NetworkStats finalStats, String debugLog);
}
