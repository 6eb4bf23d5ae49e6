/*
 * Holds several unrelated roles in one class, chosen by type and served by the payload object.
 * These roles are refreshing a variant summary after an activity result, handling the server's
 * reply that carries the player id, removing a sink from a set, opening a file channel, building a
 * SetParam request and printing the payload. The second constructor prepares an empty payload,
 * which buildSetParamRequest or unregister then use. onResponse stores the player id and state on
 * the MultiplayerClient and reports to its listeners.
 */
package app.scores2;

import android.os.ParcelFileDescriptor;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import fr.selrerex.cgandroidapp.activities.CGActivityMultiRooms;

import app.gamesetup.VariantFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import json.JsonException;
import json.JsonObject;
import multiplayer.MultiplayerClient;
import multiplayer.MultiplayerListener;
import network.ResponseListener;
import app.options.model.OptionsManager;
import protocol.ServerResponse;
import streams.Sink;

/**
 * This object plays one of several roles chosen by type, and payload's runtime type must match that
 * role. onActivityResult uses a VariantFragment and onResponse uses a MultiplayerClient. unregister uses
 * a Set. openChannel uses a File for type 7 and a ParcelFileDescriptor otherwise. toString uses a JsonObject
 * for type 3 and a String for type 4. A mismatched pairing fails with ClassCastException.
 */
public final class ResultHandler implements ActivityResultCallback<ActivityResult>, ResponseListener {
    // Selects which role this instance plays; payload holds the matching object.
    public final int type;
    /**
     * Not final, because buildSetParamRequest replaces it.
     */
    public Object payload;

    public ResultHandler(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // Type 0 ignores the result. Every other type refreshes the VariantFragment's summary from
        // its variant.
        int i = this.type;
        switch (i) {
            case 0:
                switch (i) {
                    case 0:
                        return;
                    default:
                        VariantFragment variantFragment = (VariantFragment) this.payload;
                        OptionsManager optionsManager = variantFragment.variant;
                        // A null variant clears the summary text, so no stale summary stays on
                        // screen.
                        if (optionsManager != null) {
                            variantFragment.summaryText.setText(optionsManager.summary.describe());
                            return;
                        } else {
                            variantFragment.summaryText.setText("");
                            return;
                        }
                }
            default:
                switch (i) {
                    case 0:
                        return;
                    default:
                        VariantFragment variantFragment2 = (VariantFragment) this.payload;
                        OptionsManager optionsManager2 = variantFragment2.variant;
                        if (optionsManager2 != null) {
                            variantFragment2.summaryText.setText(optionsManager2.summary.describe());
                            return;
                        } else {
                            variantFragment2.summaryText.setText("");
                            return;
                        }
                }
        }
    }

    @Override
    public final void onResponse(ServerResponse response) {
        // Status 0 is success and statuses 1 to 4 are passed on as their own code. Status 999
        // passes on the server's text, and any other status is reported as unknown and drops the
        // connection.
        int status = response.status;
        if (status == 0) {
            // The content must parse as an int. If it doesn't, every listener gets code 999, the
            // socket is disconnected, and the state never becomes 2.
            try {
                ((MultiplayerClient) this.payload).player.id = Integer.parseInt(response.getContent());
            } catch (Exception e) {
                // Every listener must be a CGActivityMultiRooms, since each one is cast to that
                // class.
                Iterator it = ((MultiplayerClient) this.payload).listeners.iterator();
                while (it.hasNext()) {
                    ((CGActivityMultiRooms) ((MultiplayerListener) it.next())).finishWithError(999, "Cannot fetch player ID.");
                }
                ((MultiplayerClient) this.payload).connection.socket.disconnect();
                return;
            }
            MultiplayerClient client = (MultiplayerClient) this.payload;
            // State 2 is set after the id is stored and before the listeners refresh their rooms,
            // so refreshRooms runs with both already in place.
            client.state = 2;
            Iterator it = client.listeners.iterator();
            while (it.hasNext()) {
                ((CGActivityMultiRooms) ((MultiplayerListener) it.next())).refreshRooms();
            }
        } else if (status == 1 || status == 2 || status == 3 || status == 4) {
            Iterator it = ((MultiplayerClient) this.payload).listeners.iterator();
            while (it.hasNext()) {
                ((CGActivityMultiRooms) ((MultiplayerListener) it.next())).finishWithError(response.status, "");
            }
        } else if (status != 999) {
            // Unlike the 1-to-4 and 999 cases, an unknown status also disconnects the socket.
            Iterator it = ((MultiplayerClient) this.payload).listeners.iterator();
            while (it.hasNext()) {
                ((CGActivityMultiRooms) ((MultiplayerListener) it.next())).finishWithError(999, "Unknown return status.");
            }
            ((MultiplayerClient) this.payload).connection.socket.disconnect();
        } else {
            // Status 999 passes the response content on as the error message and keeps the
            // connection open.
            Iterator it = ((MultiplayerClient) this.payload).listeners.iterator();
            while (it.hasNext()) {
                ((CGActivityMultiRooms) ((MultiplayerListener) it.next())).finishWithError(999, response.getContent());
            }
        }
    }

    /**
     * This is synchronized on this instance. payload must be a Set, such as the one the type 6
     * constructor creates.
     */
    public final synchronized void unregister(Sink sink) {
        ((Set) this.payload).remove(sink);
    }

    /**
     * Type 7 opens the File payload directly; every other type treats the payload as a
     * ParcelFileDescriptor.
     */
    public final FileChannel openChannel() throws IOException {
        switch (this.type) {
            case 7:
                return new FileInputStream((File) this.payload).getChannel();
            default:
                // A stat size of -1 means the descriptor is not a regular file, such as a pipe or
                // socket. It is closed before the exception is thrown so that it is not left open.
                if (((ParcelFileDescriptor) this.payload).getStatSize() == -1) {
                    ((ParcelFileDescriptor) this.payload).close();
                    StringBuilder sb = new StringBuilder("Not a file: ");
                    sb.append((ParcelFileDescriptor) this.payload);
                    throw new IllegalArgumentException(sb.toString());
                }
                // AutoCloseInputStream takes over the descriptor, so closing the stream or its
                // channel also closes the descriptor.
                return new ParcelFileDescriptor.AutoCloseInputStream((ParcelFileDescriptor) this.payload).getChannel();
        }
    }

    /**
     * This replaces payload with a new request and discards any earlier object. put takes the value
     * first and the key second. The result is
     * {"type":"Request","action":"SetParam","data":{"param":param,"value":value}}.
     */
    public final void buildSetParamRequest(String param, String value) {
        // Assigned before the try, so even if a put fails, the payload is a JsonObject holding
        // whatever was added.
        this.payload = new JsonObject();
        try {
            JsonObject data = new JsonObject();
            // With param "level" and value "3", data becomes {"param":"level","value":"3"}.
            data.put(param, "param");
            data.put(value, "value");
            ((JsonObject) this.payload).put("Request", "type");
            ((JsonObject) this.payload).put("SetParam", "action");
            ((JsonObject) this.payload).put(data, "data");
        } catch (JsonException e) {
            // A failed put is only printed, and the method returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        // Type 4 wraps the string payload in angle brackets, e.g. "abc" gives "<abc>". Other types
        // use Object.toString.
        switch (this.type) {
            case 3:
                return ((JsonObject) this.payload).toString();
            case 4:
                StringBuilder sb = new StringBuilder("<");
                sb.append((String) this.payload);
                sb.append(">");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Type 6 gets an empty insertion-ordered set, and every other type starts with an empty
     * JsonObject for buildSetParamRequest or toString.
     */
    public ResultHandler(int type) {
        this.type = type;
        if (type != 6) {
            this.payload = new JsonObject();
        } else {
            this.payload = new LinkedHashSet<>();
        }
    }
}
