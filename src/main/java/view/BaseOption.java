package view;

import app.options.model.Option;
import app.options.model.OptionsManager;
import options.OptionGroup;

/**
 * An option shown on the settings screen: stored under key, with a title, a summary and the id
 * of the option it depends on (0 for none).
 */
public class BaseOption extends Option {
    public final String key;
    public final String title;
    public final String summary;
    public int dependsOn;

    public BaseOption(OptionsManager parent, int id, OptionGroup group, String key, String title, String summary, Object defaultValue) {
        super(parent, id, group, defaultValue);
        this.key = key;
        this.title = title;
        this.summary = summary;
    }

    public CharSequence getSummary() {
        return summary;
    }
}
