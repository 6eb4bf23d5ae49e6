/*
 * Fills a list with one row per meld for the announce phase, showing up to five card images and
 * either a checkbox or the announcer's direction. Every meld starts checked. Each checkbox is
 * tagged with its meld, so the adapter's own onClick can write its new state into checkedStates,
 * which ActionClickListener later reads to build the announce action. Rows are inflated once and
 * reused, with card styling applied only on inflation.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.bridge.RoundState;
import fr.selrerex.jallalor.R;
import fr.selrerex.cgandroid.views.CGCardView;
import game.Seat;
import cards.Card;
import meld.Meld;
import app.cards.render.TableRenderContext;
import app.cards.render.DrawContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter to render a list of possible announces during announce phase.
 */
public final class AnnonceAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Read in getView; a value of 1 swaps the east and west labels for relative seats 1 and 3.
     */
    public int direction;
    public final Context context;
    public final RoundState round;
    public final boolean showCheckBox;
    public final ArrayList<Meld> items = new ArrayList<>();
    /**
     * Keyed by Meld in a HashMap, so two melds that compare equal share one checked state.
     */
    public final HashMap<Meld, Boolean> checkedStates = new HashMap<>();
    public final DrawContext renderEngine;
    public final Seat seat;

    /**
     * Builds an adapter for an announce list.
     * @param context current context
     * @param round current round
     * @param melds announces to display
     * @param showCheckBox show checkbox flag
     * @param renderEngine rendering engine
     * @param seat current seat
     */
    public AnnonceAdapter(Context context, RoundState round, ArrayList<Meld> melds, boolean showCheckBox, TableRenderContext renderEngine, Seat seat) {
        this.context = context;
        this.round = round;
        this.showCheckBox = showCheckBox;
        this.renderEngine = renderEngine;
        this.seat = seat;

        // The melds are copied into this adapter's own list, so later changes to the caller's list
        // don't alter the rows.
        items.addAll(melds);

        // Initialize checked state to all true
        for (Meld meld : items) {
            checkedStates.put(meld, true);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        final View rowView;
        final Meld meld = items.get(position);

        // A row is inflated only when no recycled view is given, so the listener and card style
        // are set once per row view.
        if (recycledView == null) {
            rowView = LayoutInflater
                                        .from(context)
                                        .inflate(R.layout.layout_action_item_annonce, parent, false);

            CheckBox checkBox = rowView.findViewById(R.id.checkBox);
            checkBox.setOnClickListener(this);

            // Card views are styled only once, when the row is inflated
            CGCardView[] cardViews = new CGCardView[] {
                    rowView.findViewById(R.id.image1),
                    rowView.findViewById(R.id.image2),
                    rowView.findViewById(R.id.image3),
                    rowView.findViewById(R.id.image4),
                    rowView.findViewById(R.id.image5)};

            for (int index = 0; index <= 4; index++) {
                cardViews[index].setStyle(3);
                cardViews[index].setRenderEngine(renderEngine);
            }
        }
        else {
            rowView = recycledView;
        }

        // The card views are looked up again on every call because a recycled row carries no
        // cached references to them.
        CGCardView[] cardViews = new CGCardView[] {
                rowView.findViewById(R.id.image1),
                rowView.findViewById(R.id.image2),
                rowView.findViewById(R.id.image3),
                rowView.findViewById(R.id.image4),
                rowView.findViewById(R.id.image5)};

        // Get display elements
        CheckBox checkBox = rowView.findViewById(R.id.checkBox);

        // A meld with no stored state shows unchecked.
        boolean checked = false;
        Boolean val = checkedStates.get(meld);
        if (val != null) {
            checked = val;
        }
        checkBox.setChecked(checked);
        checkBox.setVisibility(this.showCheckBox ? View.VISIBLE : View.GONE);
        // The tag lets onClick find which meld this checkbox belongs to.
        checkBox.setTag(meld);

        TextView textView = rowView.findViewById(R.id.textView);
        textView.setVisibility(this.showCheckBox ? View.GONE : View.VISIBLE);

        Seat announcer = round.findAnnouncer(meld);
        if (announcer != null) {
            int direction = this.direction;
            String directionName = "";

            // Gives the announcer's seat relative to the local seat; adding 4 keeps the difference
            // non-negative. For example, announcer 1 and local seat 3 give (1 - 3 + 4) % 4 = 2,
            // shown as north.
            int seatIndex = (announcer.position - seat.position + 4) % 4;
            switch (seatIndex) {
                case 0:
                    directionName = context.getString(R.string.south);
                    break;
                case 1:
                    directionName = direction == 1 ?
                            context.getString(R.string.west) :
                            context.getString(R.string.east);
                    break;
                case 2:
                    directionName = context.getString(R.string.north);
                    break;
                case 3:
                    directionName = direction == 1 ?
                            context.getString(R.string.east) :
                            context.getString(R.string.west);
                    break;
            }

            textView.setText(directionName);
        }
        // The text shows only when an announcer was found, whatever the checkbox setting.
        textView.setVisibility(announcer != null ? View.VISIBLE: View.GONE);


        // Display card icons
        ArrayList<? extends Card> cards = meld.cards;
        // There are exactly five slots: a meld with three cards fills slots 0 to 2 and hides slots
        // 3 and 4, and cards past the fifth are not shown.
        for (int index = 0; index <= 4; index++) {
            if (index < cards.size()) {
                cardViews[index].setVisibility(View.VISIBLE);
                cardViews[index].setCard(cards.get(index));
            }
            else {
                cardViews[index].setVisibility(View.GONE);
            }
        }

        return rowView;
    }

    /**
     * Click handler on checkbox.
     */
    @Override
    public void onClick(View view) {
        // Views without a Meld tag are ignored; for a tagged view, the checkbox's state after the
        // click is stored.
        if (view.getTag() instanceof Meld) {
            Meld meld = (Meld)view.getTag();
            checkedStates.put(meld, ((CheckBox)view).isChecked());
        }
    }

}
