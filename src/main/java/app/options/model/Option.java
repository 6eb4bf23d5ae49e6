/*
 * Option whose value lives in the owner's ValueStore, keyed by the option, with defaultValue as
 * the fallback on read; every write goes through setValue, which then calls the onValueChanged
 * hook.
 */
package app.options.model;

import options.OptionGroup;

public class Option {
    public final int optionId;
    public final OptionGroup group;
    public final OptionsManager owner;
    public final Object defaultValue;

    public Option(OptionsManager owner, int id, OptionGroup group, Object defaultValue) {
        this.optionId = id;
        this.group = group;
        this.owner = owner;
        this.defaultValue = defaultValue;
        // Checked after the fields are set; a null default throws RuntimeException.
        if (defaultValue == null) {
            throw new RuntimeException("defaultValue can't be null");
        }
    }

    public final void copyValueFrom(Option source) {
        Object newValue = source.getValue();
        this.setValue(newValue);
    }

    public final Object getValue() {
        return owner.store.read(this, defaultValue);
    }

    public Object getDisplayValue() {
        return getValue();
    }

    public final int getOptionId() {
        return optionId;
    }

    public final void setValue(Object newValue) {
        owner.store.write(this, newValue);
        onValueChanged();
    }

    /**
     * Empty hook; OptionRegistry.refreshAll also calls it for every option.
     */
    public void onValueChanged() {}
}
