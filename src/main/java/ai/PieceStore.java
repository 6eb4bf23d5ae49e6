package ai;

/**
 * Why a bot played a card: place is the bot's place in the trick (1 to 4, 0 when not set) and
 * rule the code of the rule that chose the card. Saved with the card as "H", "A-n" to "D-n"
 * for places 1 to 4, or "R" for any other place.
 */
public final class PieceStore {
    public int place;
    public int rule;

    public PieceStore() {
    }

    public PieceStore(int place, int rule) {
        this.place = place;
        this.rule = rule;
    }

    /**
     * Reads the saved form back. "R" gives place -1; a malformed rule throws
     * NumberFormatException.
     */
    public static PieceStore parse(String text) {
        if (text.equals("H")) {
            return new PieceStore(0, 0);
        }
        int place = "ABCD".indexOf(text.charAt(0)) + 1;
        if (place == 0 || text.length() < 3) {
            return new PieceStore(-1, 0);
        }
        return new PieceStore(place, Integer.parseInt(text.substring(2)));
    }

    /**
     * The saved form.
     */
    @Override
    public String toString() {
        if (this.place == 0) {
            return "H";
        }
        if (this.place < 1 || this.place > 4) {
            return "R";
        }
        return "ABCD".charAt(this.place - 1) + "-" + this.rule;
    }
}
