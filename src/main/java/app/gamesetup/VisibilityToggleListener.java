/*
 * Shows the target view when the button becomes checked and hides it when unchecked, via
 * StringUtils.show and hide; it runs only on changes, so a box's starting state must be applied by
 * its owner.
 */
package app.gamesetup;

import android.view.View;
import android.widget.CompoundButton;

import util.StringUtils;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final View target;

    public VisibilityToggleListener(View target) {
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            StringUtils.show(this.target);
        } else {
            StringUtils.hide(this.target);
        }
    }
}
