/*
 * Renders one finished trick for review inside an inflated layout, seen from a chosen seat, and
 * marks the side that led and the side that won with arrow images. bindTrick first wires the
 * embedded TrickView to game, controller and appOptions, then hands the trick, the perspective
 * offset and the lead phase to the card node of the view's TrickArrow table layout. Absolute seat
 * positions are turned into relative sides with StringUtils.toRelativeSeat, and each of the four
 * sides maps to a start and a finish ImageView in the layout.
 */
package app.drataro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.bridge.Trick;
import app.cards.view.CardGameView;
import app.options.model.OptionsManager;
import app.settings.RadialCenterNode;

import cards.Suit;

import util.DirectionUtil;

import fr.selrerex.jallalor.R;
import fr.selrerex.beloteandroid.views.TrickView;

import game.Game;
import game.Seat;

import game2.GameAction;

import util.StringUtils;

public final class DrataRoView extends RelativeLayout {
    /**
     * Read only on the bind that first finds the trick view; after that, changing game, controller
     * or appOptions no longer reaches it.
     */
    public Game game;
    public GameAction controller;
    public TrickView trickView;
    public OptionsManager appOptions;

    public DrataRoView(Context ctx) {
        // The layout is inflated with this view as its parent, so the trick view and arrow images
        // become children that findViewById reaches.
        super(ctx, null, 0);
        ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_trick_review, this);
    }

    public final void bindTrick(Trick trick, Suit suit, Seat trickHistoryPerspectiveSeat, int playDirection) {
        CardGameView shownView;
        // The trick view is found and bound to the game on the first bind only; game,
        // controller and appOptions must be set before then, or this throws.
        if (this.trickView == null) {
            TrickView foundView = (TrickView) findViewById(R.id.trickView);
            this.trickView = foundView;
            // With no trick view in the layout the field stays null, so nothing is drawn and the
            // next bind looks it up again.
            if (foundView == null) {
                shownView = null;
            } else {
                Game boundGame = this.game;
                OptionsManager options;
                if (boundGame == null || this.controller == null || (options = this.appOptions) == null) {
                    throw new RuntimeException("TrickViewArrows is not initialized");
                }
                foundView.setAppOptions(options);
                this.trickView.attachGame(boundGame, this.controller);
                shownView = this.trickView;
            }
        } else {
            shownView = this.trickView;
        }
        if (shownView != null) {
            if (shownView.game == null) {
                throw new RuntimeException("TrickView not initialized");
            }
            // The trick view's table layout must be a TrickArrow, or this cast throws.
            RadialCenterNode trickCards = ((TrickArrow) shownView.tableLayout).trickCards;
            trickCards.setTrick(trick);

            int offset = trickHistoryPerspectiveSeat.position;
            trickCards.offset = offset;
            // The node is laid out after the offset is set and again after the phase, then
            // refreshed once both are in place.
            trickCards.updateLayout();
            int phase = trick.leadPlayer.position;
            trickCards.phase = phase;
            trickCards.updateLayout();
            trickCards.refresh();
            // leadPlayer and winner are compared with each p from DirectionUtil.values(4) below.
            int leadPlayer = StringUtils.toRelativeSeat(playDirection, trick.leadPlayer.position, trickHistoryPerspectiveSeat.position);
            // The winner is recomputed for the given suit before trick.winner is read on the next
            // line.
            trick.updateWinner(suit);
            int winner = StringUtils.toRelativeSeat(playDirection, trick.winner.position, trickHistoryPerspectiveSeat.position);
            // The start arrow marks the lead player, the finish arrow the trick winner
            for (int p : DirectionUtil.values(4)) {
                boolean won = true;
                boolean lead = leadPlayer == p;
                if (!(winner == p)) {
                    won = false;
                }

                ImageView startView;
                ImageView finishView;
                // Ordinal 0 is bottom, 1 left, 2 top, 3 right; any other ordinal gets no markers.
                int side = DirectionUtil.ordinal(p);
                if (side == 0) {
                    startView = (ImageView) findViewById(R.id.bottomStart);
                    finishView = (ImageView) findViewById(R.id.bottomFinish);
                } else if (side != 1) {
                    if (side != 2) {
                        if (side != 3) {
                            startView = null;
                            finishView = null;
                        } else {
                            startView = (ImageView) findViewById(R.id.rightStart);
                            finishView = (ImageView) findViewById(R.id.rightFinish);
                        }
                    } else {
                        startView = (ImageView) findViewById(R.id.topStart);
                        finishView = (ImageView) findViewById(R.id.topFinish);
                    }
                } else {
                    startView = (ImageView) findViewById(R.id.leftStart);
                    finishView = (ImageView) findViewById(R.id.leftFinish);
                }
                // Example: lead at bottom, winner at left gives bottom start VISIBLE and bottom
                // finish GONE, left start GONE and left finish VISIBLE, and all top and right
                // markers INVISIBLE; GONE frees a marker's space, INVISIBLE keeps it.
                if (startView != null) {
                    // A side that both led and won shows both markers.
                    startView.setVisibility(lead ? View.VISIBLE : won ? View.GONE : View.INVISIBLE);
                }
                if (finishView != null) {
                    finishView.setVisibility(won ? View.VISIBLE : lead ? View.GONE : View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }
}
