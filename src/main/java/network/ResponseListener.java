package network;

import protocol.ServerResponse;

/**
 * Receives the server's answer to one request.
 */
public interface ResponseListener {
    void onResponse(ServerResponse response);
}
