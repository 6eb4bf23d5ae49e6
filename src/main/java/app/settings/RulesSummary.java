/*
 * Turns the current rule options into a summary string with one line per rule: points to win,
 * announce mode, optional round points, shuffle and cut. Each line is a localized string followed
 * by the system line separator.
 */
package app.settings;

import android.content.Context;

import app.options.model.OptionsManager;
import stores.OptionsSummary;
import text.Format;
import fr.selrerex.jallalor.R;

/**
 * Overrides default option row stringifier to stringify a summary of rules.
 */
public final class RulesSummary extends OptionsSummary {

    public final Context context;

    public RulesSummary(Context context, OptionsManager root) {
        super(root);
        this.context = context;
    }

    @Override
    public String buildSummary() {
        String eol = System.getProperty("line.separator");

        // The points value is formatted into the same string resource that the points slider uses
        // as its description.
        int points = (int)root.getOption(1).getDisplayValue();
        String summary = String.format(context.getString(R.string.nb_points_pour_gagner), points) + eol;

        // Boolean options are cast and unboxed, so a null or non-Boolean value throws.
        boolean enableAnnonces = (boolean)root.getOption(103).getValue();
        // With 103 off the text is the without-announces string whatever 104 holds; with 103 on,
        // 104 picks between the two announce strings.
        int annoncesText = enableAnnonces ?
                                ((boolean)root.getOption(104).getValue() ?
                                        R.string.with_announces_pass :
                                        R.string.with_announces) :
                                R.string.without_announces;
        summary = Format.normalizeLines(new StringBuilder(summary).append(context.getString(annoncesText)).append(eol)
                .toString(), eol);

        boolean showRoundPoints = (boolean)root.getOption(105).getValue();
        // The round-points line is left out entirely when option 105 is false.
        if (showRoundPoints) {
            summary = new StringBuilder(summary).append(context.getString(R.string.round_points_to_tens)).append(eol)
                    .toString();
        }
        summary = Format.normalizeLines(summary, eol);

        boolean shuffle = (boolean)root.getOption(101).getValue();
        summary = new StringBuilder(summary).append(context.getString(shuffle ? R.string.shuffle_deck : R.string.no_shuffle_deck))
                .append(eol).toString();

        boolean cut = (boolean)root.getOption(102).getValue();
        return new StringBuilder(summary).append(context.getString(cut ? R.string.cut_deck : R.string.no_cut_deck))
                .append(eol).toString();
    }

}
