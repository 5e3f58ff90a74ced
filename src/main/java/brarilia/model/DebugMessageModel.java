/*
 * Writes one debug log line per finished request, pairing the callback's URL with its status code.
 */
package brarilia.model;

import android.util.Log;

import foundation.network.wrapper.NetworkCallback;

/**
 * Debug environment only: logs each request as its answer arrives.
 */
public class DebugMessageModel {

    public static void finishSendingMessage(NetworkCallback callback) {
        Log.d("DebugMessageModel", callback.getUrl() + " -> " + callback.getStatus().getCode());
    }
}
