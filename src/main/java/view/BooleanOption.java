package view;

import app.options.model.OptionsManager;
import options.OptionGroup;

/**
 * An on/off option. summary describes the on state, summaryOff the off state.
 */
public final class BooleanOption extends BaseOption {
    public String summaryOff;

    public BooleanOption(OptionsManager parent, int id, OptionGroup group, String key, String title, String summary, boolean defaultValue) {
        super(parent, id, group, key, title, summary, defaultValue);
    }
}
