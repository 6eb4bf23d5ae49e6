package stores;

import app.options.model.Option;
import app.options.model.OptionsManager;
import options.OptionGroup;
import view.BaseOption;

/**
 * Builds the summary text of an options tree. The default lists each titled option with its
 * value, group by group; subclasses such as RulesSummary write their own.
 */
public class OptionsSummary {
    public OptionsManager root;

    public OptionsSummary(OptionsManager root) {
        this.root = root;
    }

    public String buildSummary() {
        String eol = System.getProperty("line.separator");
        StringBuilder summary = new StringBuilder();
        for (OptionGroup group : root.registry.groups) {
            for (Option option : root.registry.optionsByGroup.get(group.id)) {
                if (option instanceof BaseOption) {
                    summary.append(((BaseOption) option).title).append(" : ").append(option.getDisplayValue()).append(eol);
                }
            }
        }
        return summary.toString();
    }

    public final String describe() {
        return buildSummary();
    }
}
