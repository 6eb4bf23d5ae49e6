package requests;

import android.text.Html;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ResultListener;
import network.ResponseListener;
import online.MultiplayerSession;
import protocol.ServerResponse;
import rooms.RoomsCallback;

/**
 * Answers of requests, in one of several roles chosen by type: 5 shows a text (the news) as HTML
 * in the TextView extra; 8 hands the rooms of a Rooms answer to the RoomsCallback extra; 10 enters
 * the room of a JoinRoom or CreateRoom answer, then hands the result on.
 */
public final class RequestCallback implements ResponseListener, ResultListener {
    public final Object target;
    public final int type;
    public final Object extra;

    public RequestCallback(Object target, int type, Object extra) {
        this.target = target;
        this.type = type;
        this.extra = extra;
    }

    @Override
    public void onResult(String text) {
        ((TextView) extra).setText(Html.fromHtml(text));
    }

    @Override
    public void onResponse(ServerResponse response) {
        MultiplayerSession session = (MultiplayerSession) target;
        RoomsCallback callback = (RoomsCallback) extra;
        switch (type) {
            case 8:
                ArrayList rooms = new ArrayList();
                boolean loaded = response.status == 0;
                try {
                    JSONArray list = loaded ? new JSONArray(response.getContent()) : new JSONArray();
                    for (int i = 0; i < list.length(); i++) {
                        multiplayer.RoomInfo room = new multiplayer.RoomInfo();
                        room.readFrom(list.getJSONObject(i), session.factory);
                        rooms.add(room);
                    }
                } catch (JSONException e) {
                    loaded = false;
                }
                callback.onRoomsLoaded(rooms, loaded);
                break;
            case 10:
                session.joining = false;
                int result = response.status;
                if (result == 1) {
                    try {
                        session.enterRoom(new JSONObject(response.getContent()));
                    } catch (JSONException e) {
                        result = 0;
                    }
                } else if (result == -1) {
                    // The connection ended before the answer.
                    result = 5;
                }
                callback.onJoinResult(result);
                break;
            default:
                onResult(response.getContent());
                break;
        }
    }
}
