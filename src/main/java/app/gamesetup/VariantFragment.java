/*
 * Shows a text summary of the variant options held in variant, with a button wired to a
 * ClickHandler, and owns an activity result launcher whose results go to a ResultHandler built
 * with this fragment.
 */
package app.gamesetup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import app.options.model.OptionsManager;
import app.scores2.ResultHandler;

import fr.selrerex.jallalor.R;

import listeners.ClickHandler;

public class VariantFragment extends BaseGameFragment {

    public View rootView;
    public OptionsManager variant;
    public TextView summaryText;
    /**
     * Made once per instance in the constructor and never reassigned.
     */
    public final ActivityResultLauncher<Intent> modifyLauncher;

    public VariantFragment() {
        StartActivityForResult contract = new StartActivityForResult();
        ResultHandler handler = new ResultHandler(this, 1);
        // The result launcher has to be registered before the fragment is created
        modifyLauncher = registerForActivityResult(contract, handler);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.fragment_create_game_variante, group, false);
        summaryText = (TextView) this.rootView.findViewById(R.id.lblSummary);
        this.rootView.findViewById(R.id.btnModifierVariante).setOnClickListener(new ClickHandler(this,8));
        // Nothing in this class assigns variant; while it is null, the summary is left empty.
        if (this.variant != null) {
            summaryText.setText(this.variant.summary.describe());
        } else {
            this.summaryText.setText("");
        }
        return this.rootView;
    }
}
