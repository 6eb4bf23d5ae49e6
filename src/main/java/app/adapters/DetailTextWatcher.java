package app.adapters;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies each edit of the watched field into the name of the holder's selected player.
 */
public final class DetailTextWatcher implements TextWatcher {

    public final PasswordDialogHolder holder;

    public DetailTextWatcher(PasswordDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // holder.selected must be set before any text change.
        holder.selected.name = arg0.toString();
    }
}
