/*
 * Handles the result of a trick report: both kinds close the progress dialog, then kind 0 shows
 * success with empty text and other kinds show failure with the received text.
 */
package app.scores;

import callbacks.ResultListener;
import fr.selrerex.jallalor.ActivityRoundDetail;

public final class ReportCallback implements ResultListener {
    public final ActivityRoundDetail detail;
    public final int kind;

    public ReportCallback(ActivityRoundDetail detail, int kind) {
        this.kind = kind;
        this.detail = detail;
    }

    @Override // callbacks.ResultListener
    public final void onResult(String text) {
        switch (this.kind) {
            case 0:
                this.detail.progressDialog.cancel();
                // On success the text passed to onResult is ignored.
                ActivityRoundDetail.showReportResult(this.detail, true, "");
                return;
            default:
                this.detail.progressDialog.cancel();
                ActivityRoundDetail.showReportResult(this.detail, false, text);
                return;
        }
    }
}
