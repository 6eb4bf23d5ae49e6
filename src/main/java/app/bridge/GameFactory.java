/*
 * Central builder for the Jallalor engine: it maps stored action and state names to new objects,
 * builds the deck, rounds, win checker and team layout, and restores a round from a reader.
 * createState and createAction turn the names written into saves back into objects, so every
 * stored name must appear in them; an unknown name throws, while null yields null. readRound and
 * createRound both start the round at table seat 0 before anything else is applied.
 */
package app.bridge;

import java.util.ArrayList;

import app.jallalor.ai.MoveChooser;
import app.game.actions.AnnounceAction;
import app.game.actions.AnnounceSeenAction;
import app.game.actions.DistributeSecondAction;
import app.game.actions.PasserAction;
import app.game.actions.PlayAction;
import app.game.actions.PrepareAction;
import app.game.actions.RoundAction;
import app.game.actions.TakeAction;
import app.options.model.OptionsManager;
import cards.Pile;
import cards.RankedCard;
import cards.Stack;
import cards.Suit;
import collections.CollectionUtils;
import game.Action;
import game.FinalState;
import game.Game;
import game.Roster;
import game.Round;
import game.State;
import game.WinChecker;
import storage.Reader;
import states.AnnounceSeenState;
import states.AnnounceState;
import states.EndPassState;
import states.InitialState;
import states.PassState;
import states.PassingState;
import states.PrepareState;
import states.TakeState;
import states.TrickEndState;
import states.TurnState;
import util.DirectionUtil;

public abstract class GameFactory {
    public abstract OptionsManager createOptions();

    /**
     * Three names share RoundAction and differ only in the integer passed: Dist1 gives 0,
     * PrepareNextRound 1, Ramasser 2. Both announce actions get a null second argument.
     */
    public static Action createAction(String name, State state) {
        if(name == null) return null;
        if(name.equals("Dist1")) return new RoundAction(state, 0);
        if(name.equals("Dist2")) return new DistributeSecondAction(state);
        if(name.equals("Passer")) return new PasserAction(state);
        if (name.equals("play")) return new PlayAction(state);
        if (name.equals("Take")) return new TakeAction(state);
        if (name.equals("Prepare")) return new PrepareAction(state);
        if (name.equals("Ramasser")) return new RoundAction(state, 2);
        if (name.equals("PrepareNextRound")) return new RoundAction(state, 1);
        if (name.equals("Announce")) return new AnnounceAction(state, null);
        if (name.equals("AnnounceSeen")) return new AnnounceSeenAction(state, null);
        throw new RuntimeException("Build not implemented for Action " + name);
    }

    /**
     * Option indexes 1, 2 and 3 must hold Integer values or the casts throw; ties are always
     * disallowed.
     */
    public static WinChecker createWinChecker(Game game) {
        WinChecker score = new WinChecker(game);
        score.pointTarget = (Integer) game.getOptions().getOption(1).getValue();
        score.roundsWonTarget = (Integer) game.getOptions().getOption(2).getValue();
        score.roundTarget = (Integer) game.getOptions().getOption(3).getValue();
        score.allowTies = false;
        return score;
    }

    public static MoveChooser createMoveChooser() {
        return new MoveChooser();
    }

    /**
     * Returns null when the reader has no currentState entry; otherwise the round is built at seat
     * 0 and the stored fields are then read into it.
     */
    public static RoundState readRound(Game game, RoundState previousRound, Reader serializer) {
        if(serializer.has("currentState")) {
            PlayerSeat dealer = (PlayerSeat) game.getTable().players.get(0);
            RoundState round = new RoundState(game, dealer, previousRound);
            serializer.readInto(round);
            return round;
        }
        return null;
    }

    public static RoundState createRound(Game game, Round previousRound) {
        // Seat 0 becomes the start player whatever the previous round used; nextRound is the path
        // that rotates it.
        PlayerSeat firstPlayer = (PlayerSeat) game.getTable().players.get(0);
        return new RoundState(game, firstPlayer, previousRound);
    }

    public static Stack createPacket() {
        return new Stack();
    }

    /**
     * Builds a single shuffled packet wrapped in a list; the card set depends on
     * DirectionUtil.ordinal(1), and any value other than 0, 1 or 2 throws.
     */
    public static ArrayList buildDeck() {
        ArrayList<Pile> packets = new ArrayList();
        Pile packet = new Stack();
        switch (DirectionUtil.ordinal(1)) {
            // Eight cards per suit: the ace, then 7 through 13.
            case 0:
                // Ace and 7 to 13 of each suit
                for (Suit suit : Suit.values()) {
                    new RankedCard(1, suit).moveToPile(packet, -1);
                    for (int rank = 7; rank <= 13; rank++) {
                        new RankedCard(rank, suit).moveToPile(packet, -1);
                    }
                }
                break;
            case 1:
                for (Suit suit : Suit.values()) {
                    for (int rank = 1; rank <= 13; rank++) {
                        new RankedCard(rank, suit).moveToPile(packet, -1);
                    }
                }
                break;
            // The same full suits as case 1, followed by two extras.
            case 2:
                for (Suit suit : Suit.values()) {
                    for (int rank = 1; rank <= 13; rank++) {
                        new RankedCard(rank, suit).moveToPile(packet, -1);
                    }
                }
                // Two cards without rank or suit
                new RankedCard(0, null).moveToPile(packet, -1);
                new RankedCard(0, null).moveToPile(packet, -1);
                break;
            default:
                throw new RuntimeException("Unknown packet type");
        }
        // Each call creates new card objects, so two decks never share cards.
        CollectionUtils.shuffle(packet.cards, null);
        packets.add(packet);
        return packets;
    }

    /**
     * Names are the stored state identifiers; Final maps to FinalState from the game package
     * rather than one from the states package.
     */
    public static State createState(String name, Round round) {
        if (name == null) return null;
        if (name.equals("AnnounceDecision")) return new AnnounceState(round);
        if (name.equals("AnnounceShow")) return new AnnounceSeenState(round);
        if (name.equals("AucunPreneur")) return new EndPassState(round);
        if (name.equals("Distrib1")) return new PrepareState(round);
        if (name.equals("Distrib2")) return new TakeState(round);
        if (name.equals("Initial")) return new InitialState(round);
        if (name.equals("PlayCard")) return new TurnState(round);
        if (name.equals("Tour1")) return new PassState(round);
        if (name.equals("Tour2")) return new PassingState(round);
        if (name.equals("TrickCompleted")) return new TrickEndState(round);
        if (name.equals("Final")) return new FinalState(round);
        throw new RuntimeException("Build not implemented for State " + name);
    }

    public static BridgeGame createTable() {
        return new BridgeGame();
    }

    /**
     * Two teams of two, the only layout JallalorGame.configure accepts.
     */
    public static Roster createTeams() {
        Roster teams = new Roster();
        teams.setTeamSizes(new int[]{2, 2});
        return teams;
    }

    /**
     * Returns the first action that cls.cast accepts and swallows the ClassCastException for the
     * others; since Class.cast accepts null, a null element ahead of any match yields null.
     */
    public static Action firstOfClass(ArrayList list, Class cls) {
        for (Action action : (ArrayList<Action>) list) {
            try {
                return (Action) cls.cast(action);
            } catch (ClassCastException e) {
            }
        }
        return null;
    }
}
