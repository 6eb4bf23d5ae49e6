package view;

import app.options.model.OptionsManager;
import options.OptionGroup;

/**
 * A text option, empty by default. Its summary is a format that receives the text.
 */
public final class TextOption extends BaseOption {
    public String hint;

    public TextOption(OptionsManager parent, int id, OptionGroup group, String key, String title, String summaryFormat) {
        super(parent, id, group, key, title, summaryFormat, "");
    }

    @Override
    public CharSequence getSummary() {
        return String.format(summary, getValue());
    }
}
