package config;

/**
 * Shared holder of the table setup settings; TableConfigFragment keeps it and the player count
 * bounds that it applies.
 */
public final class MigrationContainer {
    private static MigrationContainer instance;

    public static MigrationContainer getInstance() {
        if (instance == null) {
            instance = new MigrationContainer();
        }
        return instance;
    }
}
