package historydb;

import gametype.GameType;

/**
 * One archived game, a row of the "games" table. The game's start date (seconds) is its key, so
 * archiving the same game again replaces its row.
 */
public class HistoryEntry {
    public long startDate;
    public GameType gameType;
    public String data;
    public String params;
    public String options;
}
