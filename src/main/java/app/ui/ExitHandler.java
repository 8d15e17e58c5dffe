/*
 * Dialog button callback that finishes the main activity when its button is pressed, ignoring
 * which dialog and button were passed in.
 */
package app.ui;

import com.velneria.walloidpro.havan.MainActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

public class ExitHandler implements SingleButtonCallback {

    public final MainActivity activity;

    public ExitHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialogInterface, DialogAction dialogAction) {
        this.activity.finish();
    }

}
