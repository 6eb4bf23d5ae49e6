package view;

import app.options.model.OptionsManager;
import options.OptionGroup;

/**
 * One style id out of values, each shown by the label and the image at the same index.
 */
public final class StyleOption extends BaseOption {
    public int[] values;
    public String[] labels;
    public int[] images;

    public StyleOption(OptionsManager parent, int id, OptionGroup group, String key, String title, Integer defaultValue) {
        super(parent, id, group, key, title, "", defaultValue);
    }

    /**
     * The label of the current value.
     */
    @Override
    public CharSequence getSummary() {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == (Integer) getValue()) {
                return labels[i];
            }
        }
        return summary;
    }
}
