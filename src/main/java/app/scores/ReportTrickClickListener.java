/*
 * Sends a trick report when the report dialog is confirmed. The typed reason, the round serialised
 * to JSON and the trick number go out in an HttpRequest started on a new thread. Two
 * ReportCallback instances close the progress dialog and show the outcome. The report dialog is
 * cancelled whether or not anything was sent.
 */
package app.scores;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.RunnableTask;

import fr.selrerex.jallalor.ActivityRoundDetail;
import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import java.util.Locale;

import net.HttpRequest;
import storage.Writer;

public final class ReportTrickClickListener implements DialogInterface.OnClickListener {
    public final ActivityRoundDetail detail;
    public final TextView reasonText;
    public final int trickNumber;

    public ReportTrickClickListener(ActivityRoundDetail detail, EditText reasonText, int trickNumber) {
        this.detail = detail;
        this.reasonText = reasonText;
        this.trickNumber = trickNumber;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String reason = this.reasonText.getText().toString();
        // An empty reason sends nothing, and the code falls through to just closing the report
        // dialog.
        if (reason.length() > 0) {
            // Stored on the activity before the request starts, because ReportCallback cancels
            // detail.progressDialog when the result arrives.
            this.detail.progressDialog = ProgressDialog.show(this.detail, "", this.detail.getResources().getString(R.string.reportInProgress), true);
            this.detail.progressDialog.show();
            Writer writer = new Writer();
            this.detail.round.writeTo(writer);
            String roundData = writer.toJson();
            AppJallalor app = this.detail.app;
            // The holder is created once and cached on the app, so later reports reuse it.
            if (app.jallalorHolder == null) {
                app.jallalorHolder = new JallalorHolder(app);
            }
            JallalorHolder holder = app.jallalorHolder;
            // Kind 0 reports success and kind 1 reports failure, matching the two cases in
            // ReportCallback.
            ReportCallback onSuccess = new ReportCallback(this.detail, 0);
            ReportCallback onError = new ReportCallback(this.detail, 1);
            String language = Locale.getDefault().getLanguage();
            AppJallalor holderApp = holder.app;
            String version = holderApp.getAppVersion();
            HttpRequest request = new HttpRequest("https://www.reports.example/api/jallalor/reportTrick");
            request.addParam("app", "jallalor");
            request.addParam("version", version);
            request.addParam("lang", language);
            request.addParam("uid", holderApp.getUid());
            request.addParam("roundData", roundData);
            request.addParam("trickNumber", String.valueOf(this.trickNumber));
            request.addParam("reason", reason);
            request.onSuccess = onSuccess;
            request.onError = onError;
            new Thread(new RunnableTask(request, 25)).start();
        }
        this.detail.reportDialog.cancel();
    }
}
