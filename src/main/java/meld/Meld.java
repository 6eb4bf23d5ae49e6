/*
 * Base for a scoring meld: a list of cards kept in ascending value, a rank that decides which of
 * two melds wins, and a point value. Subclasses set rank and points in their constructors and name
 * themselves through getType, which writeTo stores under "type". readFrom restores rank, points
 * and cards, looking each card up by id on the round's table, so that table must already hold
 * those cards.
 */
package meld;

import java.util.ArrayList;
import java.util.Iterator;

import app.bridge.GameFactory;
import app.bridge.RoundState;
import cards.RankedCard;
import cards.Suit;
import game.Game;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;

public abstract class Meld implements OptionsStorage {
    public final ArrayList<RankedCard> cards = new ArrayList();
    public final RoundState round;
    public int points = 0;
    public int rank = 0;

    public abstract String getType();

    @Override
    public boolean readFrom(Reader reader, GameFactory factory, Game game) {
        this.rank = ((Integer) reader.get("rank")).intValue();
        this.points = ((Integer) reader.get("points")).intValue();
        // Clearing first makes a restore replace the held cards rather than add to them.
        this.cards.clear();
        Iterator it = reader.getChildren("cards").iterator();
        while (it.hasNext()) {
            this.cards.add((RankedCard) this.round.getTable().findCard(((Integer) ((Reader) it.next()).get("id")).intValue()));
        }
        return true;
    }

    public Meld(RoundState s) {
        this.round = s;
    }

    @Override
    public void writeTo(Writer r) {
        r.key = "type";
        r.write(getType());
        r.key = "rank";
        r.write(this.rank);
        r.key = "points";
        r.write(this.points);
        r.key = "cards";
        r.write(this.cards);
    }

    // keeps the cards sorted by ascending value
    public final void addCard(RankedCard card) {
        this.cards.add(card);
        // Passes repeat until one makes no swap. Equal values are never swapped, so cards of the
        // same value keep the order they were added in.
        boolean isSwap = true;
        while (isSwap) {
            isSwap = false;
            int i = 1;
            while (i < this.cards.size()) {
                if (this.cards.get(i - 1).getValue() > this.cards.get(i).getValue()) {
                    RankedCard temp = this.cards.get(i);
                    this.cards.set(i, this.cards.get(i - 1));
                    this.cards.set(i - 1, temp);
                    isSwap = true;
                }
                i++;
            }
        }
    }

    public boolean beats(Meld meld, Suit trumpSuit) {
        // A null opponent counts as beaten. Otherwise only a strictly higher rank wins, so two
        // melds of equal rank never beat each other here.
        if (meld == null) {
            return true;
        }
        return this.rank > meld.rank;
    }

    public Suit getSuit() {
        if (this.cards.size() > 0) {
            return this.cards.get(0).suit;
        }
        return null;
    }

    public boolean isSameAs(Meld meld) {
        if (this.rank != meld.rank) {
            return false;
        }
        if (this.points != meld.points) {
            return false;
        }
        // Cards are compared as a multiset of their string forms. Each card of the other meld must
        // remove one match, and none may be left over, so the same cards in another order still
        // match.
        ArrayList<String> myCards = new ArrayList();
        Iterator it = this.cards.iterator();
        while (it.hasNext()) {
            myCards.add(((RankedCard) it.next()).toString());
        }
        it = meld.cards.iterator();
        while (it.hasNext()) {
            if (!myCards.remove(((RankedCard) it.next()).toString())) {
                return false;
            }
        }
        if (myCards.size() == 0) {
            return true;
        }
        return false;
    }
}
