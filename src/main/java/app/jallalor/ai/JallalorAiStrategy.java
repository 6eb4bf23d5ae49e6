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
     * Tests the hand as if card were already in it. The hand is copied, so node.hand is left
     * unchanged. Every hand card must be a RankedCard or the cast throws.
     */
    public static boolean isWinningHand(PlayerSeat node, RankedCard card, Suit trumpSuit) {
        final ArrayList<RankedCard> cards = new ArrayList<>();
        for (final  Card c : node.hand.cards) {
            cards.add((RankedCard) c);
        }
        cards.add(card);
        // True when trumpSuit holds ranks 11 and 9, or 9, 1 and 10, or 1, 10, 13 and 12.
        return (findPieceInList(11, trumpSuit, cards) != null && findPieceInList(9, trumpSuit, cards) != null) ||
                (findPieceInList(9, trumpSuit, cards) != null && findPieceInList(1, trumpSuit, cards) != null && findPieceInList(10, trumpSuit, cards) != null) ||
                (findPieceInList(1, trumpSuit, cards) != null && findPieceInList(10, trumpSuit, cards) != null && findPieceInList(13, trumpSuit, cards) != null && findPieceInList(12, trumpSuit, cards) != null);
    }

    final public RankedCard chooseCard() {
        // Each return below stores a distinct code in store.number naming the branch that chose the
        // card.
        this.store.kind = 3;

        // Expects the line to already hold cards at positions 0 and 1.
        final RankedCard track = this.line.cardAt(0);
        final RankedCard companion = this.line.cardAt(1);
        // True when the second card trumped a non-trump lead.
        final boolean companionDefeat = companion.suit != track.suit && companion.suit == this.game.trumpColor;
        RankedCard target;

        if (track.suit == this.game.trumpColor) {
            if (findOwnSpecial() != null) {
                this.store.number = 100;
                return findOwnSpecial();
            } else if (Geometry.cardPoints(track, this.game.trumpColor) == 20) {
                if (isLastToPlay()) {
                    target = null;
                    for (int i = 0; i < this.candidates.size(); i++) {
                        // target ends as the strongest trump valued under 14.
                        if (this.candidates.get(i).suit == this.game.trumpColor && Geometry.cardPoints(this.candidates.get(i), this.game.trumpColor) < 14) {
                            if (target == null || Geometry.cardPoints(this.candidates.get(i), this.game.trumpColor) > Geometry.cardPoints(target, this.game.trumpColor)) {
                                target = this.candidates.get(i);
                            }
                        }
                    }
                    if (target != null) {
                        this.store.number = 200;
                        return target;
                    } else {
                        this.store.number = 300;
                        return findClosestOwn();
                    }
                } else {
                    this.store.number = 400;
                    return this.findClosest();
                }
            }
            final RankedCard safest = findSafestOwn();
            if (safest != null && MoveEvaluator.reachesTarget(this.line, this.game.trumpColor, this.node, safest)) {
                this.store.number = 500;
                return findSafestOwn();
            } else if (isLastToPlay()) {
                this.store.number = 600;
                return findClosestOwn();
            } else if (findUniqueLeader() != null) {
                // ranks directly above the first card; the jack (11) has none
                ArrayList<Integer> superior = new ArrayList<>();
                // Stays true unless a rank directly above the lead is neither seen by hasPieceKind
                // nor among candidates. For example, a lead of 10 lists {1}, so lead holds only if
                // rank 1 of that suit is found.
                boolean lead = true;
                final RankedCard firstCard = this.line.cardAt(0);
                if (firstCard.suit == this.game.trumpColor) {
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
                } else if (evaluateMove(node, previousNode(node), this.game.trumpColor, true) != 0 || evaluateMove(node, this.getGrandparent(previousNode(node)), this.game.trumpColor, true) != 0) {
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
                    this.store.number = 700;
                    return findUniqueLeader();
                }
            }
            this.store.number = 800;
            return this.findClosest();
        } else if (Geometry.cardPoints(track, this.game.trumpColor) == 11 || Geometry.cardPoints(companion, this.game.trumpColor) == 11) {
            if (Geometry.cardPoints(track, this.game.trumpColor) == 11 && !companionDefeat) {
                if (!isSameGroup() && findLeader(track.suit) != null) {
                    this.store.number = 900;
                    return findLeader(track.suit);
                } else if (findLeader(track.suit) != null && findBestOf(track.suit) != null) {
                    // Plays the leader when rank 13 of the led suit is a candidate and
                    // evaluateMove against the previous seat returns 0.
                    if (findPieceInList(13, track.suit, this.candidates) != null && evaluateMove(this.node, this.previousNode(this.node), this.game.trumpColor, true) == 0) {
                        this.store.number = 1000;
                        return findLeader(track.suit);
                    } else if (countPiecesOf(track.suit) >= 3) {
                        this.store.number = 1100;
                        return findLeader(track.suit);
                    } else {
                        this.store.number = 1200;
                        return findBestOf(track.suit);
                    }
                } else if (hasPieceOf(this.node, track.suit)) {
                    this.store.number = 1300;
                    return findFarthestOf(track.suit);
                } else if (this.findUniqueLeader() != null) {
                    this.store.number = 1400;
                    return findUniqueLeader();
                } else {
                    target = null;
                    for (int i = 0; i < this.candidates.size(); i++) {
                        final RankedCard candidate = this.candidates.get(i);
                        // Takes the first non-trump candidate of rank 10 whose suit has a threat
                        // of 0.
                        if (candidate.suit != this.game.trumpColor && candidate.rank == 10 && this.evaluateThreat(candidate.suit, this.game.trumpColor, false) == 0) {
                            target = this.candidates.get(i);
                            break;
                        }
                    }
                    if (target != null) {
                        this.store.number = 1500;
                        return target;
                    } else if (findSafestCandidate() != null) {
                        this.store.number = 1600;
                        return findSafestCandidate();
                    } else if (findSpecialPiece() != null) {
                        this.store.number = 1700;
                        return findSpecialPiece();
                    } else {
                        this.store.number = 1800;
                        return this.findClosest();
                    }
                }
            } else if (companionDefeat) {
                if (MoveEvaluator.hasPieceOf(this.node, track.suit)) {
                    this.store.number = 1900;
                    return findClosestOf(track.suit);
                } else if (isLastToPlay()) {
                    target = null;
                    for (int i = 0; i < this.candidates.size(); i++) {
                        // This loop only checks that some candidate outvalues the companion. The
                        // second loop picks the lowest-valued trump that does.
                        if (Geometry.cardPoints(this.candidates.get(i), this.game.trumpColor) > Geometry.cardPoints(companion, this.game.trumpColor)) {
                            target = this.candidates.get(i);
                            break;
                        }
                    }
                    if (target != null) {
                        this.store.number = 2000;
                        target = null;
                        for (int i = 0; i < this.candidates.size(); i++) {
                            if (this.candidates.get(i).suit == this.game.trumpColor && Geometry.cardPoints(this.candidates.get(i), this.game.trumpColor) > Geometry.cardPoints(companion, this.game.trumpColor)) {
                                if (target == null || Geometry.cardPoints(this.candidates.get(i), this.game.trumpColor) < Geometry.cardPoints(target, this.game.trumpColor)) {
                                    target = this.candidates.get(i);
                                }
                            }
                        }
                        return target;
                    } else {
                        this.store.number = 2100;
                        return findClosestOwn();
                    }
                } else {
                    this.store.number = 2200;
                    return findBestTarget();
                }
            }
        }
        // Reached for non-trump leads that the branches above did not settle.
        if (MoveEvaluator.hasPieceOf(this.node, track.suit)) {
            final RankedCard target2 = findFarthestOf(track.suit);
            if (MoveEvaluator.reachesTarget(this.line, this.game.trumpColor, this.node, target2) && countSafeOwned(track.suit) >= 1 && !companionDefeat && this.evaluateThreat(track.suit, this.game.trumpColor, false) == 0) {
                this.store.number = 2300;
                return findFarthestOf(track.suit);
            } else if (findPiece(1, track.suit) != null && !companionDefeat) {
                this.store.number = 2400;
                return findPiece(1, track.suit);
            } else {
                // The winner must be recomputed before line.winner is read.
                this.line.updateWinner(this.game.trumpColor);
                if (this.line.winner != this.getGrandparent(this.node)&& findBetterSameSide(companion) != null) {
                    target = findBetterSameSide(companion);
                    // A rank 10 is kept only when rank 1 of the led suit is also known.
                    if (target.rank != 10 || hasPieceKind(1, track.suit)) {
                        this.store.number = 2500;
                        return target;
                    }
                }
                this.store.number = 2600;
                return findClosestOf(track.suit);
            }
        } else {
            this.line.updateWinner(this.game.trumpColor);
            if (this.line.winner == this.getGrandparent(this.node)) {
                final Seat grandpa = this.getGrandparent(this.node);
                final PlayerSeat previous = this.previousNode(this.node);
                final PlayerSeat previousGrandpa = this.getGrandparent(previous);
                // For example, with countLines(true) = 3 and two own trumps, rescue needs the
                // grandparent to hold exactly 3 cards.
                final boolean rescue = evaluateMove(this.node, previous, this.game.trumpColor, true) == 0
                        && evaluateMove(this.node, previousGrandpa, this.game.trumpColor, true) == 0
                        && 8 - countLines(true) - countPiecesOf(this.game.trumpColor) == grandpa.hand.cards.size();

                if (rescue && isLastToPlay()) {
                    this.store.number = 2700;
                    return findBestRescue(this.line);
                }
                if (!isSafe(track) && Geometry.cardPoints(companion, this.game.trumpColor) <= 4) {
                    this.store.number = 2800;
                    return findBestTarget();
                }
                if (isSafe(track) && evaluateMove(this.node, this.previousNode(this.node), this.game.trumpColor, true) == 0) {
                    target = this.findUniqueLeader();
                    if (target != null) {
                        this.store.number = 2900;
                        return target;
                    } else {
                        target = null;
                        // Suits are tried in Suit.values() order, so the first non-trump suit with
                        // a leader wins.
                        for (final Suit suit :Suit.values())  {
                            if (suit != this.game.trumpColor) {
                                if ((target = findLeader(suit)) != null) {
                                    break;
                                }
                            }
                        }
                        // Needs at least 4 cards played.
                        if (target != null && this.game.trickCount() >= 4 && !isSafe(target)) {
                            this.store.number = 3000;
                            return target;
                        } else {
                            Suit saveSuit = null;
                            for (final Suit suit : Suit.values()) {
                                if (suit != this.game.trumpColor && findPiece(1, suit) != null && findLeader(suit) != null) {
                                    saveSuit = suit;
                                    break;
                                }
                            }
                            if (saveSuit != null) {
                                this.store.number = 3100;
                                return findPiece(1, saveSuit);
                            } else {
                                target = findNearestEnemy(this.game.trumpColor);
                                if (target != null) {
                                    this.store.number = 3200;
                                    return target;
                                } else {
                                    this.store.number = 3300;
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
            if (evaluateMove(this.node, this.previousNode(this.node), track.suit, true) == 0) {
                if (findFarthestUnsafeEnemy() != null) {
                    this.store.number = 3400;
                    return findFarthestUnsafeEnemy();
                } else if (findSpecialPiece() != null) {
                    this.store.number = 3500;
                    return findSpecialPiece();
                }
            }
            final RankedCard target2 = findFarthestOwn();
            // Requires at least two own trumps and no trump of rank 11 among the candidates.
            if (this.countPiecesOf(this.game.trumpColor) >= 2 && MoveEvaluator.findPieceInList(11, this.game.trumpColor, this.candidates) == null && MoveEvaluator.reachesTarget(this.line, this.game.trumpColor, this.node, target2)) {
                this.store.number = 3600;
                return findFarthestOwn();
            } else {
                this.store.number = 3700;
                return findClosestOwn();
            }
        } else {
            if (evaluateThreat(track.suit, this.game.trumpColor, false) == 0) {
                this.line.updateWinner(this.game.trumpColor);
                if (this.line.winner == this.getGrandparent(this.node) && this.game.trickCount() >= 4 && isSafe(track)) {
                    for (final Suit suit : Suit.values()) {
                        if (suit != this.game.trumpColor && countSafeOwned(suit) >= 2) {
                            this.store.number = 3800;
                            return findFarthestOf(suit);
                        }
                    }
                }
            }
            target = findNearestEnemy(this.game.trumpColor);
            if (target != null) {
                // A target valued 10 or more is swapped for the safest own card once 4 cards have
                // been played.
                if (Geometry.cardPoints(target, this.game.trumpColor) >= 10 && findSafestOwn() != null && this.game.trickCount() >= 4) {
                    this.store.number = 3900;
                    return findSafestOwn();
                } else {
                    this.store.number = 4000;
                    return target;
                }
            } else {
                this.store.number = 4100;
                return this.findClosest();
            }
        }
    }
}
