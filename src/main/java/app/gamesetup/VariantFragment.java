package app.gamesetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.w_2;
import androidx.fragment.app.x_2;

import app.options.model.OptionsManager;
import app.scores2.ResultHandler;

import contracts.ResultContract;

import fr.selrerex.jallalor.R;

import java.util.concurrent.atomic.AtomicReference;

import listeners.ClickHandler;

/**
 * Shows a summary of the current variant and opens the variant editor through a result launcher.
 */
public class VariantFragment extends BaseGameFragment {

    public View rootView;
    public OptionsManager variant;
    public TextView summaryText;
    public final androidx.activity.result.e_2 modifyLauncher;

    public VariantFragment() {
        ResultContract contract = new ResultContract();
        ResultHandler handler = new ResultHandler(this, 1);
        w_2 registryProvider = new w_2(this);
        // The result launcher has to be registered before the fragment is created
        if (c > 1) {
            throw new IllegalStateException("Fragment " + this
                    + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
        }
        AtomicReference reference = new AtomicReference<>();
        x_2 registration = new x_2(this, registryProvider, reference, contract, handler);
        if (c >= 0) {
            registration.a();
        } else {
            V.add(registration);
        }
        // The launcher uses the same reference that the registration fills in.
        modifyLauncher = new androidx.activity.result.e_2(this, reference, contract, 2);
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.fragment_create_game_variante, group, false);
        summaryText = (TextView) this.rootView.findViewById(R.id.lblSummary);
        this.rootView.findViewById(R.id.btnModifierVariante).setOnClickListener(new ClickHandler(this,8));
        // Without a variant, the summary is left empty.
        if (this.variant != null) {
            summaryText.setText(this.variant.binder.describe());
        } else {
            this.summaryText.setText("");
        }
        return this.rootView;
    }
}
