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
        // True when trumpSuit holds ranks 11 and 9, or 9, 1 and 10, or 1, 10, 13 and 12.
        return (findPieceInList(11, trumpSuit, cards) != null && findPieceInList(9, trumpSuit, cards) != null) ||
                (findPieceInList(9, trumpSuit, cards) != null && findPieceInList(1, trumpSuit, cards) != null && findPieceInList(10, trumpSuit, cards) != null) ||
                (findPieceInList(1, trumpSuit, cards) != null && findPieceInList(10, trumpSuit, cards) != null && findPieceInList(13, trumpSuit, cards) != null && findPieceInList(12, trumpSuit, cards) != null);
    }

    final public RankedCard chooseCard() {
        // Each return below stores a distinct code in reason.number naming the branch that chose the
        // card.
        this.reason.kind = 3;

        // Expects currentTrick to already hold cards at positions 0 and 1.
        final RankedCard track = this.currentTrick.cardAt(0);
        final RankedCard companion = this.currentTrick.cardAt(1);
        // True when the second card trumped a non-trump lead.
        final boolean companionDefeat = companion.suit != track.suit && companion.suit == this.round.trumpColor;
        RankedCard target;

        if (track.suit == this.round.trumpColor) {
            if (findOwnSpecial() != null) {
                this.reason.number = 100;
                return findOwnSpecial();
            } else if (Geometry.cardPoints(track, this.round.trumpColor) == 20) {
                if (isLastToPlay()) {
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
                        this.reason.number = 200;
                        return target;
                    } else {
                        this.reason.number = 300;
                        return findClosestOwn();
                    }
                } else {
                    this.reason.number = 400;
                    return this.findClosest();
                }
            }
            final RankedCard safest = findSafestOwn();
            if (safest != null && MoveEvaluator.reachesTarget(this.currentTrick, this.round.trumpColor, this.botSeat, safest)) {
                this.reason.number = 500;
                return findSafestOwn();
            } else if (isLastToPlay()) {
                this.reason.number = 600;
                return findClosestOwn();
            } else if (findUniqueLeader() != null) {
                // ranks directly above the first card; the jack (11) has none
                ArrayList<Integer> superior = new ArrayList<>();
                // Stays true unless a rank directly above the lead is neither seen by hasPieceKind
                // nor among candidates. For example, a lead of 10 lists {1}, so lead holds only if
                // rank 1 of that suit is found.
                boolean lead = true;
                final RankedCard firstCard = this.currentTrick.cardAt(0);
                if (firstCard.suit == this.round.trumpColor) {
                    if (firstCard.rank != 11) {
                        // The chain, lowest to highest, is 7, 8, 12, 13, 10, 1, 9, 11. Each rank
                        // lists only its immediate successor.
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
                            if (!hasPieceKind(value, firstCard.suit) && findPieceInList(value, firstCard.suit, candidates) == null) {
                                lead = false;
                                break;
                            }
                        }
                    }
                } else if (evaluateMove(this.botSeat, previousNode(this.botSeat), this.round.trumpColor, true) != 0 || evaluateMove(this.botSeat, this.getGrandparent(previousNode(this.botSeat)), this.round.trumpColor, true) != 0) {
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
                        if (!hasPieceKind(value, firstCard.suit) && findPieceInList(value, firstCard.suit, candidates) == null) {
                            lead = false;
                            break;
                        }
                    }
                }

                if (lead) {
                    this.reason.number = 700;
                    return findUniqueLeader();
                }
            }
            this.reason.number = 800;
            return this.findClosest();
        } else if (Geometry.cardPoints(track, this.round.trumpColor) == 11 || Geometry.cardPoints(companion, this.round.trumpColor) == 11) {
            if (Geometry.cardPoints(track, this.round.trumpColor) == 11 && !companionDefeat) {
                if (!isSameGroup() && findLeader(track.suit) != null) {
                    this.reason.number = 900;
                    return findLeader(track.suit);
                } else if (findLeader(track.suit) != null && findBestOf(track.suit) != null) {
                    // Plays the leader when rank 13 of the led suit is a candidate and
                    // evaluateMove against the previous seat returns 0.
                    if (findPieceInList(13, track.suit, this.candidates) != null && evaluateMove(this.botSeat, this.previousNode(this.botSeat), this.round.trumpColor, true) == 0) {
                        this.reason.number = 1000;
                        return findLeader(track.suit);
                    } else if (countPiecesOf(track.suit) >= 3) {
                        this.reason.number = 1100;
                        return findLeader(track.suit);
                    } else {
                        this.reason.number = 1200;
                        return findBestOf(track.suit);
                    }
                } else if (hasPieceOf(this.botSeat, track.suit)) {
                    this.reason.number = 1300;
                    return findFarthestOf(track.suit);
                } else if (this.findUniqueLeader() != null) {
                    this.reason.number = 1400;
                    return findUniqueLeader();
                } else {
                    target = null;
                    for (int i = 0; i < this.candidates.size(); i++) {
                        final RankedCard candidate = this.candidates.get(i);
                        // Takes the first non-trump candidate of rank 10 whose suit has a threat
                        // of 0.
                        if (candidate.suit != this.round.trumpColor && candidate.rank == 10 && this.evaluateThreat(candidate.suit, this.round.trumpColor, false) == 0) {
                            target = this.candidates.get(i);
                            break;
                        }
                    }
                    if (target != null) {
                        this.reason.number = 1500;
                        return target;
                    } else if (findSafestCandidate() != null) {
                        this.reason.number = 1600;
                        return findSafestCandidate();
                    } else if (findSpecialPiece() != null) {
                        this.reason.number = 1700;
                        return findSpecialPiece();
                    } else {
                        this.reason.number = 1800;
                        return this.findClosest();
                    }
                }
            } else if (companionDefeat) {
                if (MoveEvaluator.hasPieceOf(this.botSeat, track.suit)) {
                    this.reason.number = 1900;
                    return findClosestOf(track.suit);
                } else if (isLastToPlay()) {
                    target = null;
                    for (int i = 0; i < this.candidates.size(); i++) {
                        // This loop only checks that some candidate outvalues the companion. The
                        // second loop picks the lowest-valued trump that does.
                        if (Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(companion, this.round.trumpColor)) {
                            target = this.candidates.get(i);
                            break;
                        }
                    }
                    if (target != null) {
                        this.reason.number = 2000;
                        target = null;
                        for (int i = 0; i < this.candidates.size(); i++) {
                            if (this.candidates.get(i).suit == this.round.trumpColor && Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) > Geometry.cardPoints(companion, this.round.trumpColor)) {
                                if (target == null || Geometry.cardPoints(this.candidates.get(i), this.round.trumpColor) < Geometry.cardPoints(target, this.round.trumpColor)) {
                                    target = this.candidates.get(i);
                                }
                            }
                        }
                        return target;
                    } else {
                        this.reason.number = 2100;
                        return findClosestOwn();
                    }
                } else {
                    this.reason.number = 2200;
                    return findBestTarget();
                }
            }
        }
        // Reached for non-trump leads that the branches above did not settle.
        if (MoveEvaluator.hasPieceOf(this.botSeat, track.suit)) {
            final RankedCard target2 = findFarthestOf(track.suit);
            if (MoveEvaluator.reachesTarget(this.currentTrick, this.round.trumpColor, this.botSeat, target2) && countSafeOwned(track.suit) >= 1 && !companionDefeat && this.evaluateThreat(track.suit, this.round.trumpColor, false) == 0) {
                this.reason.number = 2300;
                return findFarthestOf(track.suit);
            } else if (findPiece(1, track.suit) != null && !companionDefeat) {
                this.reason.number = 2400;
                return findPiece(1, track.suit);
            } else {
                // The winner must be recomputed before currentTrick.winner is read.
                this.currentTrick.updateWinner(this.round.trumpColor);
                if (this.currentTrick.winner != this.getGrandparent(this.botSeat)&& findBetterSameSide(companion) != null) {
                    target = findBetterSameSide(companion);
                    // A rank 10 is kept only when rank 1 of the led suit is also known.
                    if (target.rank != 10 || hasPieceKind(1, track.suit)) {
                        this.reason.number = 2500;
                        return target;
                    }
                }
                this.reason.number = 2600;
                return findClosestOf(track.suit);
            }
        } else {
            this.currentTrick.updateWinner(this.round.trumpColor);
            if (this.currentTrick.winner == this.getGrandparent(this.botSeat)) {
                final Seat grandpa = this.getGrandparent(this.botSeat);
                final PlayerSeat previous = this.previousNode(this.botSeat);
                final PlayerSeat previousGrandpa = this.getGrandparent(previous);
                // For example, with countLines(true) = 3 and two own trumps, rescue needs the
                // grandparent to hold exactly 3 cards.
                final boolean rescue = evaluateMove(this.botSeat, previous, this.round.trumpColor, true) == 0
                        && evaluateMove(this.botSeat, previousGrandpa, this.round.trumpColor, true) == 0
                        && 8 - countLines(true) - countPiecesOf(this.round.trumpColor) == grandpa.hand.cards.size();

                if (rescue && isLastToPlay()) {
                    this.reason.number = 2700;
                    return findBestRescue(this.currentTrick);
                }
                if (!isSafe(track) && Geometry.cardPoints(companion, this.round.trumpColor) <= 4) {
                    this.reason.number = 2800;
                    return findBestTarget();
                }
                if (isSafe(track) && evaluateMove(this.botSeat, this.previousNode(this.botSeat), this.round.trumpColor, true) == 0) {
                    target = this.findUniqueLeader();
                    if (target != null) {
                        this.reason.number = 2900;
                        return target;
                    } else {
                        target = null;
                        // Suits are tried in Suit.values() order, so the first non-trump suit with
                        // a leader wins.
                        for (final Suit suit :Suit.values())  {
                            if (suit != this.round.trumpColor) {
                                if ((target = findLeader(suit)) != null) {
                                    break;
                                }
                            }
                        }
                        // Needs at least 4 cards played.
                        if (target != null && this.round.trickCount() >= 4 && !isSafe(target)) {
                            this.reason.number = 3000;
                            return target;
                        } else {
                            Suit saveSuit = null;
                            for (final Suit suit : Suit.values()) {
                                if (suit != this.round.trumpColor && findPiece(1, suit) != null && findLeader(suit) != null) {
                                    saveSuit = suit;
                                    break;
                                }
                            }
                            if (saveSuit != null) {
                                this.reason.number = 3100;
                                return findPiece(1, saveSuit);
                            } else {
                                target = findNearestEnemy(this.round.trumpColor);
                                if (target != null) {
                                    this.reason.number = 3200;
                                    return target;
                                } else {
                                    this.reason.number = 3300;
                                    return this.findClosest();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Fallback when none of the branches above returned a card.
        if (isLastToPlay() && !isSafe(track)) {
            if (evaluateMove(this.botSeat, this.previousNode(this.botSeat), track.suit, true) == 0) {
                if (findFarthestUnsafeEnemy() != null) {
                    this.reason.number = 3400;
                    return findFarthestUnsafeEnemy();
                } else if (findSpecialPiece() != null) {
                    this.reason.number = 3500;
                    return findSpecialPiece();
                }
            }
            final RankedCard target2 = findFarthestOwn();
            // Requires at least two own trumps and no trump of rank 11 among the candidates.
            if (this.countPiecesOf(this.round.trumpColor) >= 2 && MoveEvaluator.findPieceInList(11, this.round.trumpColor, this.candidates) == null && MoveEvaluator.reachesTarget(this.currentTrick, this.round.trumpColor, this.botSeat, target2)) {
                this.reason.number = 3600;
                return findFarthestOwn();
            } else {
                this.reason.number = 3700;
                return findClosestOwn();
            }
        } else {
            if (evaluateThreat(track.suit, this.round.trumpColor, false) == 0) {
                this.currentTrick.updateWinner(this.round.trumpColor);
                if (this.currentTrick.winner == this.getGrandparent(this.botSeat) && this.round.trickCount() >= 4 && isSafe(track)) {
                    for (final Suit suit : Suit.values()) {
                        if (suit != this.round.trumpColor && countSafeOwned(suit) >= 2) {
                            this.reason.number = 3800;
                            return findFarthestOf(suit);
                        }
                    }
                }
            }
            target = findNearestEnemy(this.round.trumpColor);
            if (target != null) {
                // A target valued 10 or more is swapped for the safest own card once 4 cards have
                // been played.
                if (Geometry.cardPoints(target, this.round.trumpColor) >= 10 && findSafestOwn() != null && this.round.trickCount() >= 4) {
                    this.reason.number = 3900;
                    return findSafestOwn();
                } else {
                    this.reason.number = 4000;
                    return target;
                }
            } else {
                this.reason.number = 4100;
                return this.findClosest();
            }
        }
    }
}
