package options;

/**
 * A titled group of options. Each group gets the next id, which OptionRegistry uses as its key.
 */
public final class OptionGroup {
    public static int nextId;
    public final int id;
    public final String title;

    public OptionGroup(String title) {
        this.id = nextId++;
        this.title = title;
    }
}
