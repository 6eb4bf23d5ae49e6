package config;

/**
 * Shared holder of the table setup settings; TableConfigFragment keeps it and the player count
 * bounds that it applies.
 */
public final class TableSettings {
    private static TableSettings instance;

    public static TableSettings getInstance() {
        if (instance == null) {
            instance = new TableSettings();
        }
        return instance;
    }
}
