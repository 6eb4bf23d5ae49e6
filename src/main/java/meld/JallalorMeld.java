package meld;

import app.bridge.RoundState;

public final class JallalorMeld extends Meld {
    public boolean jallalorAnnounced = false;
    public boolean rebeloteAnnounced = false;

    public JallalorMeld(RoundState s) {
        super(s);
        // Always 20 points. Rank stays 0, so any meld of positive rank beats it.
        this.points = 20;
    }

    @Override
    public final String getType() {
        return "jallalor";
    }
}
