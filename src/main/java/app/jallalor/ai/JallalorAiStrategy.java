/*
 * Picks a card for the bot on a turn where two cards are already in the trick, using state and
 * helpers inherited from MoveEvaluator: the current trick, the round with its trump suit, the
 * bot's seat and the list of playable candidates. chooseCard walks a fixed decision tree. It
 * branches first on whether trump was led, then on whether either played card is worth 11 points,
 * then on whether the bot can follow the led suit, and finally on whether it can and should trump.
 * Every return records its branch in reason.rule. isWinningHand is a separate static test of trump
 * rank combinations in a hand.
 */
package app.jallalor.ai;

import app.bridge.PlayerSeat;

import cards.Card;
import cards.RankedCard;
import cards.Suit;

import game.Seat;

import rules.Geometry;

import java.util.ArrayList;

final public class JallalorAiStrategy extends MoveEvaluator {

    /**
     * Tests the hand as if card were already in it. The hand is copied, so seat.hand is left
     * unchanged. Every hand card must be a RankedCard or the cast throws.
     */
    public static boolean isWinningHand(PlayerSeat seat, RankedCard card, Suit trumpSuit) {
        final ArrayList<RankedCard> cards = new ArrayList<>();
        for (final  Card c : seat.hand.cards) {
            cards.add((RankedCard) c);
        }
        cards.add(card);
        // True when the trump suit holds ranks 11 and 9, or 9, 1 and 10, or 1, 10, 13 and 12. For
        // example, a hand with trumps 9 and 1 plus a trump 10 as card meets the second set.
        return (findCardInList(11, trumpSuit, cards) != null && findCardInList(9, trumpSuit, cards) != null) ||
                (findCardInList(9, trumpSuit, cards) != null && findCardInList(1, trumpSuit, cards) != null && findCardInList(10, trumpSuit, cards) != null) ||
                (findCardInList(1, trumpSuit, cards) != null && findCardInList(10, trumpSuit, cards) != null && findCardInList(13, trumpSuit, cards) != null && findCardInList(12, trumpSuit, cards) != null);
    }

    final public RankedCard chooseCard() {
        // Each return below stores a distinct code in reason.rule naming the branch that chose the
        // card.
        this.reason.place = 3;

        // Expects currentTrick to already hold cards at positions 0 and 1.
        final RankedCard ledCard = this.currentTrick.cardAt(0);
        final RankedCard secondCard = this.currentTrick.cardAt(1);
        // True only when the second player did not follow the led suit and played trump instead; a
        // trump lead therefore never counts as trumped.
        final boolean secondTrumped = secondCard.suit != ledCard.suit && secondCard.suit == this.round.trumpColor;
        RankedCard target;

        // Trump was led: every path in this block returns, ending in rule 800 if nothing better
        // applies.
        if (ledCard.suit == this.round.trumpColor) {
            if (findTrumpJack() != null) {
                this.reason.rule = 100;
                return findTrumpJack();
            } else if (Geometry.cardPoints(ledCard, this.round.trumpColor) == 20) {
                if (canPlayTrump()) {
                    target = null;
                    for (int i = 0; i < this.candidates.size(); i++) {
                        // target ends as the strongest trump valued under 14.
                        if (this.candidates.get(i).suit == this.round.trumpColor && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < 14) {
                            if (target == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(target, this.round.trumpColor)) {
                                target = this.candidates.get(i);
                            }
                        }
                    }
                    if (target != null) {
                        this.reason.rule = 200;
                        return target;
                    } else {
                        this.reason.rule = 300;
                        return findWeakestTrump();
                    }
                } else {
                    this.reason.rule = 400;
                    return this.findWeakest();
                }
            }
            final RankedCard safest = findSafestTrump();
            // findSafestTrump's card is used only if wouldWin says it takes the current trick;
            // otherwise the bot trumps with findWeakestTrump's card when it can.
            if (safest != null && MoveEvaluator.wouldWin(this.currentTrick, this.round.trumpColor, this.botSeat, safest)) {
                this.reason.rule = 500;
                return findSafestTrump();
            } else if (canPlayTrump()) {
                this.reason.rule = 600;
                return findWeakestTrump();
            } else if (findSingleTen() != null) {
                // ranks directly above the first card; the jack (11) has none
                ArrayList<Integer> superior = new ArrayList<>();
                // Stays true unless a rank directly above the lead is neither seen by wasPlayed
                // nor among candidates. For example, a lead of 10 lists {1}, so lead holds only if
                // rank 1 of that suit is found.
                boolean lead = true;
                final RankedCard firstCard = this.currentTrick.cardAt(0);
                if (firstCard.suit == this.round.trumpColor) {
                    // Each rank maps to the single rank above it in the order 7, 8, 12, 13, 10, 1,
                    // 9, 11; a lead of 13 adds 10.
                    if (firstCard.rank != 11) {
                        if (firstCard.rank == 9)  {

                            superior.add(11);
                        }
                        if (firstCard.rank == 1)  {

                            superior.add(9);
                        }
                        if (firstCard.rank == 10) {
                            superior.add(1);
                        }
                        if (firstCard.rank == 13) {
                            superior.add(10);
                        }
                        if (firstCard.rank == 12) {
                            superior.add(13);
                        }
                        if (firstCard.rank == 8) {
                            superior.add(12);
                        }
                        if (firstCard.rank == 7) {
                            superior.add(8);
                        }
                        // One rank that is neither played nor held is enough to clear lead and
                        // skip the single ten.
                        for (Integer value : superior) {
                            if (!wasPlayed(value, firstCard.suit) && findCardInList(value, firstCard.suit, candidates) == null) {
                                lead = false;
                                break;
                            }
                        }
                    }
                } else if (rateSuitHolding(this.botSeat, nextSeat(this.botSeat), this.round.trumpColor, true) != 0 || rateSuitHolding(this.botSeat, this.partnerOf(nextSeat(this.botSeat)), this.round.trumpColor, true) != 0) {
                    lead = false;
                } else if (firstCard.rank != 11) {
                    if (firstCard.rank == 9)  {

                        superior.add(11);
                    }
                    if (firstCard.rank == 1)  {

                        superior.add(9);
                    }
                    if (firstCard.rank == 10) {
                        superior.add(1);
                    }
                    if (firstCard.rank == 13) {
                        superior.add(10);
                    }
                    if (firstCard.rank == 12) {
                        superior.add(13);
                    }
                    if (firstCard.rank == 8) {
                        superior.add(12);
                    }
                    if (firstCard.rank == 7) {
                        superior.add(8);
                    }
                    for (Integer value : superior) {
                        if (!wasPlayed(value, firstCard.suit) && findCardInList(value, firstCard.suit, candidates) == null) {
                            lead = false;
                            break;
                        }
                    }
                }

                if (lead) {
                    this.reason.rule = 700;
                    return findSingleTen();
                }
            }
            this.reason.rule = 800;
            return this.findWeakest();
        } else if (Geometry.cardPoints(ledCard, this.round.trumpColor) == 11 || Geometry.cardPoints(secondCard, this.round.trumpColor) == 11) {
            if (Geometry.cardPoints(ledCard, this.round.trumpColor) == 11 && !secondTrumped) {
                // When isGoingTeam is false, the ten of the led suit is played at once if held.
                if (!isGoingTeam() && findTen(ledCard.suit) != null) {
                    this.reason.rule = 900;
                    return findTen(ledCard.suit);
                } else if (findTen(ledCard.suit) != null && findBestOf(ledCard.suit) != null) {
                    // Plays the ten when rank 13 of the led suit is a candidate and
                    // rateSuitHolding against the next seat returns 0.
                    if (findCardInList(13, ledCard.suit, this.candidates) != null && rateSuitHolding(this.botSeat, this.nextSeat(this.botSeat), this.round.trumpColor, true) == 0) {
                        this.reason.rule = 1000;
                        return findTen(ledCard.suit);
                    } else if (countInHand(ledCard.suit) >= 3) {
                        this.reason.rule = 1100;
                        return findTen(ledCard.suit);
                    } else {
                        this.reason.rule = 1200;
                        return findBestOf(ledCard.suit);
                    }
                } else if (holdsSuit(this.botSeat, ledCard.suit)) {
                    this.reason.rule = 1300;
                    return findStrongestOf(ledCard.suit);
                } else if (this.findSingleTen() != null) {
                    this.reason.rule = 1400;
                    return findSingleTen();
                } else {
                    target = null;
                    for (int i = 0; i < this.candidates.size(); i++) {
                        final RankedCard candidate = this.candidates.get(i);
                        // Picks the first non-trump ten, in candidate order, whose suit
                        // evaluateThreat scores 0.
                        if (candidate.suit != this.round.trumpColor && candidate.rank == 10 && this.evaluateThreat(candidate.suit, this.round.trumpColor, false) == 0) {
                            target = this.candidates.get(i);
                            break;
                        }
                    }
                    if (target != null) {
                        this.reason.rule = 1500;
                        return target;
                    } else if (findSafestCandidate() != null) {
                        this.reason.rule = 1600;
                        return findSafestCandidate();
                    } else if (findPlainFace() != null) {
                        this.reason.rule = 1700;
                        return findPlainFace();
                    } else {
                        this.reason.rule = 1800;
                        return this.findWeakest();
                    }
                }
            } else if (secondTrumped) {
                // If the bot can follow suit, it plays findWeakestOf's card of the led suit.
                if (MoveEvaluator.holdsSuit(this.botSeat, ledCard.suit)) {
                    this.reason.rule = 1900;
                    return findWeakestOf(ledCard.suit);
                } else if (canPlayTrump()) {
                    target = null;
                    for (int i = 0; i < this.candidates.size(); i++) {
                        // This loop only checks that some candidate outvalues the secondCard. The
                        // second loop picks the lowest-valued trump that does.
                        if (Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(secondCard, this.round.trumpColor)) {
                            target = this.candidates.get(i);
                            break;
                        }
                    }
                    if (target != null) {
                        this.reason.rule = 2000;
                        target = null;
                        for (int i = 0; i < this.candidates.size(); i++) {
                            if (this.candidates.get(i).suit == this.round.trumpColor && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(secondCard, this.round.trumpColor)) {
                                if (target == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < Geometry.cardPoints(target, this.round.trumpColor)) {
                                    target = this.candidates.get(i);
                                }
                            }
                        }
                        return target;
                    } else {
                        this.reason.rule = 2100;
                        return findWeakestTrump();
                    }
                } else {
                    // Unable to follow or trump, the bot plays findBestTarget's card.
                    this.reason.rule = 2200;
                    return findBestTarget();
                }
            }
        }
        // The bot follows the led suit here, and every path in this block returns, so code past
        // this block runs only when it cannot follow.
        if (MoveEvaluator.holdsSuit(this.botSeat, ledCard.suit)) {
            final RankedCard target2 = findStrongestOf(ledCard.suit);
            // findStrongestOf's card is played when wouldWin says it takes the trick,
            // countSafeInHand finds at least one card of the suit, the second player did not trump
            // and evaluateThreat reports 0.
            if (MoveEvaluator.wouldWin(this.currentTrick, this.round.trumpColor, this.botSeat, target2) && countSafeInHand(ledCard.suit) >= 1 && !secondTrumped && this.evaluateThreat(ledCard.suit, this.round.trumpColor, false) == 0) {
                this.reason.rule = 2300;
                return findStrongestOf(ledCard.suit);
            } else if (findCandidate(1, ledCard.suit) != null && !secondTrumped) {
                this.reason.rule = 2400;
                return findCandidate(1, ledCard.suit);
            } else {
                // The winner must be recomputed before currentTrick.winner is read.
                this.currentTrick.updateWinner(this.round.trumpColor);
                if (this.currentTrick.winner != this.partnerOf(this.botSeat)&& findStrongerOfSuit(secondCard) != null) {
                    target = findStrongerOfSuit(secondCard);
                    // If findStrongerOfSuit returns a 10 while wasPlayed reports rank 1 of the led
                    // suit as still unplayed, the bot falls back to findWeakestOf's card.
                    if (target.rank != 10 || wasPlayed(1, ledCard.suit)) {
                        this.reason.rule = 2500;
                        return target;
                    }
                }
                this.reason.rule = 2600;
                return findWeakestOf(ledCard.suit);
            }
        } else {
            this.currentTrick.updateWinner(this.round.trumpColor);
            // With the partner winning the trick, the branches below are tried in order; if none
            // of their conditions holds, control falls through to the trumping logic.
            if (this.currentTrick.winner == this.partnerOf(this.botSeat)) {
                final Seat partner = this.partnerOf(this.botSeat);
                final PlayerSeat next = this.nextSeat(this.botSeat);
                final PlayerSeat nextPartner = this.partnerOf(next);
                // For example, with countTrumpsPlayed(true) = 3 and two own trumps, rescue needs the
                // partner to hold exactly 3 cards.
                final boolean rescue = rateSuitHolding(this.botSeat, next, this.round.trumpColor, true) == 0
                        && rateSuitHolding(this.botSeat, nextPartner, this.round.trumpColor, true) == 0
                        && 8 - countTrumpsPlayed(true) - countInHand(this.round.trumpColor) == partner.hand.cards.size();

                // Rescue applies only if rateSuitHolding on trump is 0 for both the next seat and
                // that seat's partner, and the trumps neither played nor in the bot's hand match
                // the partner's card count.
                if (rescue && canPlayTrump()) {
                    this.reason.rule = 2700;
                    return findBestRescue(this.currentTrick);
                }
                // An unsafe lead with a second card worth at most 4 points sends findBestTarget's
                // card.
                if (!isSafe(ledCard) && Geometry.cardPoints(secondCard, this.round.trumpColor) <= 4) {
                    this.reason.rule = 2800;
                    return findBestTarget();
                }
                if (isSafe(ledCard) && rateSuitHolding(this.botSeat, this.nextSeat(this.botSeat), this.round.trumpColor, true) == 0) {
                    target = this.findSingleTen();
                    if (target != null) {
                        this.reason.rule = 2900;
                        return target;
                    } else {
                        target = null;
                        // Suits are tried in Suit.values() order, so the first non-trump suit with
                        // a ten wins.
                        for (final Suit suit :Suit.values())  {
                            if (suit != this.round.trumpColor) {
                                if ((target = findTen(suit)) != null) {
                                    break;
                                }
                            }
                        }
                        // The ten is given only when trickCount is at least 4 and isSafe rejects
                        // it; with trickCount 3 the code moves on to the rank-1 search.
                        if (target != null && this.round.trickCount() >= 4 && !isSafe(target)) {
                            this.reason.rule = 3000;
                            return target;
                        } else {
                            Suit saveSuit = null;
                            for (final Suit suit : Suit.values()) {
                                // A suit qualifies when findCandidate finds its rank 1 and findTen
                                // finds a card in it; that rank 1 is then played.
                                if (suit != this.round.trumpColor && findCandidate(1, suit) != null && findTen(suit) != null) {
                                    saveSuit = suit;
                                    break;
                                }
                            }
                            if (saveSuit != null) {
                                this.reason.rule = 3100;
                                return findCandidate(1, saveSuit);
                            } else {
                                target = findWeakestPlain(this.round.trumpColor);
                                if (target != null) {
                                    this.reason.rule = 3200;
                                    return target;
                                } else {
                                    this.reason.rule = 3300;
                                    return this.findWeakest();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when the bot cannot follow suit. Trumping is considered when canPlayTrump
        // holds and isSafe rejects the led card.
        if (canPlayTrump() && !isSafe(ledCard)) {
            // If the next seat's rateSuitHolding for the led suit is 0, a plain card is preferred
            // over trump when either helper finds one; otherwise the trump choice below runs.
            if (rateSuitHolding(this.botSeat, this.nextSeat(this.botSeat), ledCard.suit, true) == 0) {
                if (findStrongestUnsafePlain() != null) {
                    this.reason.rule = 3400;
                    return findStrongestUnsafePlain();
                } else if (findPlainFace() != null) {
                    this.reason.rule = 3500;
                    return findPlainFace();
                }
            }
            final RankedCard target2 = findStrongestTrump();
            // The strongest trump is used only with at least two trumps in hand, no rank-11 trump
            // among candidates and a wouldWin result; otherwise findWeakestTrump's card is played.
            if (this.countInHand(this.round.trumpColor) >= 2 && MoveEvaluator.findCardInList(11, this.round.trumpColor, this.candidates) == null && MoveEvaluator.wouldWin(this.currentTrick, this.round.trumpColor, this.botSeat, target2)) {
                this.reason.rule = 3600;
                return findStrongestTrump();
            } else {
                this.reason.rule = 3700;
                return findWeakestTrump();
            }
        } else {
            // When trickCount is at least 4, the partner is winning and the lead is safe, the
            // first non-trump suit in Suit.values() order with two or more safe cards gives up
            // findStrongestOf's card.
            if (evaluateThreat(ledCard.suit, this.round.trumpColor, false) == 0) {
                this.currentTrick.updateWinner(this.round.trumpColor);
                if (this.currentTrick.winner == this.partnerOf(this.botSeat) && this.round.trickCount() >= 4 && isSafe(ledCard)) {
                    for (final Suit suit : Suit.values()) {
                        if (suit != this.round.trumpColor && countSafeInHand(suit) >= 2) {
                            this.reason.rule = 3800;
                            return findStrongestOf(suit);
                        }
                    }
                }
            }
            target = findWeakestPlain(this.round.trumpColor);
            if (target != null) {
                // A weakest plain worth 10 or more points is replaced by findSafestTrump's card
                // when that exists and trickCount is at least 4. With trickCount 3, a 10-point
                // plain is still played.
                if (Geometry.cardPoints(target, this.round.trumpColor) >= 10 && findSafestTrump() != null && this.round.trickCount() >= 4) {
                    this.reason.rule = 3900;
                    return findSafestTrump();
                } else {
                    this.reason.rule = 4000;
                    return target;
                }
            } else {
                this.reason.rule = 4100;
                return this.findWeakest();
            }
        }
    }
}
