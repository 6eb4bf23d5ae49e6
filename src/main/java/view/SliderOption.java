package view;

import app.options.model.OptionsManager;
import options.OptionGroup;

/**
 * An int option between min and max.
 */
public final class SliderOption extends BaseOption {
    public int min;
    public int max;
    public boolean enableStarValues;

    public SliderOption(OptionsManager parent, int id, OptionGroup group, String key, String title, String summary, int defaultValue) {
        super(parent, id, group, key, title, summary, defaultValue);
    }

    /**
     * The summary is a format that receives the value.
     */
    @Override
    public CharSequence getSummary() {
        return String.format(summary, getValue());
    }
}
