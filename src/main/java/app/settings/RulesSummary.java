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
        // Lines are joined with the platform line separator.
        String eol = System.getProperty("line.separator");

        // Option 1 must hold a numeric display value; it fills the count in the points string.
        int points = (int)((OptionsManager)root).getOption(1).getDisplayValue();
        String ret = String.format(context.getString(R.string.nb_points_pour_gagner), points) + eol;

        // Each option read here must hold a Boolean, since a null or other type throws on the
        // cast.
        boolean enableAnnonces = (boolean)((OptionsManager)root).getOption(103).getValue();
        // Option 104 counts only when 103 is on; with 103 off the text is always
        // without_announces.
        int annoncesText = enableAnnonces ?
                                ((boolean)((OptionsManager)root).getOption(104).getValue() ?
                                        R.string.with_announces_pass :
                                        R.string.with_announces) :
                                R.string.without_announces;
        ret = Format.normalizeLines(new StringBuilder(ret).append(context.getString(annoncesText)).append(eol)
                .toString(), eol);

        // The round points line is added only when option 105 is on.
        boolean showRoundPoints = (boolean)((OptionsManager)root).getOption(105).getValue();
        if (showRoundPoints) {
            ret = new StringBuilder(ret).append(context.getString(R.string.round_points_to_tens)).append(eol)
                    .toString();
        }
        ret = Format.normalizeLines(ret, eol);

        boolean shuffle = (boolean)((OptionsManager)root).getOption(101).getValue();
        // The lines always follow this order: points, announces, round points if on, shuffle, cut.
        ret = new StringBuilder(ret).append(context.getString(shuffle ? R.string.shuffle_deck : R.string.no_shuffle_deck))
                .append(eol).toString();

        boolean cut = (boolean)((OptionsManager)root).getOption(102).getValue();
        return new StringBuilder(ret).append(context.getString(cut ? R.string.cut_deck : R.string.no_cut_deck))
                .append(eol).toString();
    }

}
