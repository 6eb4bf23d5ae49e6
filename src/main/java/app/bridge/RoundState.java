/*
 * One round of Jallalor: trump, tricks, announced melds, the seats in play and the current state,
 * saved to and restored from a keyed store. readFrom rebuilds the fields from the keys writeTo
 * emits, resolving seats by id and cards by id, then by name, and at the end recreates the state
 * object by name through GameFactory.createState. Announces are kept twice, as a flat list and per
 * seat, and addAnnounces is the path that keeps both in step.
 */
package app.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import cards.Card;
import cards.RankedCard;
import cards.Suit;
import game.Game;
import game.Round;
import game.Seat;
import game.State;
import meld.JallalorMeld;
import meld.Meld;
import storage.Reader;
import storage.Writer;
import states.InitialState;
import util.StringUtils;

public final class RoundState extends Round {
    /**
     * Stored tricks; lastTrick treats the final entry as the most recent.
     */
    public final ArrayList<Trick> tricks = new ArrayList<>();
    /**
     * Every announced meld across all seats, in the order added.
     */
    public final ArrayList announces = new ArrayList();
    /**
     * Maps a seat to its list of announced melds; a seat appears only after addAnnounces has been
     * called for it.
     */
    public final HashMap announcesByPlayer = new HashMap();
    public Suit trumpColor;
    public RankedCard trumpCard;
    public PlayerSeat goingPlayer;
    public Trick currentTrick;
    public PlayerSeat jallalorRePlayer;
    public JallalorMeld jallalorRe;

    public RoundState(Game game, PlayerSeat startPlayer, Round previousRound) {
        super(game, startPlayer, previousRound);
    }

    @Override
    public final boolean readFrom(Reader serializer, GameFactory factory, Game game) {
        this.trumpColor = null;
        // Optional fields are reset to null first, so a key that writeTo skipped because the value
        // was null restores as null.
        if (serializer.has("trumpColor")) {
            this.trumpColor = Suit.valueOf((String) serializer.get("trumpColor"));
        }
        this.trumpCard = null;
        if (serializer.has("trumpCard")) {
            int cardId = (Integer) serializer.getChild("trumpCard").get("id");
            String str = (String) serializer.getChild("trumpCard").get("v");
            String cardText = StringUtils.asString(serializer.getChild("trumpCard").get("v"));
            // The card is looked up by its id, then by its stored text, and loading fails if
            // neither finds it.
            Card card = getTable().findCard(cardId);
            if (card == null) {
                card = getTable().findCardByName(str);
            }
            if (card == null) {
                throw new RuntimeException("Card not found " + cardText);
            }
            this.trumpCard = (RankedCard) card;
        }
        this.goingPlayer = null;
        if (serializer.has("going")) {
            this.goingPlayer = (PlayerSeat) getTable().getPlayerById((Integer) serializer.get("going"));
        }
        // Cleared before reading, so loading into an existing round replaces its tricks instead of
        // appending to them.
        this.tricks.clear();
        for (Reader trickReader : (Iterable<Reader>) serializer.getChildren("tricks")) {
            this.tricks.add(Trick.parse(this, trickReader, factory, game));
        }
        if (serializer.has("trick")) {
            this.currentTrick = Trick.parse(this, serializer.getChild("trick"), factory, game);
        }
        this.jallalorRePlayer = null;
        if (serializer.has("playerJallalorRe")) {
            this.jallalorRePlayer = (PlayerSeat) getTable().getPlayerById((Integer) serializer.get("playerJallalorRe"));
        }
        if (serializer.has("jallalorRe")) {
            this.jallalorRe = (JallalorMeld) com.bumptech.glide.AppHelpers.readMeld(this, serializer.getChild("jallalorRe"));
        }
        this.announces.clear();
        this.announcesByPlayer.clear();
        Reader announcesReader = serializer.getChild("announces");
        // Seats 0 through 3 are read by id, which expects the announces entry to hold a key for
        // every position, as AnnouncesSerializer writes even for seats with no announces.
        for (int i = 0; i <= 3; i++) {
            PlayerSeat playerSeat = (PlayerSeat) getTable().getPlayerById(i);
            ArrayList seatAnnounces = new ArrayList();
            for (Reader announceReader : (Iterable<Reader>) announcesReader.getChild(String.valueOf(i)).getChildren("")) {
                seatAnnounces.add(com.bumptech.glide.AppHelpers.readMeld(this, announceReader));
            }
            addAnnounces(playerSeat, seatAnnounces);
        }
        this.currentPlayer = null;
        Object currentPlayerValue = serializer.get("currentPlayer");
        if (currentPlayerValue == null) {
            currentPlayerValue = serializer.get("currentPlayer");
        }
        // writeTo stores an empty string when there is no current player; that fails this check
        // and leaves the field null.
        if (currentPlayerValue instanceof Integer) {
            this.currentPlayer = getTable().getPlayerById((Integer) currentPlayerValue);
        }
        // writeTo stores "" when there is no start player; only an Integer replaces the seat.
        if (serializer.get("dealer") instanceof Integer) {
            this.startPlayer = getTable().getPlayerById((Integer) serializer.get("dealer"));
        }
        // The saved state is rebuilt from its name alone, then its own fields are read from the
        // same currentState entry.
        String stateName = StringUtils.asString(serializer.getChild("currentState").get("name"));
        State newState = GameFactory.createState(stateName, this);
        this.state = newState;
        if (newState == null) {
            throw new RuntimeException("State " + stateName + " cannot be unserialized");
        }
        serializer.readInto(newState, "currentState");
        serializer.readInto(this.score, "scorer");
        return true;
    }

    @Override
    public final void writeTo(Writer serializer) {
        // Seats are written as their position numbers and readFrom resolves them through
        // getPlayerById, so ids and positions must coincide.
        serializer.key = "currentState";
        serializer.write(this.state);
        serializer.key = "currentPlayer";
        Seat playerSeat = this.currentPlayer;
        serializer.write(playerSeat != null ? Integer.valueOf(playerSeat.position) : "");
        serializer.key = "scorer";
        serializer.write(this.score);
        serializer.key = "dealer";
        Seat seat = this.startPlayer;
        serializer.write(seat != null ? Integer.valueOf(seat.position) : "");
        Suit suit = this.trumpColor;
        // Null optional values are left out rather than written.
        if (suit != null) {
            serializer.key = "trumpColor";
            serializer.write(suit);
        }
        RankedCard card = this.trumpCard;
        if (card != null) {
            serializer.key = "trumpCard";
            serializer.write(card);
        }
        if (this.goingPlayer != null) {
            serializer.key = "going";
            serializer.write(this.goingPlayer.position);
        }
        serializer.key = "tricks";
        serializer.write(this.tricks);
        Seat jallalorSeat = this.jallalorRePlayer;
        if (jallalorSeat != null) {
            serializer.key = "playerJallalorRe";
            serializer.write(jallalorSeat.position);
        }
        JallalorMeld jallalorMeld = this.jallalorRe;
        if (jallalorMeld != null) {
            serializer.key = "jallalorRe";
            serializer.write(jallalorMeld);
        }
        serializer.key = "announces";
        // Announces go through a helper that writes one list per seat.
        serializer.write(new AnnouncesSerializer(this));
        Trick trick = this.currentTrick;
        if (trick != null) {
            serializer.key = "trick";
            serializer.write(trick);
        }
    }

    @Override
    public final RoundState nextRound() {
        // The next round starts one seat further round the table and keeps this round as its
        // previous one.
        return new RoundState(this.game, (PlayerSeat) getTable().nextPlayer(this.startPlayer), this);
    }

    /**
     * Appends to the flat list and to the seat's list, creating that list on first use; duplicates
     * are kept in both.
     */
    public final void addAnnounces(PlayerSeat seat, ArrayList melds) {
        this.announces.addAll(melds);
        HashMap hashMap = this.announcesByPlayer;
        List list = (List) hashMap.get(seat);
        if (list == null) {
            list = new ArrayList();
            hashMap.put(seat, list);
        }
        list.addAll(melds);
    }

    /**
     * An unknown seat gets a new empty list that is not stored, so adding to it records nothing.
     */
    public final List announcesOf(PlayerSeat seat) {
        if (this.announcesByPlayer.containsKey(seat)) {
            return (List) this.announcesByPlayer.get(seat);
        }
        return new ArrayList();
    }

    /**
     * The dealer is whatever seat nextPlayer gives after startPlayer, not startPlayer itself.
     */
    public final PlayerSeat getDealer() {
        return (PlayerSeat) getTable().nextPlayer(this.startPlayer);
    }

    public final Trick getCurrentTrick() {
        // Created lazily over the table's central pile, which requires the table to be a
        // BridgeGame.
        if (this.currentTrick == null) {
            this.currentTrick = new Trick(this, ((BridgeGame) getTable()).central);
        }
        return this.currentTrick;
    }

    public final PlayerSeat findAnnouncer(Meld meld) {
        HashMap hashMap = this.announcesByPlayer;
        for (PlayerSeat playerSeat : (Set<PlayerSeat>) hashMap.keySet()) {
            for (Meld announce : (List<Meld>) hashMap.get(playerSeat)) {
                // Matches by identity, so an equal but separate meld object is not found; returns
                // null when no seat announced it.
                if (announce == meld) {
                    return playerSeat;
                }
            }
        }
        return null;
    }

    // The last completed trick, or the current one once it holds four cards.
    public final Trick lastTrick() {
        if (this.tricks.size() > 0) {
            return this.tricks.get(this.tricks.size() - 1);
        }
        Trick trick = this.currentTrick;
        if (trick == null) {
            return null;
        }
        if (trick.cards.size() >= 4) {
            return this.currentTrick;
        }
        return null;
    }

    public final void resetToInitial() {
        // Cards are gathered before the state changes so the initial state starts from the gathered
        // draw pile.
        getTable().gatherCards();
        InitialState initialState = new InitialState(this);
        this.state = initialState;
        // Observers see the change with no previous state, and the current player is set only
        // after they have been told.
        this.game.notifyStateChanged(null, initialState);
        this.currentPlayer = getDealer();
    }

    /**
     * Counts stored tricks only; the trick in progress is not included.
     */
    public final int trickCount() {
        return this.tricks.size();
    }
}
