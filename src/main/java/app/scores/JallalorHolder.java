/*
 * Holds an AppJallalor; report requests read the version and uid through it.
 */
package app.scores;

import fr.selrerex.jallalor.AppJallalor;

public final class JallalorHolder {
    public final AppJallalor app;

    public JallalorHolder(AppJallalor app) {
        this.app = app;
    }
}
