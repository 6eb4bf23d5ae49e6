/*
 * Provides the shared card-selection helpers that concrete move choosers build on. Most selectors
 * scan candidates once, compare cards by Geometry.cardPoints under round.trumpColor, and return
 * either the first match or the extreme match. The public fields must be filled before any
 * selector runs: botSeat, round and candidates are read almost everywhere, hand only by
 * countSafeInHand and scoreHand, and currentTrick only by countTrumpsPlayed. Inference about other
 * seats goes through rateSuitHolding, which evaluateThreat and classifyOutcome call per seat and
 * per suit, and through isSafe, which reads the following seats' hands directly. Seat navigation
 * rests on nextSeat, and partnerOf is defined as two steps around the table.
 */
package app.jallalor.ai;

import ai.PieceStore;

import app.bridge.PlayerSeat;
import app.bridge.RoundState;
import app.bridge.Trick;

import cards.Card;
import cards.Pile;
import cards.RankedCard;
import cards.Suit;

import meld.Meld;

import rules.Geometry;
import util.Finder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Base for move choosers. botSeat is the seat deciding, round the round, currentTrick the trick in
 * play, and candidates the cards botSeat may play. Selectors below only read candidates and return
 * null when nothing qualifies. Unless noted, strength is compared against round.trumpColor.
 */
public abstract class MoveEvaluator {
    public PlayerSeat botSeat;
    public RoundState round;
    /**
     * Raw list read only by countSafeInHand and scoreHand. Each element is cast to RankedCard, so
     * the list must hold only those.
     */
    public ArrayList hand;
    /**
     * Selectors read this list in index order. Where they compare strictly, a tie on strength goes
     * to the earliest entry.
     */
    public List<RankedCard> candidates;
    /**
     * Read only by countTrumpsPlayed, and only when that call asks to include the current trick.
     */
    public Trick currentTrick;
    public PieceStore reason = new PieceStore();

    /**
     * Counts the cards in seat's live hand that share card's suit and that Geometry.isEquivalent
     * accepts under trumpSuit. Every card in the hand is cast to RankedCard.
     */
    public static int countEquivalent(PlayerSeat seat, RankedCard card, Suit trumpSuit) {
        int count = 0;
        for (Card piece : seat.hand.cards) {
            RankedCard c = (RankedCard) piece;
            if (c.suit == card.suit && Geometry.isEquivalent(c, card, trumpSuit)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The first match in list order is returned.
     */
    public static RankedCard findCardInList(int rank, Suit suit, List list) {
        // Matches by rank and suit values, not by identity, so a different object with the same
        // rank and suit is returned. Returns null for an empty list or when nothing matches.
        for (int i = 0; i < list.size(); i++) {
            if (((RankedCard) list.get(i)).rank == rank && ((RankedCard) list.get(i)).suit == suit) {
                return (RankedCard) list.get(i);
            }
        }
        return null;
    }

    /**
     * Stops at the first card of suit. An empty hand gives false. Only the live hand is read, so
     * cards already played do not count.
     */
    public static boolean holdsSuit(PlayerSeat seat, Suit suit) {
        Iterator it = seat.hand.cards.iterator();
        while (it.hasNext()) {
            if (((RankedCard) it.next()).suit == suit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Simulates card being added to the trick. The trick's cards are copied into a fresh Pile,
     * card goes in via insert(card, -1), and a trial Trick built from that pile recomputes its own
     * winner. trick.cards itself is not extended. The result is true only when the trial winner is
     * exactly targetSeat; a partner winning gives false.
     */
    public static boolean wouldWin(Trick trick, Suit trumpSuit, PlayerSeat targetSeat, RankedCard card) {
        Pile cards = new Pile();
        cards.addAll(trick.cards);
        cards.insert(card, -1);
        Trick testTrick = new Trick(trick, cards);
        testTrick.updateWinner(trumpSuit);
        return testTrick.winner == targetSeat;
    }

    /**
     * Prefers the strongest candidate that would not make botSeat win the trick. It then falls back
     * to the strongest non-trump candidate, then to the strongest of all. The result is null only
     * when candidates is empty.
     */
    public final RankedCard pickBestCandidate(Trick trick) {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            // Keeps the highest cardPoints among candidates that would not win, and ties keep the
            // first. Example: non-winning candidates of strength 3 and 10 plus a winning candidate
            // of 11 give the 10.
            if (!wouldWin(trick, this.round.trumpColor, this.botSeat, this.candidates.get(i)) && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        // Reached when every candidate would win the trick, or when candidates is empty.
        if (best == null) {
            best = findStrongest(false);
        }
        // findStrongest(false) gives null when every candidate is trump, so the search widens to
        // all suits.
        if (best == null) {
            return findStrongest(true);
        }
        return best;
    }

    /**
     * Lowest cardPoints over all suits, trumps included. The first candidate wins ties, and the
     * result is null when candidates is empty.
     */
    public final RankedCard findWeakest() {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < Geometry.cardPoints(best, this.round.trumpColor)) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    public final RankedCard findWeakestPlain(Suit suit) {
        // Starting at 30 lets the first non-trump candidate with strength below 30 qualify.
        int distance = 30;
        RankedCard nearest = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit != this.round.trumpColor && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < distance) {
                nearest = this.candidates.get(i);
                // The filter measures strength under round.trumpColor, but the stored bound is
                // measured with suit as the trump argument. findBestTarget passes
                // round.trumpColor, so in that call both measures agree.
                distance = Geometry.cardPoints(this.candidates.get(i), suit);
            }
        }
        return nearest;
    }

    /**
     * suit is the led suit. Returns true when seat played round.trumpColor on
     * a trick led in that suit.
     */
    public final boolean hasTrumped(PlayerSeat seat, Suit suit) {
        // Walks only the stored tricks up to trickCount(); the trick in progress is not included.
        // Each stored trick must have a lead card and a card by seat, because both are
        // dereferenced. Returns at the first matching trick.
        for (int i = 0; i < this.round.trickCount(); i++) {
            Trick trick = this.round.tricks.get(i);
            if (trick.cardAt(0).suit == suit && trick.cardPlayedBy(seat).suit == this.round.trumpColor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rates whether seat still holds cards of suit, as seen from jallalorSeat's hand and the played
     * tricks. Returns 1 when seat is shown to hold one, 0 when the tricks show it holds none, and
     * -1 when undecided. With childCheck set, it recurses once, with childCheck false, so the call
     * depth never exceeds two.
     */
    public final int rateSuitHolding(PlayerSeat jallalorSeat, PlayerSeat seat, Suit suit, boolean childCheck) {
        PlayerSeat anchor = null;
        int playedCount = 0;
        // A card of suit in one of seat's announced melds that no stored trick contains shows that
        // seat still holds it.
        List melds = this.round.announcesOf(seat);
        // Without this guard an empty trick list would mark every announced card as unplayed and
        // return 1 at once.
        if (this.round.trickCount() >= 1) {
            Iterator it = melds.iterator();
            while (it.hasNext()) {
                Iterator it2 = ((Meld) it.next()).cards.iterator();
                while (it2.hasNext()) {
                    RankedCard card = (RankedCard) it2.next();
                    if (card.suit == suit) {
                        // an announced card of this suit that has not been played yet
                        boolean played = false;
                        Iterator it3 = this.round.tricks.iterator();
                        while (!played && it3.hasNext()) {
                            Trick trick = (Trick) it3.next();
                            // Stored tricks are read at all four positions without a null check,
                            // unlike the current trick in countTrumpsPlayed.
                            for (int i = 0; i <= 3; i++) {
                                // Cards are compared by reference, so a meld card matches only
                                // when the trick holds the same object.
                                if (trick.cardAt(i) == card) {
                                    played = true;
                                    break;
                                }
                            }
                        }
                        if (!played) {
                            return 1;
                        }
                    }
                }
            }
        }
        // An announced but unconfirmed jallalor-re by seat means seat still holds a trump, so the
        // answer is 1 without looking at the tricks.
        if (suit == this.round.trumpColor) {
            if (this.round.jallalorRe != null && this.round.jallalorRe.jallalorAnnounced && !this.round.jallalorRe.rebeloteAnnounced && this.round.jallalorRePlayer == seat) {
                return 1;
            }
        }
        // playedCount collects every stored card of suit at all four positions. It feeds the count
        // of unaccounted cards further down.
        Iterator it4 = this.round.tricks.iterator();
        while (it4.hasNext()) {
            Trick trick = (Trick) it4.next();
            for (int i2 = 0; i2 <= 3; i2++) {
                if (trick.cardAt(i2).suit == suit) {
                    playedCount++;
                }
            }
        }
        // Each stored trick is checked for evidence that seat holds none of suit.
        Iterator it5 = this.round.tricks.iterator();
        while (it5.hasNext()) {
            Trick trick = (Trick) it5.next();
            // A complete trick led in suit is judged by seat's own card. Every other trick,
            // including an incomplete one, goes to the discard test below.
            if (trick.cardAt(0).suit != suit || trick.cards.size() < 4) {
                RankedCard playedCard = trick.cardPlayedBy(seat);
                int indexOf = trick.cards.indexOf(playedCard);
                // This test applies only when suit is trump, the trick is complete and its lead is
                // not trump, and seat played neither the led suit nor trump.
                if (trick.cardAt(0).suit != this.round.trumpColor && suit == this.round.trumpColor && trick.cards.size() >= 4) {
                    Suit playedSuit = trick.cardPlayedBy(seat).suit;
                    if (playedSuit != trick.cardAt(0).suit && playedSuit != suit) {
                        boolean lateInTrick = indexOf >= 2;
                        // keepCount is the number of cards up to and including seat's, and the
                        // trial trick is cut to that many. Example: seat played at index 2, so the
                        // first three cards stay.
                        int keepCount = indexOf + 1;
                        Pile newCards = new Pile();
                        newCards.addAll(trick.cards);
                        int max = Math.max(0, keepCount);
                        while (newCards.cards.size() > max) {
                            newCards.cards.remove(newCards.cards.size() - 1);
                        }
                        // When seat's team was not winning the trick as it stood once seat played,
                        // the method rates seat as holding no trump.
                        if (!new Trick(trick, newCards).winnerFor(this.round.trumpColor).equals(seat.team)) {
                            return 0;
                        }
                        // Even with its team winning, a discard from index 0 or 1 also gives 0.
                        // Only a discard at index 2 or later leaves the question open.
                        if (!lateInTrick) {
                            return 0;
                        }
                    }
                }
            } else if (trick.cardPlayedBy(seat).suit != suit) {
                return 0;
            } else {
                // Seat followed suit, and the trick winner is recomputed to see whether the other
                // team took it.
                trick.updateWinner(this.round.trumpColor);
                if (trick.winner.team != seat.team && trick.cardPlayedBy(seat).suit == suit) {
                    RankedCard ownCard = trick.cardPlayedBy(seat);
                    trick.updateWinner(this.round.trumpColor);
                    RankedCard winningCard = trick.winningCard;
                    // A losing card of suit that sits next to the winning card in
                    // Geometry.rankOrder, in a suit other than trump, gives 0.
                    if (ownCard.suit == winningCard.suit && Math.abs(Geometry.rankOrder(ownCard, this.round.trumpColor) - Geometry.rankOrder(winningCard, this.round.trumpColor)) == 1 && suit != this.round.trumpColor) {
                        return 0;
                    }
                }
            }
        }
        // playerCount counts jallalorSeat's own cards of suit, which seat cannot hold.
        int playerCount = 0;
        Iterator it6 = jallalorSeat.hand.cards.iterator();
        while (it6.hasNext()) {
            if (((RankedCard) it6.next()).suit == suit) {
                playerCount++;
            }
        }
        // Each suit has eight cards. Example: 5 already played and 2 in jallalorSeat's hand leave 8
        // - 5 - 2 = 1 unaccounted for.
        int remaining = (8 - playedCount) - playerCount;
        // anchor is set only while a jallalor-re is announced and rebelote is not.
        if (this.round.jallalorRe != null && this.round.jallalorRe.jallalorAnnounced && !this.round.jallalorRe.rebeloteAnnounced) {
            anchor = this.round.jallalorRePlayer;
        }
        // Since && binds tighter than ||, the jallalorSeat test decrements remaining for any suit.
        // The seat test only decrements it when suit is trump.
        if (suit == this.round.trumpColor && anchor == partnerOf(seat) || anchor == partnerOf(jallalorSeat)) {
            remaining--;
        }
        // A count at or below 0 means every card of suit is accounted for elsewhere, so seat holds
        // none.
        if (remaining <= 0) {
            return 0;
        }
        // Inner calls stop here with -1 and never query the other seats.
        if (!childCheck) {
            return -1;
        }
        // the two seats other than jallalorSeat and seat
        PlayerSeat firstOther = jallalorSeat;
        // Walks the ring from jallalorSeat, skipping jallalorSeat and seat; the second loop also
        // skips firstOther, so the two results are distinct further seats.
        while (firstOther == jallalorSeat || firstOther == seat) {
            firstOther = nextSeat(firstOther);
        }
        PlayerSeat secondOther = jallalorSeat;
        while (secondOther == jallalorSeat || secondOther == seat || secondOther == firstOther) {
            secondOther = nextSeat(secondOther);
        }
        // When both other seats are rated as holding none, the unaccounted cards must be with
        // seat. remaining is positive at this point, so the result is 1.
        if (rateSuitHolding(jallalorSeat, firstOther, suit, false) == 0 && rateSuitHolding(jallalorSeat, secondOther, suit, false) == 0) {
            return remaining > 0 ? 1 : 0;
        }
        return -1;
    }

    /**
     * Returns the seat after the given one in the table ring. partnerOf and isSafe walk the
     * ring through this.
     */
    public final PlayerSeat nextSeat(PlayerSeat seat) {
        return (PlayerSeat) this.round.getTable().nextPlayer(seat);
    }

    /**
     * Counts from hand, while countInHand counts botSeat's hand and countCandidatesOf counts
     * candidates. These three sources can differ.
     */
    public final int countSafeInHand(Suit suit) {
        // Each card of suit in hand is passed to isSafe, which scans the following seats' whole
        // hands.
        int count = 0;
        Iterator it = this.hand.iterator();
        while (it.hasNext()) {
            RankedCard card = (RankedCard) it.next();
            if (card.suit == suit && isSafe(card)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts every card of suit in botSeat's live hand, whether or not it is currently a
     * candidate.
     */
    public final int countInHand(Suit suit) {
        int count = 0;
        Iterator it = this.botSeat.hand.cards.iterator();
        while (it.hasNext()) {
            if (((RankedCard) it.next()).suit == suit) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stored tricks are read at all four positions, so each must be complete. Example: 5 trumps in
     * stored tricks and 1 in the current trick give 6 with includeCurrentTrick and 5 without.
     */
    public final int countTrumpsPlayed(boolean includeCurrentTrick) {
        int count = 0;
        Suit trumpSuit = this.round.trumpColor;
        Iterator it = this.round.tricks.iterator();
        while (it.hasNext()) {
            Trick trick = (Trick) it.next();
            for (int i = 0; i <= 3; i++) {
                if (trick.cardAt(i).suit == trumpSuit) {
                    count++;
                }
            }
        }
        // The current trick may be only partly played, so empty positions are skipped.
        if (includeCurrentTrick) {
            for (int i2 = 0; i2 <= 3; i2++) {
                if (this.currentTrick.cardAt(i2) != null && this.currentTrick.cardAt(i2).suit == trumpSuit) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Strongest non-trump candidate with strength below 10. Example: plain candidates of strength
     * 0, 4 and 10 give the 4. Returns null when no plain candidate is below 10.
     */
    public final RankedCard findSafestCandidate() {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit != this.round.trumpColor && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < 10 && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    /**
     * Scores the hand plus card against suit. A card of suit adds strength × 3, a card of
     * strength 10 adds 5, and any other card adds its strength. Example: cards of strengths 4
     * (in suit), 10 and 3 add 12 + 5 + 3 = 20, and card adds its own strength.
     */
    public final int scoreHand(RankedCard card, Suit suit, boolean includeAnnounces) {
        int baseScore = 0;
        Iterator it = this.hand.iterator();
        while (it.hasNext()) {
            RankedCard c = (RankedCard) it.next();
            if (c.suit == suit) {
                // Unlike the other methods, strength is taken here with suit as the trump
                // argument, not round.trumpColor.
                baseScore += Geometry.cardPoints(c, suit) * 3;
            } else if (Geometry.cardPoints(c, suit) == 10) {
                baseScore += 5;
            } else {
                baseScore += Geometry.cardPoints(c, suit);
            }
        }
        // The trial card adds its raw strength under suit, without the triple weight given to hand
        // cards of suit.
        int totalScore = Geometry.cardPoints(card, suit) + baseScore;
        // Meld search runs over the hand plus card, copied into a separate list so that hand
        // itself is not extended.
        ArrayList melds = new ArrayList();
        ArrayList pileCards = new ArrayList();
        Iterator it2 = this.hand.iterator();
        while (it2.hasNext()) {
            pileCards.add((RankedCard) it2.next());
        }
        pileCards.add(card);
        // Finder melds join only when includeAnnounces is set. The second meld list is always added.
        if (includeAnnounces) {
            melds.addAll(Finder.findAnnounces(null, pileCards));
        }
        // This meld finder is passed suit as its trump argument, not round.trumpColor.
        melds.addAll(com.bumptech.glide.AppHelpers.findJallalor(null, pileCards, suit));
        int meldScore = 0;
        Iterator it3 = melds.iterator();
        while (it3.hasNext()) {
            meldScore += ((Meld) it3.next()).points;
        }
        // Meld points count one third, by integer division. Example: melds worth 20 add 6, and
        // melds worth 2 add nothing.
        return totalScore + (meldScore / 3);
    }

    /**
     * Returns the rank-10 candidate of suit, or null.
     */
    public final RankedCard findTen(Suit suit) {
        return findCandidate(10, suit);
    }

    /**
     * Returns a ten that is the only candidate of its non-trump suit. Suits are tried in
     * Suit.values() order, and the first such ten is returned.
     */
    public final RankedCard findSingleTen() {
        for (Suit suit : Suit.values()) {
            if (suit != this.round.trumpColor && findCandidate(10, suit) != null && countCandidatesOf(suit) == 1) {
                return findCandidate(10, suit);
            }
        }
        return null;
    }

    /**
     * Returns the ace of the first non-trump suit, in Suit.values() order, that also has a
     * candidate of that suit with strength below 10. If the ace's own strength is below 10, the
     * ace can serve as its own guard.
     */
    public final RankedCard findGuardedAce() {
        for (Suit suit : Suit.values()) {
            if (suit != this.round.trumpColor) {
                RankedCard ace = findCandidate(1, suit);
                if (ace != null) {
                    RankedCard guard = null;
                    int i = 0;
                    while (true) {
                        if (i >= this.candidates.size()) {
                            break;
                        } else if (this.candidates.get(i).suit == suit && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < 10) {
                            guard = this.candidates.get(i);
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (guard != null) {
                        return ace;
                    }
                }
            }
        }
        return null;
    }

    /**
     * For each non-trump suit whose ace is a candidate, the suit's weakest candidate is returned
     * if its strength is at most 4. Otherwise the next suit in Suit.values() order is tried.
     */
    public final RankedCard findSafeRunner() {
        for (Suit suit : Suit.values()) {
            if (suit != this.round.trumpColor) {
                RankedCard ace = findCandidate(1, suit);
                RankedCard closeEnemy = findWeakestOf(suit);
                if (!(ace == null || closeEnemy == null || Geometry.cardPoints(closeEnemy, this.round.trumpColor) > 4)) {
                    return closeEnemy;
                }
            }
        }
        return null;
    }

    public final RankedCard findAceOfShortestSuit() {
        // 33 exceeds any suit count, so the first ace found sets the bound. A later ace replaces
        // it only when its suit has strictly fewer candidates. Example: aces in suits of 3 and 2
        // candidates give the second ace; equal counts keep the first.
        int minCount = 33;
        RankedCard lowest = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit != this.round.trumpColor && this.candidates.get(i).rank == 1 && (lowest == null || minCount > countCandidatesOf(this.candidates.get(i).suit))) {
                minCount = countCandidatesOf(this.candidates.get(i).suit);
                lowest = this.candidates.get(i);
            }
        }
        return lowest;
    }

    /**
     * Checks botSeat's whole hand, whereas canPlayTrump looks only at candidates.
     */
    public final boolean hasTrumpInHand() {
        Iterator it = this.botSeat.hand.cards.iterator();
        while (it.hasNext()) {
            if (((RankedCard) it.next()).suit == this.round.trumpColor) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when botSeat may play a trump.
     */
    public final boolean canPlayTrump() {
        return countCandidatesOf(this.round.trumpColor) > 0;
    }

    /**
     * The weakest trump candidate worth less than 10, so not the jack, 9, ace or 10.
     */
    public final RankedCard findSmallTrump() {
        RankedCard small = findWeakestTrump();
        if (small != null && Geometry.cardPoints(small, this.round.trumpColor) < 10) {
            return small;
        }
        return null;
    }

    /**
     * Returns the rank-11 card of round.trumpColor among the candidates, the first one in list
     * order.
     */
    public final RankedCard findTrumpJack() {
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit == this.round.trumpColor && this.candidates.get(i).rank == 11) {
                return this.candidates.get(i);
            }
        }
        return null;
    }

    /**
     * The first trump candidate in list order that wins the trick for botSeat is returned, not the
     * weakest.
     */
    public final RankedCard findWinningTrump(Trick trick) {
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit == this.round.trumpColor && wouldWin(trick, this.round.trumpColor, this.botSeat, this.candidates.get(i))) {
                return this.candidates.get(i);
            }
        }
        return null;
    }

    /**
     * Strongest trump candidate that isSafe accepts, meaning no following seat holds a stronger
     * trump. Returns null when no trump candidate passes.
     */
    public final RankedCard findSafestTrump() {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit == this.round.trumpColor && isSafe(this.candidates.get(i)) && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    /**
     * Exact rank and suit match, the first in list order. Each entry is cast back to RankedCard
     * through the Card loop variable.
     */
    public final RankedCard findCandidate(int rank, Suit suit) {
        for (Card piece : this.candidates) {
            RankedCard card = (RankedCard) piece;
            if (card.suit == suit && card.rank == rank) {
                return card;
            }
        }
        return null;
    }

    /**
     * Returns the first stronger candidate of card's suit in list order, not the weakest stronger
     * one. card itself never qualifies, because its strength is not greater than its own.
     */
    public final RankedCard findStrongerOfSuit(RankedCard card) {
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit == card.suit && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(card, this.round.trumpColor)) {
                return this.candidates.get(i);
            }
        }
        return null;
    }

    /**
     * Suits are tried in Suit.values() order, and within each suit ranks 11, 12 and 13 in that
     * order. The first hit is returned.
     */
    public final RankedCard findPlainFace() {
        for (Suit suit : Suit.values()) {
            if (suit != this.round.trumpColor) {
                for (int rank = 11; rank <= 13; rank++) {
                    if (findCandidate(rank, suit) != null) {
                        return findCandidate(rank, suit);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks at the hands of the three seats that follow botSeat. The card is safe when none of them
     * holds a stronger card of its suit. A null card is never safe.
     */
    public final boolean isSafe(RankedCard card) {
        if (card == null) {
            return false;
        }
        PlayerSeat scanSeat = this.botSeat;
        // Three steps from botSeat visit the seats that follow it, and their live hands are read
        // directly.
        for (int i = 1; i <= 3; i++) {
            scanSeat = nextSeat(scanSeat);
            Iterator it = scanSeat.hand.cards.iterator();
            while (it.hasNext()) {
                RankedCard c = (RankedCard) it.next();
                // Equal strength does not make the card unsafe. Only a strictly stronger card of
                // the same suit does.
                if (c.suit == card.suit && Geometry.cardPoints(c, this.round.trumpColor) > Geometry.cardPoints(card, this.round.trumpColor)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Strongest candidate of suit with strength below 10. Example: strengths 2, 4 and 10 give the
     * 4, and a suit whose candidates are all 10 or above gives null.
     */
    public final RankedCard findBestOf(Suit suit) {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit == suit && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < 10 && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    /**
     * Takes low non-trump candidates (strength at most 4) whose suit rates threat 1. A later match
     * replaces an earlier one only when the seat two steps from botSeat holds that suit.
     */
    public final RankedCard findTarget(Trick trick) {
        RankedCard threatened = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit != this.round.trumpColor && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) <= 4) {
                Suit suit = this.candidates.get(i).suit;
                Suit trumpSuit = this.round.trumpColor;
                // With no lead player yet, evaluateThreat combines the next seat and the seat
                // three steps on. Otherwise it returns only the next seat's rating.
                boolean noLeadPlayer = trick.leadPlayer == null;
                // partnerOf(botSeat) is the seat two steps from botSeat, whose live hand is
                // checked for the suit.
                if (evaluateThreat(suit, trumpSuit, noLeadPlayer) == 1 && (threatened == null || holdsSuit(partnerOf(this.botSeat), this.candidates.get(i).suit))) {
                    threatened = this.candidates.get(i);
                }
            }
        }
        return threatened;
    }

    /**
     * Rates trump holding for the seat after seat and for the seat three steps after it, both from
     * seat's view, each with childCheck. Any 1 gives 1, two 0s give 0, and anything else gives -1.
     * Example: ratings 0 and -1 give -1.
     */
    public final int classifyOutcome(PlayerSeat seat) {
        int winVal1 = rateSuitHolding(seat, nextSeat(seat), this.round.trumpColor, true);
        int winVal2 = rateSuitHolding(seat, partnerOf(nextSeat(seat)), this.round.trumpColor, true);
        if (winVal1 == 1 || winVal2 == 1) {
            return 1;
        }
        if (winVal1 == 0 && winVal2 == 0) {
            return 0;
        }
        return -1;
    }

    /**
     * First non-trump candidate of strength at most 4 whose suit also has its ten among the
     * candidates.
     */
    public final RankedCard findFirstAttackable() {
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit != this.round.trumpColor && findTen(this.candidates.get(i).suit) != null && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) <= 4) {
                return this.candidates.get(i);
            }
        }
        return null;
    }

    public final RankedCard findUnthreatened(Trick trick) {
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit != this.round.trumpColor && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) <= 4) {
                Suit suit = this.candidates.get(i).suit;
                Suit trumpSuit = this.round.trumpColor;
                boolean noLeadPlayer = trick.leadPlayer == null;
                // The char expression is non-zero exactly when evaluateThreat returns 0. The first
                // low plain candidate meeting that is returned.
                if ((evaluateThreat(suit, trumpSuit, noLeadPlayer) == 0 ? (char) 1 : 0) != 0) {
                    return this.candidates.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Takes non-trump, safe, non-rank-10 candidates of suits that neither following opponent seat
     * has trumped, keeping one of the suit with the fewest candidates.
     */
    public final RankedCard findBestMovable() {
        int minCount = 33;
        RankedCard movable = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            // The opponents here are the next seat and the seat three steps on. hasTrumped checks
            // whether either of them trumped a stored trick led in this suit.
            if (this.candidates.get(i).suit != this.round.trumpColor && isSafe(this.candidates.get(i)) && this.candidates.get(i).rank != 10 && !hasTrumped(nextSeat(this.botSeat), this.candidates.get(i).suit) && !hasTrumped(partnerOf(nextSeat(this.botSeat)), this.candidates.get(i).suit) && (movable == null || countCandidatesOf(this.candidates.get(i).suit) < minCount)) {
                movable = this.candidates.get(i);
                // The suit length is taken again from the new pick. Because the comparison above
                // is strict, a later candidate in an equally short suit does not replace it.
                minCount = countCandidatesOf(movable.suit);
            }
        }
        return movable;
    }

    /**
     * Works like findUnthreatened, but uses isSafe instead of the strength limit. The first match
     * in list order is returned.
     */
    public final RankedCard findSafeAttack(Trick trick) {
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit != this.round.trumpColor && isSafe(this.candidates.get(i))) {
                Suit suit = this.candidates.get(i).suit;
                Suit trumpSuit = this.round.trumpColor;
                boolean noLeadPlayer = trick.leadPlayer == null;
                if ((evaluateThreat(suit, trumpSuit, noLeadPlayer) == 0 ? (char) 1 : 0) != 0) {
                    return this.candidates.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Looks only at stored tricks.
     */
    public final boolean wasPlayed(int rank, Suit suit) {
        Iterator it = this.round.tricks.iterator();
        while (it.hasNext()) {
            Trick trick = (Trick) it.next();
            // All four positions are read, so every stored trick must be complete.
            for (int i = 0; i <= 3; i++) {
                if (trick.cardAt(i).rank == rank && trick.cardAt(i).suit == suit) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs rateSuitHolding from botSeat for the next seat and for the seat three steps on. If
     * primarySuit gives 1, the threat is 0. Otherwise the result for secondarySuit is used. Each
     * call here uses childCheck, so one evaluateThreat can cost up to twelve rateSuitHolding runs.
     */
    public final int evaluateThreat(Suit primarySuit, Suit secondarySuit, boolean fallbackToSecondary) {
        int primaryThreat;
        int secondaryThreat;
        int combinedThreat = 0;
        // A 1 for primarySuit means the next seat is shown to hold it, giving threat 0. A 0 or -1
        // defers to that seat's rating for secondarySuit.
        int result = rateSuitHolding(this.botSeat, nextSeat(this.botSeat), primarySuit, true);
        if (result == -1 || result == 0) {
            primaryThreat = rateSuitHolding(this.botSeat, nextSeat(this.botSeat), secondarySuit, true);
        } else if (result == 1) {
            primaryThreat = 0;
        } else {
            primaryThreat = -1;
        }
        // partnerOf(nextSeat(botSeat)) is the seat three steps from botSeat, rated the same way as
        // the next seat.
        int farResult = rateSuitHolding(this.botSeat, partnerOf(nextSeat(this.botSeat)), primarySuit, true);
        if (farResult == -1 || farResult == 0) {
            secondaryThreat = rateSuitHolding(this.botSeat, partnerOf(nextSeat(this.botSeat)), secondarySuit, true);
        } else if (farResult == 1) {
            secondaryThreat = 0;
        } else {
            secondaryThreat = -1;
        }
        // With the flag set, the result is 1 when either seat's threat is 1 and 0 otherwise.
        // Without the flag, only the next seat's threat is returned.
        if (fallbackToSecondary) {
            if (!(primaryThreat == 1 || secondaryThreat == 1)) {
                if (primaryThreat == 1 || secondaryThreat == 1) {
                    combinedThreat = -1;
                }
            } else {
                combinedThreat = 1;
            }
            return combinedThreat;
        }
        return primaryThreat;
    }

    /**
     * Finds the earliest stored trick where seat played neither the led suit nor trump. That
     * discarded suit is returned when no later stored trick was led in it; otherwise the search
     * continues. Returns null when no trick qualifies.
     */
    public final Suit findOpenSuit(PlayerSeat seat) {
        for (int i = 0; i < this.round.trickCount(); i++) {
            Trick trick = this.round.tricks.get(i);
            if (trick.cardAt(0).suit != trick.cardPlayedBy(seat).suit && trick.cardPlayedBy(seat).suit != this.round.trumpColor) {
                Suit sideSuit = trick.cardPlayedBy(seat).suit;
                // the suit must not have been led in any later trick
                boolean neverLed = true;
                for (int j = i + 1; j < this.round.trickCount(); j++) {
                    if (this.round.tricks.get(j).cardAt(0).suit == sideSuit) {
                        neverLed = false;
                    }
                }
                if (neverLed) {
                    return sideSuit;
                }
            }
        }
        return null;
    }

    /**
     * True whenever round.goingPlayer's team equals botSeat's team, not only when the going player
     * is botSeat itself.
     */
    public final boolean isGoingTeam() {
        return this.round.goingPlayer.team == this.botSeat.team;
    }

    /**
     * Two steps around the ring from seat, via nextSeat.
     */
    public final PlayerSeat partnerOf(PlayerSeat seat) {
        return nextSeat(nextSeat(seat));
    }

    /**
     * Counts only playable candidates, so the result can be lower than countInHand for the same
     * suit.
     */
    public final int countCandidatesOf(Suit suit) {
        int count = 0;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit == suit) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the weakest trump candidate that still makes botSeat win the trick.
     */
    public final RankedCard findBestRescue(Trick trick) {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            // Among winning trump candidates, the lowest strength wins. Example: winning trumps of
            // strength 14 and 20 give the 14; null if no trump wins.
            if (this.candidates.get(i).suit == this.round.trumpColor && wouldWin(trick, this.round.trumpColor, this.botSeat, this.candidates.get(i)) && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    /**
     * isSafe runs before the suit test, so trump candidates are still checked against the other
     * hands before being skipped.
     */
    public final RankedCard findFirstSafePlain() {
        for (int i = 0; i < this.candidates.size(); i++) {
            if (isSafe(this.candidates.get(i)) && this.candidates.get(i).suit != this.round.trumpColor) {
                return this.candidates.get(i);
            }
        }
        return null;
    }

    /**
     * Keeps the last low non-trump candidate (strength at most 4) that no opposing announced meld
     * card exceeds in strength. The meld card's suit is not compared.
     */
    public final RankedCard findPathBlocker() {
        RankedCard blocker = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit != this.round.trumpColor && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) <= 4) {
                boolean hasHigher = true;
                // The opponents' melds are gathered from the next seat and the seat three steps
                // on, and rebuilt for each candidate.
                Vector enemyMelds = new Vector();
                enemyMelds.addAll(this.round.announcesOf(nextSeat(this.botSeat)));
                enemyMelds.addAll(this.round.announcesOf(partnerOf(nextSeat(this.botSeat))));
                Iterator it = enemyMelds.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Meld meld = (Meld) it.next();
                    // Before any trick is stored, meld cards are not compared, so every low
                    // non-trump candidate qualifies and the last one in list order is kept.
                    if (this.round.tricks.size() >= 1) {
                        Iterator it2 = meld.cards.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            } else if (Geometry.cardPoints((RankedCard) it2.next(), this.round.trumpColor) > Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor)) {
                                hasHigher = false;
                                break;
                            }
                        }
                    }
                    if (!hasHigher) {
                        break;
                    }
                }
                if (hasHigher) {
                    blocker = this.candidates.get(i);
                }
            }
        }
        return blocker;
    }

    /**
     * Lowest-strength trump candidate, the first on ties, or null when no trump is a candidate.
     */
    public final RankedCard findWeakestTrump() {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit == this.round.trumpColor && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    /**
     * Lowest-strength candidate of suit measured under round.trumpColor, or null when suit has no
     * candidate.
     */
    public final RankedCard findWeakestOf(Suit suit) {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit == suit && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    public final RankedCard findWeakestMovable(Suit suit) {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            // A rank-10 candidate is taken only when isSafe accepts it. Any other rank qualifies
            // by strength alone.
            if (this.candidates.get(i).suit == suit && ((best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < Geometry.cardPoints(best, this.round.trumpColor)) && (this.candidates.get(i).rank != 10 || isSafe(this.candidates.get(i))))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    /**
     * Picks the weakest non-trump, non-rank-10 candidate whose suit has no rank-10 candidate or at
     * least three candidates. It is kept only when its strength is below 10. Otherwise
     * findWeakestPlain, then findWeakest, decides.
     */
    public final RankedCard findBestTarget() {
        RankedCard threatened = null;
        RankedCard lowest = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            // Example: a suit holding its ten plus one other candidate is skipped, while a suit
            // holding its ten plus two others is allowed.
            if (this.candidates.get(i).suit != this.round.trumpColor && this.candidates.get(i).rank != 10 && (findTen(this.candidates.get(i).suit) == null || (findTen(this.candidates.get(i).suit) != null && countCandidatesOf(this.candidates.get(i).suit) >= 3)) && (lowest == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < Geometry.cardPoints(lowest, this.round.trumpColor))) {
                lowest = this.candidates.get(i);
            }
        }
        if (!(lowest == null || Geometry.cardPoints(lowest, this.round.trumpColor) >= 10)) {
            threatened = lowest;
        }
        if (threatened != null) {
            return threatened;
        }
        // Passing round.trumpColor makes findWeakestPlain measure its bound under the same trump
        // as its filter. findWeakest covers the case where every candidate is trump.
        RankedCard nearest = findWeakestPlain(this.round.trumpColor);
        if (nearest == null) {
            return findWeakest();
        }
        return nearest;
    }

    /**
     * Highest-strength trump candidate, the first on ties, or null when none is a trump.
     */
    public final RankedCard findStrongestTrump() {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit == this.round.trumpColor && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    public final RankedCard findStrongestUnsafeTrump() {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            // Keeps a trump candidate that isSafe rejects, so some following seat holds a stronger
            // trump. It replaces the current best only when strictly stronger.
            if (!(this.candidates.get(i).suit != this.round.trumpColor || isSafe(this.candidates.get(i)) || (best != null && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) <= Geometry.cardPoints(best, this.round.trumpColor)))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    /**
     * With includeTrump false, trumps are skipped, so the result is null when every candidate is
     * trump.
     */
    public final RankedCard findStrongest(boolean includeTrump) {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if ((includeTrump || this.candidates.get(i).suit != this.round.trumpColor) && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    /**
     * Same as findStrongestUnsafeTrump, but over all suits.
     */
    public final RankedCard findStrongestUnsafe() {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (!(isSafe(this.candidates.get(i)) || (best != null && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) <= Geometry.cardPoints(best, this.round.trumpColor)))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    /**
     * Strongest candidate of suit measured under round.trumpColor, or null when suit has no
     * candidate.
     */
    public final RankedCard findStrongestOf(Suit suit) {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit == suit && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

    /**
     * Strongest non-trump candidate that some following seat can beat within its suit. A plain
     * candidate that isSafe accepts is never chosen.
     */
    public final RankedCard findStrongestUnsafePlain() {
        RankedCard best = null;
        for (int i = 0; i < this.candidates.size(); i++) {
            if (this.candidates.get(i).suit != this.round.trumpColor && !isSafe(this.candidates.get(i)) && (best == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(best, this.round.trumpColor))) {
                best = this.candidates.get(i);
            }
        }
        return best;
    }

}
