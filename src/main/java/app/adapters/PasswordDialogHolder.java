/*
 * Groups a password dialog's field, button and text watcher with the player whose name the watcher
 * sets.
 */
package app.adapters;

import android.widget.EditText;
import android.widget.ImageButton;

import game.Player;

public final class PasswordDialogHolder {

    public EditText passwordField;
    public ImageButton okButton;
    public DetailTextWatcher watcher;
    public Player selected;
    
}
