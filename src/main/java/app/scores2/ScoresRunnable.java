/*
 * Runs a scores-screen action chosen by the type given at construction. Type 0 shows a short toast
 * with the la_partie_continue text, and every other type finishes the activity.
 */
package app.scores2;

import android.widget.Toast;

import fr.selrerex.jallalor.R;
import fr.selrerex.cgandroidapp.activities.CGActivityScores;

public final class ScoresRunnable implements Runnable {
    public final int type;
    public final CGActivityScores activity;

    public ScoresRunnable(CGActivityScores activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = this.type;
        CGActivityScores activity = this.activity;
        switch (type) {
            case 0:
                // The text is looked up through the activity when the runnable runs, not when it
                // is built.
                Toast.makeText(activity, activity.getString(R.string.la_partie_continue), Toast.LENGTH_SHORT).show();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
