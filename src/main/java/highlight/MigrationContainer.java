package highlight;

import app.cards.view.Path2;

/**
 * The card accentuator that BidActionView hands its table when option 1004 (allowed cards) is on.
 */
public final class MigrationContainer implements Path2 {
}
