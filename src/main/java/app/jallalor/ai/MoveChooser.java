/*
 * Chooses one action for a computer seat from the legal actions of a round, and fills in the melds
 * to declare when an announce action is chosen. chooseMove first loads the shared strategy object
 * with the round, seat, current trick, a copy of the hand and the playable candidate cards. It
 * then picks a card by branching on how many cards lie on the table and on a chain of finder
 * tests, recording a place and a rule number in a fresh reason object. If no play action is
 * offered, or canDrop rejects the card, it tries take actions, then the first announce,
 * announce-seen and pass actions, in that order. addChosenAnnounces reads ai.round, and chooseMove
 * sets that field before it calls addChosenAnnounces for the announce it returns.
 */
package app.jallalor.ai;

import app.bridge.GameFactory;
import app.bridge.BridgeGame;
import app.bridge.PlayerSeat;
import app.bridge.RoundState;
import app.bridge.Trick;

import app.game.actions.AnnounceAction;
import app.game.actions.AnnounceSeenAction;
import app.game.actions.PasserAction;
import app.game.actions.PlayAction;
import app.game.actions.TakeAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import meld.CarreMeld;
import meld.CentMeld;
import meld.CinquanteMeld;
import meld.Meld;
import meld.TierceMeld;

import game.Action;
import game.Seat;

import cards.Card;
import cards.RankedCard;
import cards.Suit;

import ai.PieceStore;
import rules.Geometry;
import util.Finder;
import rules.Attacks;

/**
 * Picks a move for a computer seat in a jallalor round. Play actions are tried first, then take,
 * announce, announce-seen and pass, in that order.
 */
public final class MoveChooser {

    /**
     * One strategy instance is reused for every call. chooseMove overwrites its per-call fields
     * (reason, round, botSeat, currentTrick, hand, candidates) before using them.
     */
    public final JallalorAiStrategy ai = new JallalorAiStrategy();

    /**
     * Adds to the action's madeAnnounces the melds this seat should declare. Reads ai.round and
     * ai.round.trumpColor, so it depends on chooseMove having set ai.round for the same round first.
     * Nothing is added when there are no announces.
     */
    public final void addChosenAnnounces(AnnounceAction announceAction) {
        // Round and seat come from the action itself, not from the strategy. The casts throw
        // ClassCastException if the action carries another round or seat type.
        RoundState round = (RoundState) announceAction.state.round;
        PlayerSeat playerSeat = (PlayerSeat) announceAction.seat;
        ArrayList<Meld> allAnnounces = announceAction.allAnnounces;

        // This local holds the JallalorAiStrategy field, which compiles only because that class is
        // a MoveEvaluator. nextSeat, partnerOf and round are reached through that type in this
        // method.
        MoveEvaluator ai = this.ai;
        // The result stays empty when there is no best meld, and then madeAnnounces is left
        // unchanged.
        ArrayList<Meld> result = new ArrayList<Meld>();
        // True when this seat is on the team of round.goingPlayer. Cases 1, 3 and 4 below use it
        // to decide whether the lower meld kinds are kept.
        boolean sameTeam = (round.goingPlayer.team == playerSeat.team);

        // The best meld of this seat, ranked with the round's trump suit. A null result means
        // nothing is declared.
        Meld bestMeld = Finder.bestMeld(allAnnounces, round.trumpColor);

        if (bestMeld == null) {
            result = new ArrayList<Meld>();
        } else {
            PlayerSeat dealer = round.getDealer();
            // count starts at 1, which stands for the dealer's own seat, and rises by one for each
            // step of the walk.
            int count = 1;

            // walk on from the dealer to the announcing seat, at most four seats
            PlayerSeat walker = dealer;
            // count ends as 1 when the seat is the dealer, 2 one seat after it, 3 two
            // seats after. It ends as 4 when the seat is three seats after or was not reached,
            // because the loop stops once count passes 3.
            while ((walker != playerSeat) && (count <= 3)) {
                count++;
                walker = ai.nextSeat(walker);
            }

            // Every case of the switch assigns all four flags, so these starting values never
            // reach the filter loop.
            boolean tierce = true;
            boolean cinquante = false;
            boolean cent = false;
            boolean carre = false;

            // After the loop count is always between 1 and 4. When count is 2 or 3, walker is the
            // announcing seat itself. When count is 4, walker is three seats after the dealer,
            // which may or may not be this seat.
            switch (count) {
                // The seat is the dealer. Cent and carre melds are always kept, while tierce and
                // cinquante are kept only for the going team.
                case 1:
                    tierce = sameTeam;
                    cinquante = sameTeam;
                    cent = true;
                    carre = true;
                    break;

                case 2:
                    // Uses walker, which is the announcing seat whenever the walk reached it.
                    PlayerSeat dealerGP = ai.partnerOf(ai.nextSeat(walker));
                    Meld dealerGPMeld = Finder.bestMeld(ai.round.
                            announcesOf(dealerGP), round.trumpColor);
                    // This seat's best meld either beats that seat's best meld and every kind is
                    // declared, or it does not and nothing is declared. In this case sameTeam
                    // plays no part.
                    if (bestMeld.beats(dealerGPMeld, ai.round.trumpColor)) {
                        tierce = true;
                        cinquante = true;
                        cent = true;
                        carre = true;
                    } else {
                        tierce = false;
                        cinquante = false;
                        cent = false;
                        carre = false;
                    }

                    break;

                case 3:
                    // As in case 2, this is the partner of the seat after walker, and walker is
                    // the announcing seat here.
                    PlayerSeat announcerGP = ai.partnerOf(ai.nextSeat(walker));
                    Meld announcerGPMeld = Finder.bestMeld(ai.round.
                            announcesOf(announcerGP), round.trumpColor);
                    // The seat that made the best meld among all announces recorded in the round
                    // so far.
                    RoundState roundState = ai.round;
                    Seat bestAnnouncer =
                            roundState.findAnnouncer(Finder.bestMeld(roundState.announces, roundState.trumpColor));

                    // Declares nothing when the current best announcer is on the team of the next
                    // seat and this seat's best meld does not beat announcerGPMeld. Otherwise the
                    // going team keeps all kinds and the other team keeps everything except
                    // tierce.
                    if (((bestAnnouncer != null) ? bestAnnouncer.team : null)
                            == ai.nextSeat(playerSeat).team
                            && !bestMeld.beats(announcerGPMeld, ai.round.trumpColor)) {
                        tierce = false;
                        cinquante = false;
                        cent = false;
                        carre = false;
                    } else if (sameTeam) {
                        tierce = true;
                        cinquante = true;
                        cent = true;
                        carre = true;
                    } else {
                        tierce = false;
                        cinquante = true;
                        cent = true;
                        carre = true;
                    }
                    break;

                case 4:
                    // The seat after walker and that seat's partner are the two seats whose melds
                    // this seat's best meld is measured against.
                    PlayerSeat announcerO = ai.nextSeat(walker);
                    PlayerSeat announcerEP = ai.partnerOf(ai.nextSeat(walker));
                    Meld announcerOMeld = Finder.bestMeld(ai.round.
                            announcesOf(announcerO), round.trumpColor);
                    Meld announcerEPMeld = Finder.bestMeld(ai.round.
                            announcesOf(announcerEP), round.trumpColor);
                    Seat bestAnnouncer2 =
                            round.findAnnouncer(Finder.bestMeld(round.announces, round.trumpColor));

                    // With no best announcer the left side is null, so this inequality holds for
                    // any non-null seat team. All melds are then dropped unless bestMeld beats
                    // both melds compared.
                    if (((bestAnnouncer2 != null) ? bestAnnouncer2.team : null)
                            != playerSeat.team
                            && (!bestMeld.beats(announcerOMeld, ai.round.trumpColor)
                                    || !bestMeld.beats(announcerEPMeld,
                                            ai.round.trumpColor))) {
                        tierce = false;
                        cinquante = false;
                        cent = false;
                        carre = false;
                    } else if (sameTeam) {
                        tierce = true;
                        cinquante = true;
                        cent = true;
                        carre = true;
                    } else {
                        tierce = false;
                        cinquante = true;
                        cent = true;
                        carre = true;
                    }
                    break;

                default:
                    tierce = false;
                    cinquante = false;
                    cent = false;
                    carre = false;
            }

            // Keeps each meld whose class matches an enabled flag, in the order of allAnnounces. A
            // meld of none of the four classes is never added.
            for (Meld announce : allAnnounces) {
                if (((tierce) && ((announce instanceof TierceMeld)))
                        || ((cinquante) && ((announce instanceof CinquanteMeld)))
                        || ((cent) && ((announce instanceof CentMeld)))
                        || ((carre) && ((announce instanceof CarreMeld)))) {
                    result.add(announce);
                }
            }
        }

        // Results are appended to madeAnnounces. Entries already there are kept, and no duplicate
        // check is made.
        for (Meld announce : result) {
            announceAction.madeAnnounces.add(announce);
        }
    }


    /**
     * Returns null for an empty list. Otherwise it returns the play action when a card was chosen
     * and canDrop accepts it, else a qualifying take action, else the first announce (with melds
     * filled in), announce-seen or pass action, else null.
     */
    public final Action chooseMove(Seat seat, ArrayList<Action> actions) {
        PlayerSeat playerSeat = (PlayerSeat) seat;
        // The early return happens before any strategy field is written, so ai keeps the values
        // from the previous call.
        if (actions.size() == 0) {
            return null;
        }

        // The round is read from the first action only, so all actions in the list are treated as
        // belonging to that round.
        Action firstAction = actions.iterator().next();
        RoundState round = (RoundState) firstAction.state.round;
        // The table's central card count below selects the seat's position in the current trick.
        BridgeGame table = (BridgeGame) round.getTable();
        Trick trick = round.getCurrentTrick();

        // This local is the same object as the field. Every write below goes to the shared
        // strategy, and addChosenAnnounces later reads ai.round from it.
        JallalorAiStrategy ai = this.ai;
        // A fresh reason per call, so position and reason from an earlier move never carry over.
        ai.reason = new PieceStore();
        ai.round = round;
        ai.botSeat = playerSeat;
        ai.currentTrick = trick;
        // The hand is copied into a new list on each call, so changes to ai.hand do not alter the
        // list in playerSeat.hand.cards. Each card is cast to RankedCard, which throws if the hand
        // holds another card type.
        ArrayList<RankedCard> handCards = new ArrayList<RankedCard>();
        for (Card card : playerSeat.hand.cards) {
            handCards.add((RankedCard) card);
        }
        ai.hand = handCards;
        // The raw List cast stores the cards of a new Attacks object as the candidate list. Later
        // code reads its entries as RankedCard for suit, rank and wouldWin tests.
        ai.candidates = (List) new Attacks(playerSeat, trick, round.trumpColor).cards;

        // Null when the list has no play action, and then the whole card choice is skipped.
        PlayAction playAction = (PlayAction) GameFactory.firstOfClass(actions, PlayAction.class);
        if (playAction != null) {
            RankedCard chosen;
            chooseCard:
            switch (table.central.cards.size()) {
                case 0:
                    ai.reason.place = 1;

                    // First trick of the round. Many finders here are called twice, once to test
                    // for null and once to assign, so each relies on giving the same card for both
                    // calls.
                    if (ai.round.trickCount() == 0) {
                        // On the going team with a trump in hand, it leads findTrumpJack if it
                        // finds one, else the weakest card of the trump suit.
                        if ((ai.isGoingTeam())
                                && (ai.hasTrumpInHand())) {
                            if (ai.findTrumpJack() != null) {
                                ai.reason.rule = 100;
                                chosen = ai.findTrumpJack();
                            } else {
                                ai.reason.rule = 200;
                                chosen = ai.findWeakestOf(ai.round.trumpColor);
                            }
                        } else if (ai.findSafestTrump() != null) {
                            ai.reason.rule = 300;
                            chosen = ai.findSafestTrump();
                        } else if (ai.findFirstAttackable() != null) {
                            ai.reason.rule = 400;
                            chosen = ai.findFirstAttackable();
                        } else if (ai.findWeakestPlain(ai.round.trumpColor) != null) {
                            ai.reason.rule = 500;
                            chosen = ai.findWeakestPlain(ai.round.trumpColor);
                        } else {
                            ai.reason.rule = 600;
                            chosen = ai.findWeakest();
                        }
                    } else if (!ai.isGoingTeam()) {
                        // The rateSuitHolding test below is reached only when trump cards of ranks
                        // 7, 8, 12 and 13 have all been played.
                        if (ai.wasPlayed(7, ai.round.trumpColor) && ai.wasPlayed(8, ai.round.trumpColor)
                                && ai.wasPlayed(12, ai.round.trumpColor) && ai.wasPlayed(13, ai.round.trumpColor)) {
                            // Any of these rateSuitHolding results on trump, combined with a non-null
                            // lead card, ends the choice here. Otherwise the fallbacks below run.
                            if ((ai.rateSuitHolding(ai.botSeat, ai.nextSeat(ai.botSeat),
                                    ai.round.trumpColor, true) == 1
                                    || ai.rateSuitHolding(ai.botSeat, ai.partnerOf(ai.nextSeat(ai.botSeat)),
                                            ai.round.trumpColor, true) == 1
                                    || (ai.rateSuitHolding(ai.botSeat, ai.partnerOf(ai.botSeat),
                                            ai.round.trumpColor, true) == 0
                                            && ai.rateSuitHolding(ai.botSeat, ai.nextSeat(ai.botSeat),
                                                    ai.round.trumpColor, true) == -1)
                                    || ai.rateSuitHolding(ai.botSeat, ai.partnerOf(ai.nextSeat(ai.botSeat)),
                                            ai.round.trumpColor, true) == -1)
                                    && ai.findStrongestTrump() != null) {
                                ai.reason.rule = 2100;
                                chosen = ai.findStrongestTrump();
                                break chooseCard;
                            }
                        }
                        // Rule 2200 wins over every later lead in this branch whenever
                        // findStrongestUnsafePlain finds a card.
                        if (ai.findStrongestUnsafePlain() != null) {
                            ai.reason.rule = 2200;
                            chosen = ai.findStrongestUnsafePlain();
                        } else {
                            // A card found here is kept only when evaluateThreat on its suit gives
                            // 0. Otherwise every path below assigns chosen again, so a rejected
                            // card never survives.
                            chosen = ai.findFirstSafePlain();
                            if ((chosen != null)
                                    && (ai.evaluateThreat(chosen.suit, ai.round.trumpColor, true) == 0)) {
                                ai.reason.rule = 2300;
                            } else {
                                Suit openSuit = ai.findOpenSuit(ai.partnerOf(ai.botSeat));
                                if ((openSuit != null)
                                        && (ai.findWeakestMovable(openSuit) != null)) {
                                    ai.reason.rule = 2400;
                                    chosen = ai.findWeakestMovable(openSuit);
                                } else {
                                    // Needs at least one finished trick. For example, with
                                    // trickCount 3 the led card of tricks.get(2) gives the suit.
                                    if (ai.round.trickCount() > 0) {
                                        // suit led in the previous trick
                                        int lastTrick = ai.round.trickCount() - 1;
                                        Suit lastLedSuit = ai.round.tricks.get(lastTrick).cardAt(0).suit;
                                        // A trump-led previous trick is skipped, and control goes
                                        // straight to the findTarget chain.
                                        if (lastLedSuit != ai.round.trumpColor) {
                                            chosen = ai.findWeakestOf(lastLedSuit);
                                            // The weakest card of that suit is kept only when its
                                            // cardPoints value is at most 2. Otherwise the
                                            // findTarget chain below assigns a new card.
                                            if ((chosen != null)
                                                    && (Geometry.cardPoints(chosen,
                                                            ai.round.trumpColor) <= 2)) {
                                                ai.reason.rule = 2500;
                                                break chooseCard;
                                            }
                                        }
                                    }
                                    if (ai.findTarget(ai.currentTrick) != null) {
                                        ai.reason.rule = 2600;
                                        chosen = ai.findTarget(ai.currentTrick);
                                    } else if (ai.findWeakestPlain(ai.round.trumpColor) != null) {
                                        ai.reason.rule = 2700;
                                        chosen = ai.findWeakestPlain(ai.round.trumpColor);
                                    } else {
                                        ai.reason.rule = 2800;
                                        chosen = ai.findWeakest();
                                    }
                                }
                            }
                        }
                    } else if ((ai.classifyOutcome(ai.botSeat) != 0)
                            && (ai.countTrumpsPlayed(false) < 5)) {
                        // The strongest trump is played under rule 800 when isSafe accepts it,
                        // unless the two-card check below switches to the other card.
                        chosen = ai.findStrongestTrump();
                        if (ai.isSafe(chosen)) {
                            // Applies only when the hand and the candidate list both hold exactly
                            // two cards.
                            if ((ai.hand.size() == 2)
                                    && (ai.candidates.size() == 2)) {
                                // Picks the other card by identity (==). The lead card must be the
                                // same object as one of the two entries in hand, or the first
                                // entry is taken.
                                RankedCard otherCard = (RankedCard) (ai.hand
                                        .get(0) == chosen ? ai.hand.get(1)
                                                : ai.hand.get(0));
                                // Switches to the other card when countEquivalent gives 2 or more
                                // for either the next seat or its partner.
                                if ((MoveEvaluator.countEquivalent(
                                        ai.nextSeat(ai.botSeat),
                                        otherCard,
                                        ai.round.trumpColor) >= 2)
                                        || (MoveEvaluator.countEquivalent(
                                                ai.partnerOf(
                                                        ai.nextSeat(ai.botSeat)),
                                                otherCard,
                                                ai.round.trumpColor) >= 2)) {
                                    ai.reason.rule = 700;
                                    chosen = otherCard;
                                } else {
                                    ai.reason.rule = 800;
                                }
                            } else {
                                ai.reason.rule = 800;
                            }
                        } else if ((ai.round.goingPlayer == ai
                                .partnerOf(ai.botSeat)) && (ai.hasTrumpInHand())) {
                            ai.reason.rule = 900;
                            chosen = ai.findWeakestTrump();
                        } else {
                            // The weakest trump is kept only when its cardPoints value is at most
                            // 4. Otherwise findSafeAttack, then the suit scan, then findWeakest
                            // replace it.
                            chosen = ai.findWeakestTrump();
                            if ((chosen != null)
                                    && (Geometry.cardPoints(chosen,
                                            ai.round.trumpColor) <= 4)) {
                                ai.reason.rule = 1000;
                            } else if (ai.findSafeAttack(ai.currentTrick) != null) {
                                ai.reason.rule = 1100;
                                chosen = ai.findSafeAttack(ai.currentTrick);
                            } else {
                                // Takes the first suit, in Suit.values() order, where
                                // rateSuitHolding gives 0 for both the next seat and the partner
                                // and findStrongestOf finds a card. The labelled break leaves the
                                // switch at once.
                                for (Suit suit : Suit.values()) {
                                    if ((ai.rateSuitHolding(ai.botSeat,
                                            ai.nextSeat(ai.botSeat),
                                            suit, true) == 0)
                                            && (ai.rateSuitHolding(ai.botSeat,
                                                    ai.partnerOf(ai.botSeat),
                                                    suit, true) == 0)
                                            && (ai.findStrongestOf(suit) != null)) {
                                        ai.reason.rule = 1200;
                                        chosen = ai.findStrongestOf(suit);
                                        break chooseCard;
                                    }
                                }
                                ai.reason.rule = 1300;
                                chosen = ai.findWeakest();
                            }
                        }
                    } else if (ai.findFirstSafePlain() != null) {
                        ai.reason.rule = 1400;
                        chosen = ai.findFirstSafePlain();
                    } else if (ai.findStrongestUnsafePlain() != null) {
                        ai.reason.rule = 1500;
                        chosen = ai.findStrongestUnsafePlain();
                    } else {
                        Suit openSuit = ai.findOpenSuit(ai.partnerOf(ai.botSeat));
                        if ((openSuit != null)
                                && (ai.findWeakestOf(openSuit) != null)) {
                            ai.reason.rule = 1600;
                            chosen = ai.findWeakestOf(openSuit);
                        } else if (ai
                                .findUnthreatened(ai.currentTrick) != null) {
                            ai.reason.rule = 1700;
                            chosen = ai.findUnthreatened(
                                    ai.currentTrick);
                        } else if (ai.findSafeRunner() == null) {
                            if (ai.findWeakestPlain(
                                    ai.round.trumpColor) != null) {
                                ai.reason.rule = 1900;
                                chosen = ai.findWeakestPlain(
                                        ai.round.trumpColor);
                            } else {
                                ai.reason.rule = 2000;
                                chosen = ai.findWeakest();
                            }
                        } else {
                            ai.reason.rule = 1800;
                            chosen = ai.findSafeRunner();
                        }
                    }
                    break;

                case 1:
                    ai.reason.place = 2;
                    // The card at index 0 is the led card. Its suit and rank drive every branch of
                    // this case.
                    RankedCard ledCard = ai.currentTrick.cardAt(0);
                    if (ai.round.trickCount() == 0) {
                        // First trick with trump led.
                        if (ledCard.suit == ai.round.trumpColor) {
                            RankedCard weakestTrump = ai.findWeakestTrump();
                            // The special card is played when either the led trump or this seat's
                            // weakest trump card has a value of 10 or more.
                            if ((ai.findTrumpJack() != null)
                                    && ((Geometry.cardPoints(ledCard,
                                            ai.round.trumpColor) >= 10)
                                            || ((weakestTrump != null)
                                                    && (Geometry.cardPoints(weakestTrump,
                                                            ai.round.trumpColor) >= 10)))) {
                                ai.reason.rule = 100;
                                chosen = ai.findTrumpJack();
                            } else if (ai.hasTrumpInHand()) {
                                ai.reason.rule = 200;
                                chosen = ai.findWeakestTrump();
                            } else if (ai.findGuardedAce() != null) {
                                ai.reason.rule = 300;
                                chosen = ai
                                        .findWeakestOf(ai.findGuardedAce().suit);
                            } else {
                                ai.reason.rule = 400;
                                chosen = ai.findBestTarget();
                            }
                        } else if (ledCard.rank == 1) {
                            if (MoveEvaluator.holdsSuit(ai.botSeat,
                                    ledCard.suit)) {
                                ai.reason.rule = 500;
                                chosen = ai.findWeakestOf(
                                        ledCard.suit);
                            } else if (ai.hasTrumpInHand()) {
                                // A seat that cannot follow suit but holds trump uses
                                // findSmallTrump when off the going team, and the weakest trump
                                // when on it.
                                if (!ai.isGoingTeam()) {
                                    ai.reason.rule = 600;
                                    chosen = ai.findSmallTrump();
                                } else {
                                    ai.reason.rule = 700;
                                    chosen = ai.findWeakestTrump();
                                }
                            } else {
                                ai.reason.rule = 800;
                                chosen = ai.findWeakest();
                            }
                        } else if (ai.findCandidate(1,
                                ledCard.suit) != null) {
                            ai.reason.rule = 900;
                            chosen = ai.findCandidate(1,
                                    ledCard.suit);
                        } else if (MoveEvaluator.holdsSuit(ai.botSeat,
                                ledCard.suit)) {
                            ai.reason.rule = 1000;
                            chosen = ai.findWeakestOf(
                                    ledCard.suit);
                        } else {
                            ai.reason.rule = 1100;
                            chosen = ai.findBestTarget();
                        }
                    } else if (ledCard.suit == ai.round.trumpColor) {
                        if (ai.hasTrumpInHand()) {
                            if (ai.findWinningTrump(ai.currentTrick) != null) {
                                ai.reason.rule = 1200;
                                chosen = ai.findWinningTrump(ai.currentTrick);
                            } else {
                                ai.reason.rule = 1300;
                                chosen = ai.findWeakestTrump();
                            }
                        } else if (ai.findPathBlocker() != null) {
                            ai.reason.rule = 1400;
                            chosen = ai.findPathBlocker();
                        } else {
                            ai.reason.rule = 1500;
                            chosen = ai.findBestTarget();
                        }
                    } else if (ledCard.rank == 1) {
                        if (MoveEvaluator.holdsSuit(ai.botSeat,
                                ledCard.suit)) {
                            ai.reason.rule = 1600;
                            chosen = ai.findWeakestOf(
                                    ledCard.suit);
                        } else if (ai.hasTrumpInHand()) {
                            if (ai.findWinningTrump(ai.currentTrick) != null) {
                                ai.reason.rule = 1700;
                                chosen = ai.findWinningTrump(ai.currentTrick);
                            } else {
                                ai.reason.rule = 1800;
                                chosen = ai.findWeakestTrump();
                            }
                        } else {
                            ai.reason.rule = 1900;
                            chosen = ai.findBestTarget();
                        }
                    } else if (ai.findStrongerOfSuit(
                            ledCard) != null) {
                        // The inner tests run only when compareSuits gives 0. Otherwise control
                        // goes straight to the rateSuitHolding test below.
                        if (ai.evaluateThreat(ledCard.suit, ai.round.trumpColor,
                                false) == 0) {
                            if (ai
                                    .findCandidate(1, ledCard.suit) != null) {
                                ai.reason.rule = 2000;
                                chosen = ai
                                        .findCandidate(1, ledCard.suit);
                                break chooseCard;
                            }
                            // findTen is used only after the rank-1 card of the led suit has been
                            // played.
                            if ((ai.findTen(
                                    ledCard.suit) != null)
                                    && (ai.wasPlayed(1,
                                            ledCard.suit))) {
                                ai.reason.rule = 2100;
                                chosen = ai.findTen(
                                        ledCard.suit);
                                break chooseCard;
                            }
                            chosen = null;
                            // Keeps the candidate outside the led suit with the lowest cardPoints
                            // value among those that wouldWin. The strict less-than keeps the
                            // earlier card on a tie. For example, winners worth 10, then 2, then 2
                            // leave the first 2.
                            for (int k = 0; k < ai.candidates.size(); k++) {
                                if ((ai.candidates.get(k)
                                        .suit != ledCard.suit)
                                        && (MoveEvaluator.wouldWin(
                                                ai.currentTrick,
                                                ai.round.trumpColor,
                                                ai.botSeat,
                                                ai.candidates.get(k)))
                                        && ((chosen == null)
                                                || (Geometry.cardPoints(
                                                        ai.candidates.get(k),
                                                        ai.round.trumpColor) < Geometry
                                                                .cardPoints(chosen,
                                                                        ai.round.trumpColor)))) {
                                    chosen = ai.candidates.get(k);
                                }
                            }
                            // A winning card from another suit ends the choice as rule 2200.
                            // Otherwise the stronger card of the led suit is considered next.
                            if (chosen != null) {
                                ai.reason.rule = 2200;
                                break chooseCard;
                            }
                            chosen = ai.findStrongerOfSuit(
                                    ledCard);
                            // Relies on findStrongerOfSuit returning the same non-null card as in
                            // the test above. A null here would throw on .rank.
                            if ((chosen.rank < 10)
                                    || (ai.wasPlayed(1,
                                            ledCard.suit))) {
                                ai.reason.rule = 2300;
                                break chooseCard;
                            }
                        }
                        // This is how the partner holds the led suit, as rated from this seat's
                        // view.
                        int partnerHolds = ai.rateSuitHolding(ai.botSeat,
                                ai.partnerOf(ai.botSeat),
                                ledCard.suit, true);
                        // The ternary maps 0 to 1, 1 to 0 and anything else to -1. So the test
                        // holds only when partnerHolds is 0. For example, partnerHolds = 1 gives 0 and
                        // goes to the else.
                        if ((partnerHolds != 0 ? partnerHolds != 1 ? -1 : 0 : 1) == 1) {
                            // With the partner rated 0 in the led suit and 1 in trump,
                            // pickBestCandidate is used. Every other outcome plays the weakest
                            // card of the led suit as rule 2500.
                            if (ai.rateSuitHolding(ai.botSeat,
                                    ai.partnerOf(ai.botSeat),
                                    ai.round.trumpColor, true) == 1) {
                                ai.reason.rule = 2400;
                                chosen = ai.pickBestCandidate(
                                        ai.currentTrick);
                            } else {
                                ai.reason.rule = 2500;
                                chosen = ai.findWeakestOf(
                                        ledCard.suit);
                            }
                        } else {
                            ai.reason.rule = 2500;
                            chosen = ai.findWeakestOf(
                                    ledCard.suit);
                        }
                    } else if (MoveEvaluator.holdsSuit(ai.botSeat,
                            ledCard.suit)) {
                        ai.reason.rule = 2600;
                        chosen = ai.findWeakestOf(
                                ledCard.suit);
                    } else {
                        // The seat cannot follow the led suit.
                        ai.reason.rule = 2700;
                        chosen = ai.findBestTarget();
                    }
                    break;

                case 2:
                    // The third seat delegates entirely. chooseCard sets reason.place and
                    // reason.rule for this case.
                    chosen = ai.chooseCard();
                    break;

                case 3:
                    // The seat plays fourth, so all three other cards of the trick are known.
                    ai.reason.place = 4;
                    RankedCard firstCard = ai.currentTrick.cardAt(0);
                    if (firstCard.suit == ai.round.trumpColor) {
                        // updateWinner runs before winner is read, so the winner test uses the
                        // trick's current cards and the trump suit.
                        ai.currentTrick.updateWinner(ai.round.trumpColor);
                        if (ai.currentTrick.winner == ai.partnerOf(ai.botSeat)) {
                            // The partner already leads the trick, so a small trump is preferred.
                            // After that come a winning trump, then the strongest unsafe trump.
                            if (ai.hasTrumpInHand() && ai.findSmallTrump() != null) {
                                ai.reason.rule = 100;
                                chosen = ai.findSmallTrump();
                            } else if (ai.findWinningTrump(ai.currentTrick) != null) {
                                ai.reason.rule = 200;
                                chosen = ai.findWinningTrump(ai.currentTrick);
                            } else if (ai.findStrongestUnsafeTrump() != null) {
                                ai.reason.rule = 300;
                                chosen = ai.findStrongestUnsafeTrump();
                            } else if (ai.round.trickCount() == 6 && ai.round.trickCount() == 6) {
                                ai.currentTrick.updateWinner(ai.round.trumpColor);
                                // Uses findStrongest when the partner wins, both other seats rate
                                // non-zero in trump, and the partner does not rate 1 in trump.
                                // Otherwise findStrongestUnsafe is played as rule 600.
                                if (ai.currentTrick.winner == ai.partnerOf(ai.botSeat)
                                        && ai.rateSuitHolding(ai.botSeat, ai.nextSeat(ai.botSeat),
                                                ai.round.trumpColor, true) != 0
                                        && ai.rateSuitHolding(ai.botSeat, ai.partnerOf(ai.nextSeat(ai.botSeat)),
                                                ai.round.trumpColor, true) != 0
                                        && ai.rateSuitHolding(ai.botSeat, ai.partnerOf(ai.botSeat),
                                                ai.round.trumpColor, true) != 1) {
                                    if (ai.findStrongest(false) != null) {
                                        ai.reason.rule = 400;
                                        chosen = ai.findStrongest(false);
                                    } else {
                                        ai.reason.rule = 500;
                                        chosen = ai.findStrongest(true);
                                    }
                                } else {
                                    ai.reason.rule = 600;
                                    chosen = ai.findStrongestUnsafe();
                                }
                            } else {
                                ai.reason.rule = 600;
                                chosen = ai.findStrongestUnsafe();
                            }
                        } else if (ai.hasTrumpInHand()) {
                            // highest trump already in the trick
                            RankedCard highestTrump = null;
                            // Reads positions 0 to 3 and skips nulls, so only cards present count.
                            // For example, trumps worth 3 and 10 on the table leave the 10-point
                            // card, and a tie keeps the earlier one.
                            for (int k = 0; k <= 3; k++) {
                                RankedCard trickCard = ai.currentTrick.cardAt(k);
                                if (trickCard != null && trickCard.suit == ai.round.trumpColor
                                        && (highestTrump == null
                                                || Geometry.cardPoints(trickCard, ai.round.trumpColor)
                                                        > Geometry.cardPoints(highestTrump, ai.round.trumpColor))) {
                                    highestTrump = trickCard;
                                }
                            }
                            // Finds the first trump candidate with a higher cardPoints value than
                            // the highest trump on the table. It is used only as a gate and is
                            // never played itself.
                            RankedCard overTrump = null;
                            if (highestTrump != null) {
                                for (int k = 0; k < ai.candidates.size(); k++) {
                                    RankedCard candidate = ai.candidates.get(k);
                                    if (candidate.suit == ai.round.trumpColor
                                            && Geometry.cardPoints(candidate, ai.round.trumpColor)
                                                    > Geometry.cardPoints(highestTrump, ai.round.trumpColor)) {
                                        overTrump = ai.candidates.get(k);
                                        break;
                                    }
                                }
                            }
                            if (overTrump != null) {
                                // Collects every trump candidate that wouldWin the trick.
                                Vector<RankedCard> vector = new Vector<>();
                                for (int k = 0; k < ai.candidates.size(); k++) {
                                    if (ai.candidates.get(k).suit == ai.round.trumpColor
                                            && MoveEvaluator.wouldWin(ai.currentTrick, ai.round.trumpColor,
                                                    ai.botSeat, ai.candidates.get(k))) {
                                        vector.add(ai.candidates.get(k));
                                    }
                                }
                                boolean anySafe = false;
                                // isSafe is asked only when at least two winning trumps exist.
                                // With just one, anySafe stays false and the weakest trump is
                                // played as rule 800.
                                if (vector.size() >= 2) {
                                    Iterator<RankedCard> iterator = vector.iterator();
                                    while (iterator.hasNext()) {
                                        if (ai.isSafe(iterator.next())) {
                                            anySafe = true;
                                            break;
                                        }
                                    }
                                }
                                if (anySafe) {
                                    ai.reason.rule = 700;
                                    chosen = ai.findBestRescue(ai.currentTrick);
                                } else {
                                    ai.reason.rule = 800;
                                    chosen = ai.findWeakestTrump();
                                }
                            } else {
                                ai.reason.rule = 900;
                                chosen = ai.findWeakestTrump();
                            }
                        } else {
                            ai.reason.rule = 1000;
                            chosen = ai.findBestTarget();
                        }
                    } else if (MoveEvaluator.holdsSuit(ai.botSeat, firstCard.suit)) {
                        ai.currentTrick.updateWinner(ai.round.trumpColor);
                        if (ai.currentTrick.winner == ai.partnerOf(ai.botSeat)) {
                            if (ai.findCandidate(1, firstCard.suit) != null) {
                                // On the going team, when both other seats rate 0 in trump, it
                                // drops its weakest card of the led suit, or its weakest card if
                                // none is found. Otherwise it plays findCandidate(1, suit).
                                if (ai.isGoingTeam()
                                        && ai.rateSuitHolding(ai.botSeat, ai.nextSeat(ai.botSeat),
                                                ai.round.trumpColor, true) == 0
                                        && ai.rateSuitHolding(ai.botSeat, ai.partnerOf(ai.nextSeat(ai.botSeat)),
                                                ai.round.trumpColor, true) == 0) {
                                    ai.reason.rule = 1100;
                                    if (ai.findWeakestOf(firstCard.suit) != null) {
                                        chosen = ai.findWeakestOf(firstCard.suit);
                                    } else {
                                        chosen = ai.findWeakest();
                                    }
                                } else {
                                    ai.reason.rule = 1200;
                                    chosen = ai.findCandidate(1, firstCard.suit);
                                }
                            } else {
                                // The first candidate of the led suit is taken whatever its
                                // effect. It is replaced only by a non-winning card with more
                                // cardPoints. For example, candidates winning at 11, then
                                // non-winning at 3 and 10, leave the 11-point card.
                                ai.reason.rule = 1300;
                                chosen = null;
                                for (int k = 0; k < ai.candidates.size(); k++) {
                                    if (ai.candidates.get(k).suit == firstCard.suit
                                            && (!MoveEvaluator.wouldWin(ai.currentTrick, ai.round.trumpColor,
                                                    ai.botSeat, ai.candidates.get(k))
                                                    || chosen == null)
                                            && (chosen == null
                                                    || Geometry.cardPoints(ai.candidates.get(k),
                                                            ai.round.trumpColor)
                                                            > Geometry.cardPoints(chosen, ai.round.trumpColor))) {
                                        chosen = ai.candidates.get(k);
                                    }
                                }
                                // This scan runs only when chosen is still null. If it stays null,
                                // the fallback after the switch picks the card.
                                if (chosen == null) {
                                    for (int k = 0; k < ai.candidates.size(); k++) {
                                        if (ai.candidates.get(k).suit == firstCard.suit
                                                && (chosen == null
                                                        || Geometry.cardPoints(ai.candidates.get(k),
                                                                ai.round.trumpColor)
                                                                > Geometry.cardPoints(chosen,
                                                                        ai.round.trumpColor))) {
                                            chosen = ai.candidates.get(k);
                                        }
                                    }
                                }
                            }
                        } else {
                            // This checks whether any candidate of any suit would win the trick.
                            boolean canWin = false;
                            for (int k = 0; k < ai.candidates.size(); k++) {
                                if (MoveEvaluator.wouldWin(ai.currentTrick, ai.round.trumpColor,
                                        ai.botSeat, ai.candidates.get(k))) {
                                    canWin = true;
                                    break;
                                }
                            }
                            if (canWin) {
                                // When classifyOutcome is non-zero, it plays the strongest card of
                                // the led suit even if a cheaper card would win.
                                if (ai.classifyOutcome(ai.botSeat) != 0) {
                                    ai.reason.rule = 1400;
                                    chosen = ai.findStrongestOf(firstCard.suit);
                                } else {
                                    chosen = null;
                                    // Picks the winning card of the led suit with the lowest
                                    // cardPoints value, and keeps the earlier card on a tie.
                                    for (int k = 0; k < ai.candidates.size(); k++) {
                                        if (ai.candidates.get(k).suit == firstCard.suit
                                                && MoveEvaluator.wouldWin(ai.currentTrick, ai.round.trumpColor,
                                                        ai.botSeat, ai.candidates.get(k))
                                                && (chosen == null
                                                        || Geometry.cardPoints(ai.candidates.get(k),
                                                                ai.round.trumpColor)
                                                                < Geometry.cardPoints(chosen,
                                                                        ai.round.trumpColor))) {
                                            chosen = ai.candidates.get(k);
                                        }
                                    }
                                    if (chosen != null) {
                                        // A cheapest winner of rank 10 is replaced by
                                        // findCandidate(1, suit) when that finds a card.
                                        if (chosen.rank == 10
                                                && ai.findCandidate(1, firstCard.suit) != null) {
                                            ai.reason.rule = 1500;
                                            chosen = ai.findCandidate(1, firstCard.suit);
                                        } else {
                                            ai.reason.rule = 1600;
                                        }
                                    } else {
                                        ai.reason.rule = 1700;
                                        chosen = ai.findWeakestOf(firstCard.suit);
                                    }
                                }
                            } else {
                                // No candidate can win, so the seat plays its weakest card of the
                                // led suit.
                                ai.reason.rule = 1700;
                                chosen = ai.findWeakestOf(firstCard.suit);
                            }
                        }
                    } else {
                        // The seat cannot follow the led plain suit. When trickCount is 6 and the
                        // ratings below hold, a strongest card is played before the general rules.
                        if (ai.round.trickCount() == 6) {
                            ai.currentTrick.updateWinner(ai.round.trumpColor);
                            if (ai.currentTrick.winner == ai.partnerOf(ai.botSeat)
                                    && ai.rateSuitHolding(ai.botSeat, ai.nextSeat(ai.botSeat),
                                            ai.round.trumpColor, true) != 0
                                    && ai.rateSuitHolding(ai.botSeat, ai.partnerOf(ai.nextSeat(ai.botSeat)),
                                            ai.round.trumpColor, true) != 0
                                    && ai.rateSuitHolding(ai.botSeat, ai.partnerOf(ai.botSeat),
                                            ai.round.trumpColor, true) != 1) {
                                if (ai.findStrongest(false) != null) {
                                    ai.reason.rule = 1800;
                                    chosen = ai.findStrongest(false);
                                    break chooseCard;
                                }
                                if (ai.findStrongestUnsafe() != null) {
                                    ai.reason.rule = 1900;
                                    chosen = ai.findStrongestUnsafe();
                                    break chooseCard;
                                }
                                ai.reason.rule = 2000;
                                chosen = ai.findStrongest(true);
                                break chooseCard;
                            }
                        }
                        // The winner is recomputed here as well, because the branch above may have
                        // been skipped.
                        ai.currentTrick.updateWinner(ai.round.trumpColor);
                        // When the partner is winning, the seat plays its strongest unsafe plain
                        // card or falls back to pickBestCandidate. Otherwise it uses a small trump
                        // or findBestTarget.
                        if (ai.currentTrick.winner == ai.partnerOf(ai.botSeat)) {
                            if (ai.findStrongestUnsafePlain() != null) {
                                ai.reason.rule = 2100;
                                chosen = ai.findStrongestUnsafePlain();
                            } else {
                                ai.reason.rule = 2200;
                                chosen = ai.pickBestCandidate(ai.currentTrick);
                            }
                        } else if (ai.hasTrumpInHand() && ai.findSmallTrump() != null) {
                            ai.reason.rule = 2300;
                            chosen = ai.findSmallTrump();
                        } else {
                            ai.reason.rule = 2400;
                            chosen = ai.findBestTarget();
                        }
                    }
                    break;

                default:
                    // Reached only when four or more cards lie on the table, and it plays the
                    // first playable source as given.
                    chosen = (RankedCard) playAction.sources.get(0);
                    break;
            }
            // Any branch whose finder returned null ends here. The scan takes the first playable
            // card, then replaces it only by a card worth fewer points. With no playable
            // cards the card stays null.
            if (chosen == null) {
                // no choice made: take the preferred playable card
                ArrayList<Card> sources = playAction.sources;
                // Trump is read from the play action's own round for the cardPoints comparisons.
                RoundState playRound = (RoundState) playAction.state.round;
                for (Card source : sources) {
                    // The comparison uses greater-or-equal, so on equal cardPoints the earlier
                    // source wins. For example, sources worth 10, 0 and 0 leave the first 0-point
                    // card.
                    if ((chosen != null)
                            && Geometry.cardPoints((RankedCard) source, playRound.trumpColor)
                                    >= Geometry.cardPoints(chosen, playRound.trumpColor)) {
                        continue;
                    }
                    chosen = (RankedCard) source;
                }
            }
            // The reason is attached even when canDrop rejects the card and the method goes on to
            // other actions.
            playAction.reason = ai.reason;
            // When canDrop refuses the card, no other card is tried, and the method goes on to
            // take actions.
            if (playAction.canDrop(seat, chosen)) {
                return playAction;
            }
        }

        // Keeps each action that casts to TakeAction, in list order. A ClassCastException marks an
        // action of another kind and just skips it.
        ArrayList<Action> takeActions = new ArrayList<Action>();
        for (Action action : actions) {
            try {
                Action takeAction =
                        TakeAction.class.cast(action);
                takeActions.add(takeAction);
            } catch (ClassCastException e) {
                // not a take action
            }
        }

        for (Action action : takeActions) {
            TakeAction takeAction = (TakeAction) action;
            // The round's turned-up trump card sets the default suit and is passed to every hand
            // test below.
            RankedCard trumpCard = round.trumpCard;

            // A take with a null color means taking in the trump card's own suit.
            if ((takeAction.color == null ? 1 : 0) != 0) {
                // withAnnounces is true only when options 103 and 104 are both true. Their values
                // are cast to Boolean, which throws if an option holds another type.
                boolean withAnnounces =
                        (((Boolean) ai.round.game.getOptions().getOption(103).getValue())
                                .booleanValue())
                                && (((Boolean) ai.round.game.getOptions().getOption(104).getValue())
                                        .booleanValue());
                boolean winningHand = JallalorAiStrategy.isWinningHand(playerSeat,
                        trumpCard, trumpCard.suit);
                int handScore = ai.scoreHand(trumpCard,
                        trumpCard.suit, withAnnounces);
                // It takes only when isWinningHand holds and the score is above 50. A score of
                // exactly 50 is refused, and 51 is accepted.
                if ((winningHand) && (handScore > 50)) {
                    return takeAction;
                }
            }

            // A take with a set color means choosing another suit, so the best qualifying suit is
            // searched for.
            if ((takeAction.color == null ? 1 : 0) == 0) {
                boolean withAnnounces =
                        (((Boolean) ai.round.game.getOptions().getOption(103).getValue())
                                .booleanValue())
                                && (((Boolean) ai.round.game.getOptions().getOption(104).getValue())
                                        .booleanValue());
                boolean found = false;
                int bestScore = 0;
                Suit bestSuit = null;
                // Skips the trump card's suit. It keeps the suit with the highest score above 50,
                // and the strict greater-than leaves the earlier Suit.values() entry on a tie.
                for (Suit suit : Suit.values()) {
                    if (suit != trumpCard.suit
                            && JallalorAiStrategy.isWinningHand(playerSeat,
                                    trumpCard, suit)
                            && ai.scoreHand(trumpCard, suit, withAnnounces) > 50) {
                        if (ai.scoreHand(trumpCard,
                                suit, withAnnounces) > bestScore) {
                            bestScore = ai.scoreHand(trumpCard,
                                    suit, withAnnounces);
                            bestSuit = suit;
                        }
                        found = true;
                    }
                }
                // When no suit qualifies the left side is null, so the action is returned only if
                // resolveColor also gives null. Otherwise the action is returned only if its color
                // equals the best suit.
                if ((found ? bestSuit : null) == takeAction
                        .resolveColor()) {
                    return takeAction;
                }
            }
        }

        // Announce actions are considered only after every take action has been turned down.
        AnnounceAction announceAction =
                (AnnounceAction) GameFactory.firstOfClass(actions,
                        AnnounceAction.class);
        if (announceAction != null) {
            // Fills madeAnnounces using the ai.round set earlier in this call.
            addChosenAnnounces(announceAction);
            return announceAction;
        }
        // The first announce-seen action is returned as it stands, with no choice made on it.
        AnnounceSeenAction announceSeenAction = (AnnounceSeenAction) GameFactory.firstOfClass(actions, AnnounceSeenAction.class);
        if (announceSeenAction != null) {
            return announceSeenAction;
        }

        // Passing comes last in the order. When no action of any tried kind is present, the method
        // returns null.
        PasserAction passAction = (PasserAction) GameFactory.firstOfClass(actions, PasserAction.class);
        if (passAction != null) {
            return passAction;
        }
        return null;
    }
}
