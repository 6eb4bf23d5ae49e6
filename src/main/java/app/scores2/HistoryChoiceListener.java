/*
 * Handles the history screen's dialogs. Type 0 only closes the dialog, and any other type closes
 * it, applies the clicked item to the filter and refreshes the list.
 */
package app.scores2;

import android.content.DialogInterface;

import fr.selrerex.cgandroidapp.activities.CGActivityHistory;

public final class HistoryChoiceListener implements DialogInterface.OnClickListener {
    // 0 only dismisses the dialog, any other value applies the chosen item.
    public final int type;
    public final CGActivityHistory activity;

    public HistoryChoiceListener(CGActivityHistory activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                CGActivityHistory historyActivity = this.activity;
                // Each item maps to the filter position one higher: item 0 selects 1 and item 3
                // selects 4. Any other item leaves the filter unchanged, but refresh still runs.
                if (which != 0) {
                    if (which != 1) {
                        if (which != 2) {
                            if (which == 3) {
                                historyActivity.filter.setSelection(4);
                            }
                        } else {
                            historyActivity.filter.setSelection(3);
                        }
                    } else {
                        historyActivity.filter.setSelection(2);
                    }
                } else {
                    historyActivity.filter.setSelection(1);
                }
                historyActivity.refresh();
                return;
        }
    }
}
