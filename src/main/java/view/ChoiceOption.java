package view;

import app.options.model.OptionsManager;
import options.OptionGroup;

/**
 * One value out of values, each shown by the label at the same index.
 */
public final class ChoiceOption extends BaseOption {
    public Object[] values;
    public String[] labels;

    public ChoiceOption(OptionsManager parent, int id, OptionGroup group, String key, String title, Integer defaultValue) {
        super(parent, id, group, key, title, "", defaultValue);
    }

    /**
     * The label of the current value.
     */
    @Override
    public CharSequence getSummary() {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(getValue())) {
                return labels[i];
            }
        }
        return summary;
    }
}
