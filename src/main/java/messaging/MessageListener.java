package messaging;

import app.scores2.ResultHandler;

/**
 * Receives the server's pushed messages; the payload of the handler is a json.JsonMap.
 */
public interface MessageListener {
    void onMessage(ResultHandler result);
}
