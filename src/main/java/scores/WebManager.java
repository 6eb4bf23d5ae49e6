package scores;

import fr.selrerex.jallalor.AppJallalor;

/**
 * The app's access to its web site, kept on the application: the news requests name their URL
 * from its app, and their answers are cached in its "webmanager" preferences.
 */
public final class WebManager {
    public final AppJallalor app;

    public WebManager(AppJallalor app) {
        this.app = app;
    }
}
