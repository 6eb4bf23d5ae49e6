/*
 * Builds the game-rule options and creates profiles and games tied to this catalog. createOptions
 * adds the rule options in a fixed order to a new OptionsManager and then installs a RulesSummary,
 * which reads options 1, 101, 102, 103, 104 and 105 back from that manager to describe the rules.
 * createOption maps each key to a typed option with its stored name, labels, default and group,
 * using the general or variant group built in the constructor.
 */
package app.settings;

import android.content.Context;
import android.content.res.Resources;

import app.bridge.JallalorGame;
import app.bridge.GameFactory;
import game.Player;
import online.OnlineProfile;
import app.options.model.Option;
import app.options.model.OptionsManager;
import options.OptionGroup;
import stores.OptionsSummary;
import view.BaseOption;
import view.BooleanOption;
import view.SliderOption;
import fr.selrerex.jallalor.R;

/**
 * Game options root.
 */
public final class GameOptionsCatalog extends GameFactory {

    /**
     * Used to read the localized strings for group titles, labels and summaries.
     */
    public final Context context;

    // Options groups
    public final OptionGroup generalOptions;
    public final OptionGroup variantOptions;

    /**
     * Builds an options tree given a context.
     * @param context current context
     */
    public GameOptionsCatalog(Context context) {
        // A null context fails here at construction rather than later, when strings are read.
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }
        this.context = context;

        // Initialize groups
        new OptionGroup(context.getString(R.string.graphismes));

        // Points, cut and shuffle options go in the general group; announce and round-point
        // options go in the variant group.
        generalOptions = new OptionGroup(context.getString(R.string.options_generales));
        variantOptions = new OptionGroup(context.getString(R.string.variante_de_jeu));
    }

    /**
     * The profile is created with this catalog, the player and the given version string.
     */
    public OnlineProfile createProfile(Player player, String version) {
        return new OnlineProfile(this, player, version);
    }

    public JallalorGame createJallalorGame() {
        return new JallalorGame(this);
    }

    @Override
    public OptionsManager createOptions() {
        OptionsManager manager = new OptionsManager();
        // A plain OptionsSummary is set first; it is swapped for a RulesSummary once all eight
        // options have been added.
        manager.summary = new OptionsSummary(manager);

        // Add options to root handler
        manager.addOption(createOption(manager, 1)); // points to win
        manager.addOption(createOption(manager, 2));

        manager.addOption(createOption(manager, 3));

        manager.addOption(createOption(manager, 102)); // cut deck
        manager.addOption(createOption(manager, 101)); // shuffle deck

        manager.addOption(createOption(manager, 103)); // enable annonces
        manager.addOption(createOption(manager, 104)); // win with annonces
        manager.addOption(createOption(manager, 105)); // round points

        // Replace the store with a rules summary
        manager.summary = new RulesSummary(context, manager);

        return manager;
    }

    @SuppressWarnings("ResourceType")
    public Option createOption(OptionsManager parent, int key) {
        Option ret = null;
        Resources resources = context.getResources();

        switch (key) {
            case 1:
                // Slider starting at 1000 points and limited to 300 to 3000.
                ret = new SliderOption(parent, key, generalOptions, "game_points_win",
                        resources.getString(R.string.points_par_partie),
                        resources.getString(R.string.nb_points_pour_gagner),
                        1000);
                ((SliderOption)ret).min = 300;
                ((SliderOption)ret).max = 3000;
                ((SliderOption)ret).enableStarValues = true;
                break;
            case 102:
                // Defaults to true; summaryOff holds the deck-not-cut text as the alternative
                // summary.
                ret = new BooleanOption(parent, key, generalOptions, "game_cut_deck",
                        resources.getString(R.string.cut_deck),
                        resources.getString(R.string.deck_is_cut),
                        true);
                ((BooleanOption)ret).summaryOff = resources.getString(R.string.deck_is_not_cut);
                break;
            case 101:
                // Shuffling defaults to off.
                ret = new BooleanOption(parent, key, generalOptions, "game_shuffle_deck",
                        resources.getString(R.string.shuffle_deck),
                        resources.getString(R.string.deck_is_shuffled),
                        false);
                ((BooleanOption)ret).summaryOff = resources.getString(R.string.deck_is_not_shuffled);
                break;
            case 103:
                ret = new BooleanOption(parent, key, variantOptions, "game_enable_announces",
                        resources.getString(R.string.announces),
                        resources.getString(R.string.announces_enable),
                        false);
                ((BooleanOption)ret).summaryOff = resources.getString(R.string.announces_disable);
                break;
            case 104:
                // Winning with announces defaults to off, is marked as depending on option 103,
                // which enables announces, and has no summaryOff text.
                ret = new BooleanOption(parent, key, variantOptions, "game_win_with_announces",
                        resources.getString(R.string.win_with_announces),
                        resources.getString(R.string.win_with_announces_explanation),
                        false);
                ((BaseOption)ret).dependsOn = 103;
                break;
            case 105:
                // Round points default to on.
                ret = new BooleanOption(parent, key, variantOptions, "game_round_points",
                        resources.getString(R.string.round_points),
                        resources.getString(R.string.round_points_to_tens),
                        true);
                ((BooleanOption)ret).summaryOff = resources.getString(R.string.round_points_disabled);
                break;
            case 3:
                // Key 3 gets a bare Option built without a group, name or labels, with default 0.
                ret = new Option(parent, key, null, 0);
                break;
            // Of the keys createOptions adds, only 2 gets here; any other unknown key leaves ret
            // null.
            default:
                // Key 2 misses every case of this switch and of the next one, and reaches the
                // innermost switch, where it gets a bare Option with default 0.
                switch (key) {
                    case 103:
                    case 104:
                    case 105:
                    case 101:
                        ret = new Option(parent, key, null, Boolean.FALSE);
                        break;
                    case 102:
                        ret = new Option(parent, key, null, Boolean.TRUE);
                        break;
                    default:
                        switch (key) {
                            case 1:
                            case 2:
                            case 3:
                                ret = new Option(parent, key, null, 0);
                                break;
                        }
                }
        }

        // Returns null for any key that no case matches.
        return ret;
    }

}
