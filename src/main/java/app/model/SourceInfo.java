/*
 * Immutable record of a source's name, label, path, key and version, with getters for key, path
 * and name only.
 */
package app.model;

final public class SourceInfo {
    final public String name;

    final public String label;

    final public String path;

    final public String key;

    /**
     * Boxed Integer, so version may be null, unlike a primitive int.
     */
    public final Integer version;

    public SourceInfo(final String name, final String label, final String path, final String key, final Integer version) {
        this.name = name;
        this.label = label;
        this.path = path;
        this.key = key;
        this.version = version;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getName() {
        return this.name;
    }
}
