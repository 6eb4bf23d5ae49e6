/*
 * Handles a dialog button press, with kind choosing what is cancelled: kind 0 cancels the round
 * detail's report dialog, and any other kind cancels the dialog that received the click.
 */
package app.scores;

import android.content.DialogInterface;

import fr.selrerex.jallalor.ActivityRoundDetail;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final ActivityRoundDetail detail;
    public final int kind;

    public CancelClickListener(ActivityRoundDetail detail, int kind) {
        this.kind = kind;
        this.detail = detail;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            // Targets reportDialog rather than the dialog that was clicked.
            case 0:
                this.detail.reportDialog.cancel();
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
