/*
 * Holds one game session: parameters, options, packets, table, finished rounds and the round in
 * play. Options, packets, table and win checker are built from the GameFactory on first use. play
 * creates or continues a round, applies its actions and tells SessionEventListeners which state
 * was entered, and notifyStateChanged moves a final round into the finished list. readFrom
 * rebuilds the whole session, building each round from the one before it.
 */
package game;

import app.jallalor.ai.MoveChooser;
import app.bridge.BridgeGame;
import app.bridge.GameFactory;
import app.bridge.RoundState;
import cards.Stack;
import events.SessionEventListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import app.options.model.OptionsManager;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;
import text.Format;

public abstract class Game implements OptionsStorage {

	public OptionsManager options;
	public BridgeGame table;
	public RoundState currentRound;
	/**
	 * Filled by the factory's buildDeck or by readFrom with Stack packets.
	 */
	public ArrayList packets;
	public MoveChooser moveChooser;
	public WinChecker winChecker;
	public final GameFactory factory;
	/**
	 * Set true by the constructor and by beginUpdate, and false by play.
	 */
	public boolean running;
	public boolean configured;
	public boolean ready;
	/**
	 * Finished rounds, oldest first; the round in play is added only once it is final.
	 */
	public final ArrayList<RoundState> rounds;
	public final HashMap<String, String> params;
	/**
	 * Action.runNext casts each entry to ActionObserver.
	 */
	public final ArrayList actionListeners;
	public final ArrayList<SessionEventListener> observers; // for state change events

	public Game(GameFactory factory) {
		this.factory = factory;
		this.running = true;
		this.configured = false;
		this.ready = true;
		this.rounds = new ArrayList();
		this.params = new HashMap();
		this.actionListeners = new ArrayList();
		this.observers = new ArrayList();
		// No listener is registered yet, so these first params reach no observers. startdate is in
		// seconds since the epoch.
		this.putParam("score", "");
		this.putParam("startdate", String.valueOf(System.currentTimeMillis() / 1000));
		this.putParam("duration", "0");
	}

	public abstract void configure(Roster roster);

	@Override
	public final boolean readFrom(Reader reader, GameFactory factory, Game parent) {
		beginUpdate();
		this.params.clear();
		reader.readInto(this.params, "params");
		OptionsManager opts = this.getOptions();
		reader.readInto(opts, "options");
		this.getPackets().clear();
		for (Reader packetReader : (Iterable<Reader>) reader.getChildren("packets")) {
			Stack pack = this.factory.createPacket();
			packetReader.readInto(pack);
			this.getPackets().add(pack);
		}
		Table table = this.getTable();
		reader.readInto(table, "table");
		rounds.clear();
		RoundState previousRound = null;
		for (Reader child : (Iterable<Reader>) reader.getChildren("rounds")) {
			// Each round is built with the previously read round, and a null result aborts the
			// load.
			previousRound = this.factory.readRound(this, previousRound, child);
			if (previousRound == null) {
				throw new RuntimeException("Round expected here");
			}
			rounds.add(previousRound);
		}
		Reader currentReader = reader.getChild("currentRound");
		// The current round follows the last finished round. Setting configured lets play run
		// afterwards.
		this.currentRound = this.factory.readRound(this, previousRound, currentReader);
		this.configured = true;
		return true;
	}

	@Override
	public final void writeTo(Writer writer) {
		writer.key = "params";
		writer.write(this.params);
		writer.key = "table";
		writer.write(this.getTable());
		writer.key = "currentRound";
		writer.write(this.currentRound);
		writer.key = "rounds";
		writer.write(this.rounds);
		writer.key = "packets";
		writer.write(this.getPackets());
		writer.key = "options";
		writer.write(this.getOptions());
	}

	public final GameFactory getFactory() {
		return this.factory;
	}

	public final void notifyStateEntered(State state, List actions) {
		for (SessionEventListener observer : this.observers) {
			observer.onStateEntered(state, actions);
		}
	}

	public final void notifyStateChanged(State state, State nextState) {
		// When the round in play is final, its score text is stored as the score param and it
		// moves into rounds. currentRound becomes null, so the next play starts a new round.
		// Listeners are told only afterwards.
		getActiveRound().getScore();
		if (this.currentRound != null) {
			if (this.currentRound.isFinal()) {
				String scoreStr = this.currentRound.getScore().describe();
				putParam("score", scoreStr);
				rounds.add(this.currentRound);
				this.currentRound = null;
			}
		}
		for (SessionEventListener observer : this.observers) {
			observer.onStateChanged(state, nextState);
		}
	}

	/**
	 * Options, packets, win checker and table are created from the factory on first use.
	 */
	public final OptionsManager getOptions() {
		if (this.options == null) {
			this.options = this.factory.createOptions();
		}
		return this.options;
	}

	public final List getPackets() {
		if (this.packets == null) {
			this.packets = this.factory.buildDeck();
		}
		return this.packets;
	}

	public final void beginUpdate() {
		this.running = true;
		if (this.currentRound != null) {
			this.currentRound.runActions();
		}
	}

	/**
	 * Throws if the game was never configured and does nothing once the win checker reports the
	 * end. Without a current round it creates a first round or the active round's next one, resets
	 * it and reports it. The score param is seeded only while no round has finished.
	 */
	public final void play() {
		if (!this.configured)
			throw new RuntimeException("Game hasn't been configured");
		if (!this.isGameOver()) {
			this.running = false;
			if (this.currentRound == null) {
				if (getActiveRound() == null) {
					Round previousRound = getActiveRound();
					Round newRound = this.factory.createRound(this, previousRound);
					this.currentRound = (RoundState) newRound;
				} else {
					this.currentRound = getActiveRound().nextRound();
				}
				final RoundState roundState = this.currentRound;
				roundState.resetToInitial();
				for (SessionEventListener observer : observers) {
					observer.onRoundStarted(roundState);
				}
				if (rounds.size() == 0) {
					String s = roundState.getScore().describe();
					putParam("score", s);
				}
			}
			this.currentRound.applyActions();
			if (getActiveRound().getState() != null) {
				// A null old state tells listeners that this is the first state of the round.
				notifyStateChanged(null, getActiveRound().getState());
				notifyStateEntered(getActiveRound().getState(), getActiveRound().getState().getActions());
			}
		}
	}

	/**
	 * Falls back to the last finished round, and is null only when no round exists.
	 */
	public final Round getActiveRound() {
		if (this.currentRound != null) {
			return this.currentRound;
		}
		if (this.rounds.size() > 0) {
			Round active = this.rounds.get(this.rounds.size() - 1);
			return active;
		}
		return null;
	}

	/**
	 * Reads the table field directly, so the table must already exist. Humans are counted by
	 * effective type, and the method returns as soon as a second one is seen.
	 */
	public final boolean hasMultipleHumans() {
		int humans = 0;
		Iterator seatIterator = this.table.players.iterator();
		while (seatIterator.hasNext()) {
			Seat seat = (Seat) seatIterator.next();
			if (seat.isHuman()) {
				++humans;
			}
			if (humans <= 1) {
				continue;
			}
			return true;
		}
		return false;
	}

	public final boolean isGameOver() {
		return this.getWinChecker().isFinished();
	}

	public final WinChecker getWinChecker() {
		if (this.winChecker == null) {
			this.winChecker = this.factory.createWinChecker(this);
		}
		return this.winChecker;
	}

	public final Table getTable() {
		if (this.table == null) {
			this.table = this.factory.createTable();
		}
		return this.table;
	}

	public final String getParam(String key, String defaultValue) {
		if (this.params.containsKey(key)) {
			return this.params.get(key);
		}
		return defaultValue;
	}

	/**
	 * Storing a value equal to the current one is a no-op; any new key or changed value is stored
	 * and reported to every listener.
	 */
	public final void putParam(String key, String value) {
		if (this.params.containsKey(key)) {
			String currentValue = this.params.get(key);
			if (currentValue.equals(value)) {
				return;
			}
		}
		this.params.put(key, value);
		Iterator iterator = this.observers.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			((SessionEventListener) obj).onParamChanged(key, value);
		}
	}

	@Override
	public final String toString() {
		String res = getTable().toString();
		String round = this.currentRound != null ? this.currentRound.toString() : "No current round";
		return Format.join(res, round);
	}
}
