/*
 * Shows a dialog with a free-text reason field; its positive button passes the field and the
 * selected trick index to ReportTrickClickListener, and its negative button goes to
 * CancelClickListener.
 */
package base;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.scores.CancelClickListener;
import app.scores.ReportTrickClickListener;

import fr.selrerex.jallalor.ActivityRoundDetail;
import fr.selrerex.jallalor.R;

/**
 * The round detail's "report a trick" button: asks for the reason, then reports the trick shown.
 */
public final class ReportClickListener implements View.OnClickListener {
    public final ActivityRoundDetail detail;
    public final int kind;

    public ReportClickListener(ActivityRoundDetail detail, int kind) {
        this.detail = detail;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        EditText reason = new EditText(detail);
        reason.setHint(R.string.reportReason);
        AlertDialog.Builder builder = new AlertDialog.Builder(detail, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.reportTrick);
        builder.setView(reason);
        // The trick index is read when the dialog opens, so changing the selection afterward does
        // not change which trick is reported.
        builder.setPositiveButton(R.string.reportTrick, new ReportTrickClickListener(detail, reason, detail.selectedTrickIndex));
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(detail, 0));
        detail.reportDialog = builder.show();
    }
}
