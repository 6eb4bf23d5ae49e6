package game2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.bridge.JallalorGame;
import app.bridge.GameFactory;
import events.SessionEventListener;
import game.Action;
import game.GameLog;
import game.Player;
import game.PlayerType;
import game.Round;
import game.Seat;
import game.State;

import json.JsonFormatException;
import json.JsonMap;

import messaging.MessageListener;

import network.ConnectionListener;
import network.MultiManager;
import network.Room;

import errors.IllegalMoveException;

import app.scores2.ResultHandler;

import storage.Reader;
import storage.Writer;

import util.StringUtils;

/**
 * This {@link GameAction} has been developed for online game.
 * <p>
 * When the room's master chooses an action, he executes the action locally and sends it to others.
 * <p>
 * A slave chooses an action, sends it to the master, but doesn't execute it locally.
 * When a slave receive an online action, he executes it locally.
 */
public final class MultiplayerController extends GameAction implements MessageListener, SessionEventListener {
    public final MultiManager manager;
    public final Room room;
    public final ArrayList<JsonMap> pendingActions;
    public boolean executing = false;
    // Liste des players pour les demandes de récupération d'état de game à envoyer.
    public final HashSet<Integer> requestedPlayers;

    /**
     * Registers as a game observer, then pushes every current game parameter to the room as a
     * set-param request.
     */
    public MultiplayerController(MultiManager manager, JallalorGame context, Room room) {
        super(context);

        if (manager == null || room == null)
            throw new RuntimeException("MultiManager and Room can't be null");

        pendingActions = new ArrayList<>();
        this.manager = manager;
        this.room = room;
        requestedPlayers = new HashSet<>();

        // Register this as an observer of the game.
        context.observers.add(this);

        // Envoie chaque paramètre de la partie au manager
        for (String key : context.params.keySet()) {
            String value = context.getParam(key, "");
            ResultHandler request = new ResultHandler(3);
            request.buildSetParamRequest(key, value);
            manager.client.send(request, null);
        }
    }

    @Override
    public void onMessage(ResultHandler result) {
        boolean isStateRequest = false;
        boolean isAction = false;
        try {
            // A parse failure is swallowed and leaves isAction false, so the message is simply not
            // treated as an action.
            isAction = ((JsonMap) result.payload).get("command").equals("Action");
        } catch (JsonFormatException je) {}
        if (isAction) {
            // A slave becomes ready again once the host's copy of an action arrives.
            context.ready = true;
            String data = "";
            try {
                data = ((JsonMap) result.payload).get("data").toString();
            } catch (JsonFormatException je) {}

            try {
                // le result contient un json nommé data.
                // Il faut l'extraire et le donner au controller pour qu'il l'execute
                JsonMap actionJson = new JsonMap(data);
                // Actions are queued rather than run here. executePendingActions runs them one at
                // a time in arrival order.
                pendingActions.add(actionJson);
                executePendingActions();
            } catch (JsonFormatException ex) {
                ex.printStackTrace();
            }
        }

        // On vérifie si un requête a été reçu et on enregistre alors l'id du joueur dont on
        // souhaite recupérer l'état de la partie dans une liste.
        try {
            isStateRequest = ((JsonMap) result.payload).get("command").equals("RequestGameState");
        } catch (JsonFormatException je) {}
        // Only the host answers state requests.
        if (isStateRequest && isHost()) {
            // If the data can't be read, -1 is recorded as the requesting player.
            int playerId = -1;
            try {
                playerId = ((JsonMap) result.payload).getInt("data");
            } catch (JsonFormatException je) {}
            // A set, so repeated requests from one player get a single reply.
            requestedPlayers.add(playerId);
            // On envoie l'état actuel si aucune action n'est en cours.
            sendRequestedStates();
        }
    }

    @Override
    public int getPendingCount() {
        return pendingActions.size();
    }

    @Override
    public boolean tryExecute(Action action) {
        // A non-host returns false without sending. Remote play only goes through execute.
        if (isHost()) {
            return execute(action);
        }
        return false;
    }

    @Override
    public boolean execute(Action action) {
        if (action == null) {
            throw new NullPointerException("Specified action can't be null");
        }
        if (isHost()) {
            // Execute action locally, and then send it to the other peer.
            if (context.getActiveRound() != null && context.getActiveRound().state != null) {
                boolean playAction = context.getActiveRound().state.playAction(action);
                if (playAction) {
                    // Only actions accepted locally are broadcast, so peers never receive a
                    // refused move.
                    manager.sendAction(action);
                }
                return playAction;
            }
        } else {
            // Send the action without executing it locally.
            manager.sendAction(action);
            // Stays not ready until the host's echo of the action arrives in onMessage.
            context.ready = false;
            // Returns true as soon as the action is sent, because the host decides acceptance.
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        context.beginUpdate();
    }

    @Override
    public void resume() {
        context.play();
    }

    @Override
    public void cancel() {
        // Disconnects first, then stops observing the game.
        manager.disconnect();
        context.observers.remove(this);
    }

    @Override
    public String getRoomId() {
        return room.uuid;
    }

    @Override
    public String getRoomName() {
        return room.roomName;
    }

    @Override
    public void setAfk(Seat seat, boolean afk) {
        boolean previous = seat.player.afk;
        // On ne peut changer le state d'un joueur que si il s'agit de l'hote ou d'un humain
        if ((isHost() || seat.player.getEffectiveType() == PlayerType.HUMAN) && previous != afk) {
            seat.player.afk = afk;

            // Notify observers.
            for (SessionEventListener observer : context.observers) {
                observer.onAfkChanged(seat, afk);
            }

            // Remote
            if (manager.canSend() || manager.currentRoom == null) {
                ResultHandler request = new ResultHandler(3);
                int playerId = seat.player.id;
                JsonMap payload = new JsonMap();
                request.payload = payload;
                try {
                    payload.put("Request", "type");
                    ((JsonMap) request.payload).put("AFK", "action");
                    JsonMap data = new JsonMap();
                    data.put(playerId, "playerId");
                    // The flag travels as the text "1" or "0".
                    data.put(afk ? "1" : "0", "value");
                    ((JsonMap) request.payload).put(data, "data");
                } catch (JsonFormatException ex) {
                    ex.printStackTrace();
                }
                manager.client.send(request, null);
            }
        }
    }

    @Override
    public void onAfkChanged(Seat seat, boolean afk) {
        // Do nothing.
    }

    @Override
    public void onActionStarted(Action action) {
        // Do nothing.
    }

    /**
     * Runs at most one queued action per call. onStateEntered calls it again to advance the queue.
     */
    public void executePendingActions() {
        GameLog.logDebug("actions", "executePendingActions " + pendingActions.size());
        final State state = context.getActiveRound() != null ? context.getActiveRound().state : null;
        // Nothing plays before a round begins, and the running action must finish before the next
        // one starts.
        if (state == null || state.hasChosenAction()) {
            // Si une action est déjà en cours d'execution, on n'execute pas la suivante
            GameLog.logVerbose("abort because an action is already running");
            return;
        }

        if (pendingActions.isEmpty()) {
            GameLog.logVerbose("no pending action");
            return; // No pending action to execute.
        }

        // If we are already executing pending action, try next time.
        if (executing) {
            GameLog.logVerbose("abort, already executing pending action");
            return;
        }

        boolean executed = true;
        executing = true;
        final GameFactory factory = manager.factory;
        // Execute action.
        JsonMap action = pendingActions.get(0);
        Reader reader = new Reader(context, factory, action);
        // The name is normalized before the factory looks it up.
        String name = StringUtils.asString(reader.get("name"));
        Action localAction = factory.createAction(name, state);
        reader.readInto(localAction);
        try {
            if (isHost()) {
                // The host goes through execute, so the action is also broadcast to peers.
                executed = this.execute(localAction);
            } else {
                // On execute localement chaque action que l'on recois.
                // On n'envoie rien sur le réseau
                executed = state.playAction(localAction);
            }
        } catch (IllegalMoveException e) {
            // On a slave an illegal move means its state no longer matches the host's. Log the
            // action and the legal ones, report the connection lost, then disconnect. On the host
            // the exception is only swallowed.
            if (!isHost()) {
                Writer writer = new Writer();
                localAction.writeTo(writer);

                GameLog.logWarn("Slave désynchronisé action not allowed : " + writer.root.toString());
                GameLog.logWarn("Possible actions :");
                for (Action a : state.getActions()) {
                    writer = new Writer();
                    a.writeTo(writer);
                    GameLog.logWarn("  - " + writer.root.toString());
                }
                GameLog.logWarn("");

                // Notify the listeners and disconnect.
                for (ConnectionListener listener : manager.listeners) {
                    listener.onConnectionLost();
                }
                manager.disconnect();
            }
        }

        // The action is removed once executed, or when it has been refused.
        if (executed) {
            pendingActions.remove(0);
        }
        GameLog.logVerbose("end of executePendingActions");
        executing = false;
    }

    /**
     * Methode qui permet de vérifier si on est le host de la room
     *
     * @return {@code true} si le joueur local est le maitre de la room
     */
    public boolean isHost() {
        Player localPlayer = room.getLocalPlayer();
        if (localPlayer == null) {
            return false;
        }
        // Without a local player this side is never the host.
        return room.masterId == localPlayer.id;
    }

    @Override
    public void onActiveSeatChanged(Seat seat) {
        // Do nothing.
    }

    @Override
    public void onRoundStarted(Round round) {
        // Do nothing.
    }

    @Override
    public void onStateEntered(State state, List actions) {
        // Each finished batch gives the queue another chance to advance.
        executePendingActions();
    }

    @Override
    public void onParamChanged(String key, String value) {
        // si on update une valeur, alors on l'envoie uniquement si on est le host
        if (isHost()) {
            ResultHandler request = new ResultHandler(3);
            request.buildSetParamRequest(key, value);
            manager.client.send(request, null);
        }
    }

    @Override
    public void onStateChanged(State previous, State next) {
        // On vérifie si la partie est terminé
        if(context.isGameOver() == true)
        {
            // On signale la fin de la partie
            final ResultHandler request = new ResultHandler(3);
            JsonMap payload = new JsonMap();
            request.payload = payload;
            try {
                payload.put("Request", "type");
                ((JsonMap) request.payload).put("End", "action");
            } catch (JsonFormatException ex) {
                ex.printStackTrace();
            }
            manager.client.send(request, null);
        }

        // On envoie l'état actuel au joueur qui nous l'ont demandé.
        sendRequestedStates();
    }

    public void sendRequestedStates() {
        // On ne procède à l'envoie des états au joueurs demandeur que si on a des
        // requêtes en cours de traitement et qu'aucune action n'est en cours.
        if (requestedPlayers.size() <= 0 || (context.getActiveRound() != null && context.getActiveRound().state != null && context.getActiveRound().state.hasChosenAction())) {
            return;
        }

        // Writing the game state to other players to synchronize.
        Writer writer = new Writer();
        context.writeTo(writer);

        // Players skipped here are still cleared afterwards along with those served.
        for (int i : requestedPlayers) {
            // Seul le maitre peut envoyer l'état de la partie
            if (!manager.canSend() || manager.currentRoom == null || manager.currentRoom.masterId != manager.localPlayer.id) {
                continue;
            }

            final ResultHandler request = new ResultHandler(3);
            JsonMap gameState = writer.root;
            request.payload = new JsonMap();
            JsonMap data = new JsonMap();
            try {
                ((JsonMap) request.payload).put("Request", "type");
                ((JsonMap) request.payload).put("GameState", "action");
                data.put(i, "player");
                data.put(gameState, "gamestate");
                ((JsonMap) request.payload).put(data, "data");
            } catch (JsonFormatException ex) {
                ex.printStackTrace();
            }
            manager.client.send(request, null);
        }

        // On remet à 0 le tableau des joueurs qui ont demandé leur état de jeu
        requestedPlayers.clear();
    }
}
