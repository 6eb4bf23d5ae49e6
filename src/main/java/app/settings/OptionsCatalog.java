/*
 * Builds the app-level settings tree of display, sound, multiplayer, ergonomic and help options.
 * The constructor creates five titled groups. buildOptions asks createOption for sixteen keys in a
 * fixed order and adds each result to a new OptionsManager. createOption maps each key to a typed
 * option with its stored name, label, default and group. Style options also get value ids, labels
 * and preview image ids from array resources, while choice options get ids and labels. Options
 * built with a null group and empty labels are stored settings that belong to no group.
 */
package app.settings;

import android.content.Context;

import app.options.model.OptionsManager;
import options.OptionGroup;
import util.Finder;
import view.BaseOption;
import view.BooleanOption;
import view.ChoiceOption;
import view.SliderOption;
import view.StyleOption;
import view.TextOption;
import fr.selrerex.jallalor.R;

/**
 * A root tree of options.
 */
public abstract class OptionsCatalog {

    /**
     * Read in the constructor and in each createOption call for strings and arrays, so it must be
     * non-null.
     */
    public final Context context;

    /**
     * Each option is placed in one of these groups, or in none when its group argument is null.
     */
    public final OptionGroup graphics;
    public final OptionGroup sounds;
    public final OptionGroup multiplayer;
    public final OptionGroup ergonomic;
    public final OptionGroup help;

    /**
     * Builds the options catalog given a context.
     * @param context current context
     */
    public OptionsCatalog(Context context) {
        this.context = context;
        // initialize groups
        graphics = new OptionGroup(context.getString(R.string.graphismes));
        sounds = new OptionGroup(context.getString(R.string.sounds));
        multiplayer = new OptionGroup(context.getString(R.string.multiplayer));
        ergonomic = new OptionGroup(context.getString(R.string.ergonomic));
        help = new OptionGroup(context.getString(R.string.help));
    }

    /**
     * Return root options collection.
     * @return root options
     */
    public final OptionsManager buildOptions() {
        // The order of these calls is the order in which options are added to the manager;
        // createOption builds new objects, so calling this twice gives two separate trees.
        OptionsManager manager = new OptionsManager();

        // Add options to root handler
        manager.addOption(createOption(manager, 101)); // card style
        manager.addOption(createOption(manager, 102)); // card back style
        manager.addOption(createOption(manager, 103)); // table style
        manager.addOption(createOption(manager, 104)); // cards size
        manager.addOption(createOption(manager, 501)); // enable sound

        manager.addOption(createOption(manager, 201)); // nickname
        manager.addOption(createOption(manager, 202)); // room name

        manager.addOption(createOption(manager, 301)); // play direction

        manager.addOption(createOption(manager, 401)); // full screen
        manager.addOption(createOption(manager, 402)); // play speed

        manager.addOption(createOption(manager, 901)); // skip warning local multi
        manager.addOption(createOption(manager, 902)); // skip warning thanks

        manager.addOption(createOption(manager, 1001)); // discover mode
        manager.addOption(createOption(manager, 1002)); // sort cards
        manager.addOption(createOption(manager, 1003)); // trump place
        manager.addOption(createOption(manager, 1004)); // allowed cards

        return manager;
    }

    /**
     * Single point option builder.
     */
    @SuppressWarnings("ResourceType")
    public final BaseOption createOption(OptionsManager parent, int key) {
        // Stays null for a key with no case, and that null is what gets returned.
        BaseOption ret = null;
        // Default value passed to choice, style and slider options: 0 unless a case sets it, as
        // cards size (1) and trump place (2) do.
        Integer index = 0;

        switch (key) {
            // The three style options follow one pattern: ids, labels and preview image ids each
            // come from a separate array resource.
            case 101:
                ret = new StyleOption(parent, key, graphics, "app_card_style",
                        context.getResources().getString(R.string.card_style), index);
                ((StyleOption)ret).values = context.getResources().getIntArray(R.array.list_style_card_id);
                ((StyleOption)ret).labels = context.getResources().getStringArray(R.array.list_style_card_string);
                ((StyleOption)ret).images = Finder.findResourceIds(context, R.array.list_style_card_image);
                break;
            case 102:
                ret = new StyleOption(parent, key, graphics, "app_card_back_style",
                        context.getResources().getString(R.string.card_back_style), index);
                ((StyleOption)ret).values = context.getResources().getIntArray(R.array.list_style_card_back_id);
                ((StyleOption)ret).labels = context.getResources().getStringArray(R.array.list_style_card_back_string);
                ((StyleOption)ret).images = Finder.findResourceIds(context, R.array.list_style_card_back_image);
                break;
            case 103:
                ret = new StyleOption(parent, key, graphics, "app_table_style",
                        context.getResources().getString(R.string.table_style), index);
                ((StyleOption)ret).values = context.getResources().getIntArray(R.array.list_style_table_id);
                ((StyleOption)ret).labels = context.getResources().getStringArray(R.array.list_style_table_string);
                ((StyleOption)ret).images = Finder.findResourceIds(context, R.array.list_style_table_image);
                break;
            case 104:
                // Cards size starts at 1 rather than the shared 0.
                index = 1;
                ret = new ChoiceOption(parent, key, graphics, "app_cards_size",
                        context.getResources().getString(R.string.cards_size), index);
                ((ChoiceOption)ret).values = com.bumptech.glide.AppHelpers.boxedIntArray(context, R.array.list_cards_size_id);
                ((ChoiceOption)ret).labels = context.getResources().getStringArray(R.array.list_cards_size_string);
                break;
            case 201:
                // The nickname is passed "%s" where other text options pass an empty string, and
                // it also gets a hint text.
                ret = new TextOption(parent, key, multiplayer, "app_multi_nickname",
                        context.getResources().getString(R.string.player_name), "%s");
                ((TextOption)ret).hint = context.getResources().getString(R.string.choose_nickname);
                break;
            case 202:
                // Room name has no group and an empty label and default, so it is stored but
                // belongs to no group.
                ret = new TextOption(parent, key, null, "app_multi_roomname", "", "");
                break;
            case 301:
                ret = new ChoiceOption(parent, key, ergonomic, "app_play_direction",
                        context.getResources().getString(R.string.play_direction), index);
                ((ChoiceOption)ret).values = com.bumptech.glide.AppHelpers.boxedIntArray(context, R.array.list_play_direction_id);
                ((ChoiceOption)ret).labels = context.getResources().getStringArray(R.array.list_play_direction_string);
                break;
            case 401:
                // Full screen, like 901 and 902, is a groupless boolean that defaults to false.
                ret = new BooleanOption(parent, key, null, "app_fullscreen", "", "", false);
                break;
            case 402:
                ret = new SliderOption(parent, key, ergonomic, "app_play_speed",
                        context.getResources().getString(R.string.play_speed),
                        context.getResources().getString(R.string.play_speed_description), index);
                ((SliderOption)ret).min = -3;
                ((SliderOption)ret).max = 3;
                break;
            case 501:
                // Sound defaults to on and has a separate off summary.
                ret = new BooleanOption(parent, key, sounds, "app_sound_enable",
                        context.getResources().getString(R.string.enable_sound),
                        context.getResources().getString(R.string.enable_sound_effects), true);
                ((BooleanOption)ret).summaryOff = context.getResources().getString(R.string.enable_no_sound_effects);
                break;
            case 901:
                ret = new BooleanOption(parent, key, null, "skip_warning_local_multi", "", "", false);
                break;
            case 902:
                ret = new BooleanOption(parent, key, null, "skip_warning_thanks_us", "", "", false);
                break;
            case 1001:
                // Discover mode sets index to 0 explicitly, the same value as the shared default.
                index = 0;
                ret = new ChoiceOption(parent, key, help, "app_discover_mode",
                        context.getResources().getString(R.string.discover_mode), index);
                ((ChoiceOption)ret).values = com.bumptech.glide.AppHelpers.boxedIntArray(context, R.array.list_discover_mode_id);
                ((ChoiceOption)ret).labels = context.getResources().getStringArray(R.array.list_discover_mode_string);
                break;
            case 1002:
                // Card sorting defaults to on; its two summaries describe lowest-to-highest and
                // highest-to-lowest order.
                ret = new BooleanOption(parent, key, ergonomic, "app_sort_cards",
                        context.getResources().getString(R.string.sort_cards),
                        context.getResources().getString(R.string.sort_lowest_to_highest), true);
                ((BooleanOption)ret).summaryOff = context.getResources().getString(R.string.sort_highest_to_lowest);
                break;
            case 1003:
                index = 2;
                ret = new ChoiceOption(parent, key, ergonomic, "app_trump_place",
                        context.getResources().getString(R.string.trump_place), index);
                ((ChoiceOption)ret).values = com.bumptech.glide.AppHelpers.boxedIntArray(context, R.array.list_trump_place_id);
                ((ChoiceOption)ret).labels = context.getResources().getStringArray(R.array.list_trump_place_string);
                break;
            case 1004:
                // Unlike the other grouped booleans, this one has no summaryOff text.
                ret = new BooleanOption(parent, key, help, "app_shift_cards",
                        context.getResources().getString(R.string.allowed_cards),
                        context.getResources().getString(R.string.shift_allowed_cards), true);
                break;
        }

        return ret;
    }

}
