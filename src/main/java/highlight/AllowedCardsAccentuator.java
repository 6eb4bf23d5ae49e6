package highlight;

import app.cards.view.CardAccentuator;

/**
 * The card accentuator that BidActionView hands its table when option 1004 (allowed cards) is on.
 */
public final class AllowedCardsAccentuator implements CardAccentuator {
}
