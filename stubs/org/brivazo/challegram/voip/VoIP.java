// Stands in for the native VoIP call engine's entry point: starts a plain stand-in of the engine (VoIPInstance)
// for a call that TDLib reports ready.
package org.brivazo.challegram.voip;

import org.drinkless.tdlib.TdApi;

public final class VoIP {
    public static VoIPInstance instantiateAndConnect(TdApi.Call call, TdApi.CallStateReady state,
                                                     ConnectionStateListener listener, boolean forceTcp, String proxy,
                                                     int networkType, boolean audioGainControlEnabled,
                                                     int echoCancellationStrength, boolean noiseSuppressorEnabled) {
        return new VoIPInstance(call, listener);
    }
}
