package ai;

/**
 * Why a bot played a card: kind is the bot's place in the trick (1 to 4, 0 when not set) and
 * number the code of the rule that chose the card. Saved with the card as "H", "A-n" to "D-n"
 * for kinds 1 to 4, or "R" for any other kind.
 */
public final class PieceStore {
    public int kind;
    public int number;

    public PieceStore() {
    }

    public PieceStore(int kind, int number) {
        this.kind = kind;
        this.number = number;
    }

    /**
     * Reads the saved form back. "R" gives kind -1; a malformed number throws
     * NumberFormatException.
     */
    public static PieceStore parse(String text) {
        if (text.equals("H")) {
            return new PieceStore(0, 0);
        }
        int kind = "ABCD".indexOf(text.charAt(0)) + 1;
        if (kind == 0 || text.length() < 3) {
            return new PieceStore(-1, 0);
        }
        return new PieceStore(kind, Integer.parseInt(text.substring(2)));
    }

    /**
     * The saved form.
     */
    @Override
    public String toString() {
        if (this.kind == 0) {
            return "H";
        }
        if (this.kind < 1 || this.kind > 4) {
            return "R";
        }
        return "ABCD".charAt(this.kind - 1) + "-" + this.number;
    }
}
