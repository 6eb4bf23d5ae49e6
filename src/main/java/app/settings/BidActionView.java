/*
 * Supplies the bidding and announce panels of a card-table view and sends what the player picks to
 * the game controller. The constructor inflates three panels once; createHintView picks one to
 * reuse for each state, resetting what changes between rounds. onStateChanged, onReset, attachGame
 * and onActiveSeatChanged keep the radial layout's center marker, trump icon and local hand order
 * in step with the active round. handOrder is created in attachGame and read in onStateChanged, so
 * a game must be attached before state changes reach this view, and tableLayout is always cast to
 * the RadialMenuLayout built in createTableLayout.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import fr.selrerex.jallalor.R;

import java.util.ArrayList;

import app.bridge.BridgeGame;
import app.bridge.RoundState;
import app.bridge.PlayerSeat;
import app.bridge.Trick;
import app.cards.view.CardGameView;
import app.cards.view.ViewTask;
import app.carousel.layout.CardView;
import app.carousel.layout.HandGroup;
import app.carousel.layout.TableGroup;
import app.carousel.layout.TrumpIcon;
import app.game.actions.AnnounceAction;
import app.game.actions.AnnounceSeenAction;
import app.game.actions.TakeAction;
import app.options.model.Option;
import bubble.BubbleTextRenderer;
import cards.RankedCard;
import cards.Suit;
import effects.Effect;
import game.Action;
import game.FinalState;
import game.Game;
import game.Seat;
import game.State;
import game2.GameAction;
import game2.MultiplayerController;
import highlight.AllowedCardsAccentuator;
import app.carousel.core.LayoutContext;
import markers.TrumpIconEffect;
import meld.JallalorMeld;
import meld.CarreMeld;
import meld.CentMeld;
import meld.CinquanteMeld;
import meld.Meld;
import meld.TierceMeld;
import packets.StepPacket;
import app.cards.render.TableRenderContext;
import errors.IllegalMoveException;
import app.data.GameDao;
import states.AnnounceSeenState;
import states.AnnounceState;
import states.PassState;
import states.TakeState;
import states.TakeState;
import states.TurnState;
import states.PassingState;
import text.StringUtils;

/**
 * Jallalor table view that supplies the take, trump and announce panels and keeps the trump icon,
 * dealer marker and hand order in step with the game state.
 */
public final class BidActionView extends CardGameView {
   /**
    * Created in attachGame and shared with the hand group at seat 0; stays null until a game is
    * attached, which is why onStateChanged checks it before setting the trump.
    */
   public GameDao handOrder;
   public View takeView;
   public View suitView;
   public ImageButton heartButton;
   public ImageButton diamondButton;
   public ImageButton spadeButton;
   public ImageButton clubsButton;
   public View announcesView;
   public TextView announcesTitle;
   public ListView announcesList;

   /**
    * Built once; onReset installs it or removes it on each reset, following the boolean value of
    * option 1004.
    */
   public final AllowedCardsAccentuator accentuator;

   /**
    * Each panel is inflated once and reused by createHintView; every button gets its own integer
    * code so one listener class can tell the buttons apart.
    */
   public BidActionView(Context context) {
      super(context, null);
      LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.takeView = inflater.inflate(R.layout.layout_action_prendre1, null);
      ((Button)this.takeView.findViewById(R.id.btnOui)).setOnClickListener(new ActionClickListener(this, 0));
      ((Button)this.takeView.findViewById(R.id.btnNon)).setOnClickListener(new ActionClickListener(this, 1));
      inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.suitView = inflater.inflate(R.layout.layout_action_prendre2, null);
      // The suit buttons are kept as fields because createHintView hides one of them again each
      // round.
      this.heartButton = (ImageButton)this.suitView.findViewById(R.id.btnHeart);
      this.heartButton.setOnClickListener(new ActionClickListener(this, 2));
      this.diamondButton = (ImageButton)this.suitView.findViewById(R.id.btnDiamond);
      this.diamondButton.setOnClickListener(new ActionClickListener(this, 3));
      this.spadeButton = (ImageButton)this.suitView.findViewById(R.id.btnSpade);
      this.spadeButton.setOnClickListener(new ActionClickListener(this, 4));
      this.clubsButton = (ImageButton)this.suitView.findViewById(R.id.btnClubs);
      this.clubsButton.setOnClickListener(new ActionClickListener(this, 5));
      ((Button)this.suitView.findViewById(R.id.btnNon)).setOnClickListener(new ActionClickListener(this, 6));
      inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.announcesView = inflater.inflate(R.layout.layout_action_announces_decision, null);
      this.announcesTitle = (TextView)this.announcesView.findViewById(R.id.viewAnnouncesTitle);
      this.announcesList = (ListView)this.announcesView.findViewById(R.id.listAnnounces);
      ((Button)this.announcesView.findViewById(R.id.btnConfirm)).setOnClickListener(new ActionClickListener(this, 7));
      this.accentuator = new AllowedCardsAccentuator();
   }

   /**
    * A null action is ignored, so callers can pass a lookup result directly; an
    * IllegalMoveException is printed and not rethrown to the caller.
    */
   public final void sendAction(Action action) {
      if (action != null) {
         try {
            this.controller.execute(action);
         } catch (IllegalMoveException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Scans the active round's legal actions for a TakeAction of the active seat whose resolved
    * color is the chosen suit, and sends the first match.
    */
   public final void chooseTrump(Suit suit) {
      for (Action action : this.game.getActiveRound().state.getActions()) {
         if (action instanceof TakeAction && action.seat == this.activeSeat) {
            TakeAction take = (TakeAction)action;
            if (take.resolveColor() == suit) {
               this.sendAction(take);
               return;
            }
         }
      }

      // Reached only when no legal take matches the suit; clearing the table info child removes
      // the panel rather than leaving it on screen.
      this.tableLayout.getTableInfo().setChild(null);
   }

   /**
    * The marker points at the dealer until the last trick has a winner, then at that winner. For
    * example, with seat 1 dealing and the last trick won by seat 3, the center phase becomes seat
    * 3's position. With no game or no active round nothing changes.
    */
   public final void updateDealerMarker() {
      RadialMenuLayout layout = (RadialMenuLayout)this.tableLayout;
      Game current = this.game;
      if (current != null) {
         RoundState round = (RoundState)current.getActiveRound();
         if (round != null) {
            Seat marked = round.getDealer();
            Trick trick = round.lastTrick();
            if (trick != null) {
               // The winner depends on the trump suit, so it is recomputed with the round's
               // current trump before being read.
               trick.updateWinner(round.trumpColor);
               Seat winner = trick.winner;
               if (winner != null) {
                  marked = winner;
               }
            }

            RadialCenterNode center = layout.centerNode;
            center.phase = marked.position;
            center.refresh();
         }
      }
   }

   @Override
   public final TableGroup createTableLayout(Game current) {
      // The other methods cast tableLayout to RadialMenuLayout, so this factory must keep
      // returning that type.
      return new RadialMenuLayout(new LayoutContext(2), (BridgeGame)current.getTable(), this.getPlayDirection());
   }

   @Override
   public final View createHintView(State state) {
      // Each panel is returned only when the active seat really holds the matching action;
      // otherwise the checks fall through and null means no panel is shown.
      if (state instanceof PassState && state.findAction(TakeAction.class, this.activeSeat) != null) {
         return this.takeView;
      }
      if (state instanceof PassingState && state.findAction(TakeAction.class, this.activeSeat) != null) {
         // The suit of the turned card can no longer be chosen in the second round
         Suit turnedSuit = ((RoundState)this.game.getActiveRound()).trumpCard.suit;
         // All four buttons are set on every call because this panel is reused across rounds.
         this.heartButton.setVisibility(turnedSuit == Suit.HEART ? View.GONE : View.VISIBLE);
         this.diamondButton.setVisibility(turnedSuit == Suit.DIAMOND ? View.GONE : View.VISIBLE);
         this.spadeButton.setVisibility(turnedSuit == Suit.SPADE ? View.GONE : View.VISIBLE);
         this.clubsButton.setVisibility(turnedSuit == Suit.CLUBS ? View.GONE : View.VISIBLE);
         return this.suitView;
      }
      // The adapter is rebuilt on each call from every announce the action offers, with selection
      // enabled so the player can choose which to declare.
      if (state instanceof AnnounceState && state.findAction(AnnounceAction.class, this.activeSeat) != null) {
         AnnounceAction announce = (AnnounceAction)state.findAction(AnnounceAction.class, this.activeSeat);
         this.announcesTitle.setText(R.string.select_desired_announces);
         AnnonceAdapter adapter = new AnnonceAdapter(this.getContext(), (RoundState)this.game.getActiveRound(), announce.allAnnounces, true, this.createRenderer(), this.activeSeat);
         adapter.direction = this.getPlayDirection();
         this.announcesList.setAdapter(adapter);
         return this.announcesView;
      }
      // Reuses the announce panel with another title and a read-only list of the announces that
      // were made.
      if (state instanceof AnnounceSeenState && state.findAction(AnnounceSeenAction.class, this.activeSeat) != null) {
         AnnounceSeenAction seen = (AnnounceSeenAction)state.findAction(AnnounceSeenAction.class, this.activeSeat);
         this.announcesTitle.setText(R.string.here_is_announces);
         AnnonceAdapter adapter = new AnnonceAdapter(this.getContext(), (RoundState)this.game.getActiveRound(), seen.announces, false, this.createRenderer(), this.activeSeat);
         adapter.direction = this.getPlayDirection();
         this.announcesList.setAdapter(adapter);
         return this.announcesView;
      }
      return null;
   }

   @Override
   public final TableRenderContext createRenderer() {
      // The screen density is passed so the renderer can scale its drawing to the display.
      return new TableRenderContext(this.getContext(), this.requireAppOptions(), this.getResources().getDisplayMetrics().density);
   }

   @Override
   public final void onReset() {
      // The integer value of option 1001 is read as a bit mask of which hands to reveal.
      Option revealOption = this.requireAppOptions().getOption(1001);
      TableGroup layout = this.tableLayout;
      boolean solo;
      // Revealing applies only to a local game with one human; in any multiplayer case both
      // display modes stay 1.
      if (!this.game.hasMultipleHumans() && !(this.controller instanceof MultiplayerController)) {
         solo = true;
      } else {
         solo = false;
      }

      // Bit 1 reveals the partner's hand, bit 2 the opponents' hands
      int partnerMode = solo && (((Integer)revealOption.getValue()).intValue() & 1) >= 1 ? 2 : 1;
      int opponentMode;
      if (solo && (((Integer)revealOption.getValue()).intValue() & 2) >= 1) {
         opponentMode = 2;
      } else {
         opponentMode = 1;
      }

      // Seat 2 takes the partner mode and seats 1 and 3 the opponent mode; seat 0 is the local
      // hand.
      layout.getSeat(2).displayMode = partnerMode;
      layout.getSeat(1).displayMode = opponentMode;
      layout.getSeat(3).displayMode = opponentMode;
      this.updateDealerMarker();
      this.setCardAccentuator(((Boolean)this.requireAppOptions().getOption(1004).getValue()).booleanValue() ? this.accentuator : null);
   }

   @Override
   public final void onStateChanged(State previous, State next) {
      // The base class handles the transition first; the updates below only adjust layout pieces
      // on top of it.
      super.onStateChanged(previous, next);
      BridgeGame table = (BridgeGame)this.game.getTable();
      RoundState round = (RoundState)this.game.getActiveRound();
      RadialMenuLayout layout = (RadialMenuLayout)this.tableLayout;
      // Leaving the take phase means the trump is now set, so it is copied into the hand order and
      // the local hand is re-sorted under it.
      if (previous instanceof TakeState) {
         GameDao order = this.handOrder;
         if (order != null) {
            order.trumpSuit = round.trumpColor;
         }

         ((HandGroup)layout.getSeat(0)).sortChildren();
      }

      // A turn state with an empty central pile marks the start of a trick, which is when the
      // marker moves to the last trick's winner.
      if (next instanceof TurnState && table.central.cards.isEmpty()) {
         this.updateDealerMarker();
      }

      // The trump icon is shown only while the round is not final and a taker exists; any other
      // case falls through to clearing it below.
      if (!(round.state instanceof FinalState)) {
         PlayerSeat taker = round.goingPlayer;
         if (taker != null) {
            Suit trump = round.trumpColor;
            layout.taker = taker;
            TrumpIcon icon = layout.trumpIcon;
            // Ordinals 0 to 3 map to heart, diamond, spade and club drawables; the cached image is
            // dropped only when the drawable changes, so the icon reloads just once per new trump.
            switch (trump.ordinal()) {
            case 0:
               if (icon.drawableId != R.drawable.heart_big) {
                  icon.cachedImage = null;
                  icon.drawableId = R.drawable.heart_big;
               }
               break;
            case 1:
               if (icon.drawableId != R.drawable.diamond_big) {
                  icon.cachedImage = null;
                  icon.drawableId = R.drawable.diamond_big;
               }
               break;
            case 2:
               if (icon.drawableId != R.drawable.spade_big) {
                  icon.cachedImage = null;
                  icon.drawableId = R.drawable.spade_big;
               }
               break;
            case 3:
               if (icon.drawableId != R.drawable.club_big) {
                  icon.cachedImage = null;
                  icon.drawableId = R.drawable.club_big;
               }
            }

            layout.layoutTrumpIcon();
            // The 3000 ms icon animation plays only right after a pass state, when the trump has
            // just been chosen; other transitions only re-lay the icon out.
            if (!(previous instanceof PassState) && !(previous instanceof PassingState)) {
               return;
            }

            Effect effect = new TrumpIconEffect(icon);
            effect.start(3000L);
            layout.effects.add(effect);
            return;
         }
      }

      // A drawable id of 0 stands for no icon; the cache is cleared only when an icon was set.
      TrumpIcon icon = layout.trumpIcon;
      if (icon.drawableId != 0) {
         icon.cachedImage = null;
         icon.drawableId = 0;
      }
   }

   /**
    * Maps the move kind to bubble text; kinds outside 1 to 10 leave the text empty, and nothing is
    * shown.
    */
   @Override
   public final void showAnnouncement(StepPacket move) {
      Seat speaker = move.action.seat;
      int kind = move.kind;
      String text = "";
      switch (kind) {
      case 1:
         text = this.getResources().getString(R.string.yes);
         break;
      case 2:
         text = this.getResources().getString(R.string.pass_1);
         break;
      case 3:
         text = this.getResources().getString(R.string.pass_2);
         break;
      case 4:
         text = this.getResources().getString(R.string.yes_heart);
         break;
      case 5:
         text = this.getResources().getString(R.string.yes_diamond);
         break;
      case 6:
         text = this.getResources().getString(R.string.yes_spade);
         break;
      case 7:
         text = this.getResources().getString(R.string.yes_club);
         break;
      case 8:
         text = this.getResources().getString(R.string.announce_jallalor);
         break;
      case 9:
         text = this.getResources().getString(R.string.announce_rebelote);
         break;
      case 10: {
         // Falls back to a newline when the system property is absent, so the trimming below
         // always has a separator length.
         String separator = System.getProperty("line.separator");
         if (separator == null) {
            separator = "\n";
         }

         text = "";
         // Each meld adds its label followed by one separator to the text gathered so far.
         for (Meld meld : (ArrayList<Meld>)((AnnounceAction)move.action).madeAnnounces) {
            StringBuilder builder = new StringBuilder(text);
            Context context = this.getContext();
            String label;
            if (meld instanceof JallalorMeld) {
               // The label is "Rebelote" when jallalorAnnounced is true and "Jallalor" when it is
               // false.
               label = !((JallalorMeld)meld).jallalorAnnounced ? "Jallalor" : "Rebelote";
            } else if (meld instanceof TierceMeld) {
               label = context.getString(R.string.tierce, StringUtils.cardName(context, ((TierceMeld)meld).major));
            } else if (meld instanceof CinquanteMeld) {
               label = context.getString(R.string.cinquante, StringUtils.cardName(context, ((CinquanteMeld)meld).major));
            } else if (meld instanceof CentMeld) {
               label = context.getString(R.string.cent, StringUtils.cardName(context, ((CentMeld)meld).major));
            } else if (meld instanceof CarreMeld) {
               ArrayList cards = ((CarreMeld)meld).cards;
               // A carre is named after its first card; an empty card list passes null to the name
               // lookup.
               label = context.getString(R.string.carre, StringUtils.cardName(context, cards.size() > 0 ? (RankedCard)cards.get(0) : null));
            } else {
               label = "";
            }

            text = builder.append(label).append(separator).toString();
         }

         // Drop the trailing separator
         if (text.length() > 0) {
            // For example, two labels A and B give "A" + sep + "B" + sep, and cutting one
            // separator's length leaves "A" + sep + "B".
            text = text.substring(0, text.length() - separator.length());
         }
         break;
      }
      default:
         break;
      }

      if (!text.isEmpty()) {
         // The wait scales the move's duration, so a factor of 0.5 and 2000 ms start the bubble
         // after 1000 ms.
         long delay = (long)(this.getAnimationDelayFactor() * move.durationMillis);
         CardView anchor = this.entityMap.getViewFor(speaker);
         // A speaker with no view on the table gets no bubble.
         if (anchor != null) {
            CardView table = this.tableLayout;
            Effect bubble = new BubbleTextRenderer(anchor, text);
            bubble.start(delay);
            table.effects.add(bubble);
            // Schedules a view task for the moment the bubble's timer ends.
            this.handler.postAtTime(new ViewTask(this, 1), bubble.timer.endTime);
         }
      }
   }

   @Override
   public final void attachGame(Game attached, GameAction gameController) {
      // The base attach runs first so that tableLayout exists before it is cast here.
      super.attachGame(attached, gameController);
      Option sortOption = this.requireAppOptions().getOption(1002);
      Option orderOption = this.requireAppOptions().getOption(1003);
      // The sort rules come from options 1002 and 1003, and the same object is handed to the local
      // hand so both read the same trump.
      this.handOrder = new GameDao(sortOption, orderOption);
      HandGroup hand = (HandGroup)((RadialMenuLayout)this.tableLayout).getSeat(0);
      hand.handOrder = this.handOrder;
      // The trump is copied only when a round is already active, as when joining mid-round.
      if (attached.getActiveRound() != null) {
         RoundState round = (RoundState)attached.getActiveRound();
         this.handOrder.trumpSuit = round.trumpColor;
      }

      // Sorting at once puts a newly attached hand in order before any state change arrives.
      hand.sortChildren();
   }

   @Override
   public final void onActiveSeatChanged(Seat requested) {
      // The center offset follows the active seat, while updateDealerMarker sets the phase; both
      // feed the same center node redraw.
      super.onActiveSeatChanged(requested);
      RadialCenterNode center = ((RadialMenuLayout)this.tableLayout).centerNode;
      center.offset = this.activeSeat.position;
      center.refresh();
   }
}
