package app.options.model;

import java.util.HashMap;

/**
 * Keeps option values in memory by option id, until OptionsManager.setStore swaps it out.
 */
public final class MemoryStore implements ValueStore {
    public final HashMap<Integer, Object> values = new HashMap<>();

    @Override
    public void write(Option option, Object value) {
        values.put(option.getOptionId(), value);
    }

    @Override
    public Object read(Option option, Object defaultValue) {
        return values.containsKey(option.getOptionId()) ? values.get(option.getOptionId()) : defaultValue;
    }
}
