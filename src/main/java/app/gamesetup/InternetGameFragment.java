/*
 * Builds the online game form of name, password and private flag, and writes the name back to the
 * app settings when paused. The name comes from option 202, or, when that is empty, from the
 * partie_de_player format filled with option 201; password and private flag come from the
 * "multi_password" and "multi_prive" preferences. The private checkbox shows or hides the private
 * section through a VisibilityToggleListener.
 */
package app.gamesetup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.jallalor.R;

import storage.PreferenceHelper;

import util.StringUtils;

public class InternetGameFragment extends BaseGameFragment {

    public View rootView;
    public TextView nameText;
    public EditText passwordEdit;
    public CheckBox privateCheckBox;
    public String defaultGameName;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Context context = getContext();
        SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(context);
        rootView = inflater.inflate(R.layout.fragment_create_game_internet, group, false);
        AppJallalor app = (AppJallalor) context.getApplicationContext();
        String nameFormat = getResources().getString(R.string.partie_de_player);
        String gameName = (String)app.getSettings().getOption(202).getValue();
        // Kept in a field so onPause can tell whether the shown name is still this default.
        defaultGameName = String.format(nameFormat, (String)app.getSettings().getOption(201).getValue());
        nameText = (TextView) rootView.findViewById(R.id.txtNomPartie);
        nameText.setText(gameName.isEmpty() ? defaultGameName : gameName);
        passwordEdit = (EditText)rootView.findViewById(R.id.txtPassword);
        passwordEdit.setText(prefs.getString("multi_password", ""));
        privateCheckBox = (CheckBox)rootView.findViewById(R.id.chkPartiePrivee);
        View view = rootView.findViewById(R.id.layoutPrivate);
        // The box is checked before its listener is attached, so no callback fires and the
        // section's first visibility is set by hand just below.
        privateCheckBox.setChecked(prefs.getBoolean("multi_prive", false));
        privateCheckBox.setOnCheckedChangeListener(new VisibilityToggleListener(view));
        if (privateCheckBox.isChecked()) {
            StringUtils.show(view);
        } else {
            StringUtils.hide(view);
        }
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the name is written back here; password and private flag are read from preferences
        // but not saved by this fragment.
        String name = nameText.getText().toString();
        AppJallalor app = (AppJallalor) getContext().getApplicationContext();
        // The default name is stored as empty so it follows the player's name
        if (name.equals(defaultGameName)) {
            name = "";
        }
        app.getSettings().getOption(202).setValue(name);
    }
}
