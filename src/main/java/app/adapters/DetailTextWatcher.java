/*
 * Copies the watched field's text into the name of the PasswordDialogHolder's selected player
 * after each edit; the other two callbacks do nothing.
 */
package app.adapters;

import android.text.Editable;
import android.text.TextWatcher;

public final class DetailTextWatcher implements TextWatcher {

    public final PasswordDialogHolder holder;

    public DetailTextWatcher(PasswordDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // This runs after every change, so holder.selected must be set before any typing reaches
        // the field.
        holder.selected.name = text.toString();
    }
}
