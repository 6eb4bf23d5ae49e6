/*
 * Indexes options by id and, for options with a group, by group id, keeping groups in the order
 * their first option was added.
 */
package app.options.model;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import options.OptionGroup;

public final class OptionRegistry {
    public final HashMap<Integer, Option> optionsById = new HashMap<>();
    public final ArrayList<OptionGroup> groups = new ArrayList<>();
    public final HashMap<Integer, OptionGroup> groupById = new HashMap<>();

    public final HashMap<Integer, ArrayList<Option>> optionsByGroup = new HashMap<>();

    /**
     * An option with the same id as an earlier one replaces it in optionsById, but both stay in
     * the group list. Options with a null group go into optionsById only.
     */
    public void addOption(Option option) {
        this.optionsById.put(option.getOptionId(), option);
        OptionGroup group = option.group;
        if (group != null) {
            ArrayList<Option> items;

            if (!optionsByGroup.containsKey(group.id)) {
                items = new ArrayList<Option>();
                groups.add(group);
                optionsByGroup.put(group.id, items);
                groupById.put(group.id, group);
            }
            else {
                items = optionsByGroup.get(group.id);
            }

            items.add(option);
        }
    }

    /**
     * Returns HashMap views, so iteration order is unspecified and later additions show through.
     */
    public Set<Integer> getOptionIds() {
        return optionsById.keySet();
    }

    public Collection<Option> getOptions() {
        return optionsById.values();
    }

    public Option getOption(int optionId) {
        // Unknown ids throw InvalidParameterException rather than returning null.
        if (!optionsById.containsKey(optionId)) {
            throw new InvalidParameterException("Option has invalid ID");
        }
        return optionsById.get(optionId);
    }

    public void refreshAll() {
        for (Option option : getOptions()) {
            option.onValueChanged();
        }
    }
}
