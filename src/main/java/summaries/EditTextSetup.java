package summaries;

import android.text.InputType;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

/**
 * Prepares the text field of the settings screen's edit dialogs: 28 for a text, 29 for a
 * signed number.
 */
public final class EditTextSetup implements EditTextPreference.OnBindEditTextListener {
    public final int type;

    public EditTextSetup(int type) {
        this.type = type;
    }

    @Override
    public void onBindEditText(EditText editText) {
        if (type == 29) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            editText.setSingleLine(true);
        }
    }
}
