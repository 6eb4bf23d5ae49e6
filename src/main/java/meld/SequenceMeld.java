/*
 * A sequence meld that also records a major card. When two melds tie on rank, beats breaks the tie
 * by suit, trump and the major card's value, and isSameAs also requires the same major card.
 */
package meld;

import app.bridge.GameFactory;
import app.bridge.RoundState;
import cards.RankedCard;
import cards.Suit;
import game.Game;
import storage.Reader;
import storage.Writer;

public abstract class SequenceMeld extends Meld {
    public RankedCard major;

    public SequenceMeld(RoundState s) {
        super(s);
    }

    @Override
    public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
        this.rank = ((Integer) reader.get("rank")).intValue();
        // The major card is found by id on the round's table, the same way Meld.readFrom finds the
        // cards.
        this.major = (RankedCard) this.round.getTable().findCard(((Integer) reader.getChild("major").get("id")).intValue());
        super.readFrom(reader, factory, game);
        return true;
    }

    @Override
    public final void writeTo(Writer r) {
        super.writeTo(r);
        r.key = "major";
        r.write(this.major);
    }

    @Override
    public final boolean beats(Meld meld, Suit trumpSuit) {
        // A null opponent or a different rank falls back to plain rank comparison.
        if (meld == null || this.rank != meld.rank) {
            return super.beats(meld, trumpSuit);
        }
        // On a rank tie, the same suit compares majors. A meld in trump beats one that is not, and
        // one facing a trump meld loses. Two non-trump melds compare majors, and equal majors
        // never win.
        if (getSuit() == meld.getSuit()) {
            if (this.major.getValue() > ((SequenceMeld) meld).major.getValue()) {
                return true;
            }
            return false;
        } else if (getSuit() == trumpSuit) {
            return true;
        } else {
            if (meld.getSuit() == trumpSuit) {
                return false;
            }
            if (this.major.getValue() > ((SequenceMeld) meld).major.getValue()) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean isSameAs(Meld meld) {
        // A meld that is not a sequence, or has a different major card, never matches; the base
        // checks run only after this.
        if ((meld instanceof SequenceMeld) && this.major.toString().equals(((SequenceMeld) meld).major.toString())) {
            return super.isSameAs(meld);
        }
        return false;
    }
}
