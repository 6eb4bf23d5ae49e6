package protocol;

/**
 * The server's answer to one request: a status and a text content.
 */
public final class ServerResponse {
    public final int status;
    public final String content;

    public ServerResponse(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
