/*
 * Owns the option registry and the ValueStore that all its options read and write, starting with
 * an in-memory store. setStore swaps in a PreferenceStore and then tells every option its value
 * may have changed. readFrom and writeTo move values through a Reader and a Writer keyed by the
 * option id as a decimal string.
 */
package app.options.model;

import game.Game;
import preferences.PreferenceStore;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;
import app.bridge.GameFactory;
import stores.OptionsSummary;

public final class OptionsManager implements OptionsStorage {
    public final OptionRegistry registry = new OptionRegistry();
    public OptionsSummary summary;
    public ValueStore store;

    public OptionsManager() {
        summary = new OptionsSummary(this);
        store = new MemoryStore();
    }

    public void addOption(Option option) {
        if (option != null) {
            registry.addOption(option);
        }
    }

    public Option getOption(int optionId) {
        return registry.getOption(optionId);
    }

    public void copyFrom(OptionsManager source) {
        // Walks this manager's ids; the source must register each of them or getOption throws.
        for (int id : registry.getOptionIds()) {
            getOption(id).copyValueFrom(source.getOption(id));
        }
    }

    public void setStore(PreferenceStore store) {
        this.store = store;
        registry.refreshAll();
    }

    @Override
    public boolean readFrom(Reader reader, GameFactory factory, Game game) {
        for (String key : reader.getKeys()) {
            // A non-numeric key throws NumberFormatException, and an unregistered id throws from
            // registry.getOption.
            int optionId = Integer.parseInt(key);
            Option option = registry.getOption(optionId);
            if (option != null) {
                Object value = reader.get(key);
                option.setValue(value);
            }
        }
        return false;
    }

    @Override
    public void writeTo(Writer writer) {
        for (Option option : registry.getOptions()) {
            writer.key = Integer.toString(option.getOptionId());
            writer.write(option.getValue());
        }
    }
}
