/*
 * Builds a material dialog whose custom layout offers eight clearing options, each a checkbox
 * paired with a title label. onCreateDialog inflates that layout, stores every checkbox and title
 * in a public field, sets the title texts and registers this fragment as the click listener for
 * all titles, so tapping a label flips its checkbox through onClick and toggleCheckBox. The first
 * checkbox reports its changes to a ToggleAllListener, and the positive button goes to a
 * ClearWallpapersListener; both are handed this fragment. Every view field stays null until
 * onCreateDialog has run. showSnackbar posts a message over the host activity's content frame.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velneria.walloidpro.R;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * This is dialog class to clear downloaded data, saved wallpapers,
 * favorites or everything
 */

public class ClearDataDialog extends DialogFragment implements View.OnClickListener {

    /**
     * View looked up by the id address_label; this class only assigns it.
     */
    public View addressLabel;

    /**
     * Title labels, each matched by number to the checkbox of the same option (title3 with
     * control3, and so on); a tap on any of them goes to onClick.
     */
    public TextView clearAllTitle;
    public TextView clearCacheTitle;
    public TextView clearDownloadTitle;
    public TextView clearFavTitle;
    public TextView resetCounterTitle;
    public TextView wallHistoryTitle;
    public TextView pribevanHistoryTitle;
    /**
     * Null until onCreateDialog assigns it, as are all the view fields here.
     */
    public TextView widgetHistoryTitle = null;

    /**
     * Option checkboxes, filled from the layout's control ids in onCreateDialog.
     */
    public CheckBox clearAllCheckBox;
    public CheckBox clearCacheCheckBox;
    public CheckBox clearDownloadCheckBox;
    public CheckBox clearFavCheckBox;
    public CheckBox clearWidgetHistoryCheckBox = null;
    public CheckBox resetCounterCheckBox;
    public CheckBox wallHistoryCheckBox;
    public CheckBox pribevanHistoryCheckBox;

    /**
     * Needs a host activity that contains a view with the id content_frame, since the Snackbar is
     * attached there; it shows for LENGTH_LONG.
     */
    public void showSnackbar(String name) {
        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(R.id.content_frame),
                        name, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();

        // Above KitKat (API 19) the first background colour is used, on KitKat and older the
        // second.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            sbView.setBackgroundColor(Color.parseColor("#512DA8"));
        } else {
            sbView.setBackgroundColor(Color.parseColor("#673AB7"));
        }

        // snackbar_text is the message view inside the Snackbar's own layout; white text keeps it
        // readable on the custom background.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.pref_clearing_title);

        // Inflate with the builder's context
        View dialogLayout = LayoutInflater.from(builder.getContext()).inflate(R.layout.clearing_layout, null);

        // false keeps the custom view out of a scroll wrapper.
        builder.customView(dialogLayout, false);
        builder.positiveText(R.string.pref_clearing_choose);
        builder.negativeText(R.string.pref_clearing_cancel);
        // Callbacks for the choose and cancel buttons
        builder.onPositive(new ClearWallpapersListener(this));
        builder.onNegative(new NoOpDialogListener(this));

        MaterialDialog dialog = builder.build();

        // getCustomView() holds the custom layout passed to the builder
        this.addressLabel = dialog.getCustomView().findViewById(R.id.address_label);
        // Each lookup casts blindly: an id that is not a CheckBox or TextView throws
        // ClassCastException, and an id absent from the layout leaves null, which then fails at
        // the setText or setOnClickListener calls below.
        this.clearAllCheckBox = (CheckBox) dialog.getCustomView().findViewById(R.id.control1);
        this.clearCacheCheckBox = (CheckBox) dialog.getCustomView().findViewById(R.id.control2);
        this.clearDownloadCheckBox = (CheckBox) dialog.getCustomView().findViewById(R.id.control3);
        this.clearFavCheckBox = (CheckBox) dialog.getCustomView().findViewById(R.id.control4);
        this.clearWidgetHistoryCheckBox = (CheckBox) dialog.getCustomView().findViewById(R.id.control6);
        this.resetCounterCheckBox = (CheckBox) dialog.getCustomView().findViewById(R.id.control7);
        this.wallHistoryCheckBox = (CheckBox) dialog.getCustomView().findViewById(R.id.control8);
        this.pribevanHistoryCheckBox = (CheckBox) dialog.getCustomView().findViewById(R.id.control9);
        this.clearAllTitle = (TextView) dialog.getCustomView().findViewById(R.id.title1);
        this.clearCacheTitle = (TextView) dialog.getCustomView().findViewById(R.id.title2);
        this.clearDownloadTitle = (TextView) dialog.getCustomView().findViewById(R.id.title3);
        this.clearFavTitle = (TextView) dialog.getCustomView().findViewById(R.id.title4);
        this.widgetHistoryTitle = (TextView) dialog.getCustomView().findViewById(R.id.title6);
        this.resetCounterTitle = (TextView) dialog.getCustomView().findViewById(R.id.title7);
        this.wallHistoryTitle = (TextView) dialog.getCustomView().findViewById(R.id.title8);
        this.pribevanHistoryTitle = (TextView) dialog.getCustomView().findViewById(R.id.title9);
        // The label texts come from string resources set here, not from the layout.
        this.clearAllTitle.setText(R.string.pref_title_clear_all);
        this.clearCacheTitle.setText(R.string.pref_title_clear_cache);
        this.clearDownloadTitle.setText(R.string.pref_title_clear_download_directory);
        this.clearFavTitle.setText(R.string.pref_title_clear_fav);
        this.widgetHistoryTitle.setText(R.string.pref_title_clear_widget_history);
        this.resetCounterTitle.setText(R.string.pref_title_reset_widget_counter);
        this.wallHistoryTitle.setText(R.string.pref_title_clear_set_wall_history);
        this.pribevanHistoryTitle.setText(R.string.pref_title_clear_pribevan_history);

        // One listener serves all eight labels; onClick tells them apart by view id.
        clearAllTitle.setOnClickListener(this);
        clearCacheTitle.setOnClickListener(this);
        clearDownloadTitle.setOnClickListener(this);
        clearFavTitle.setOnClickListener(this);
        widgetHistoryTitle.setOnClickListener(this);
        resetCounterTitle.setOnClickListener(this);
        wallHistoryTitle.setOnClickListener(this);
        pribevanHistoryTitle.setOnClickListener(this);
        // Only the first checkbox gets a change listener here; it fires alike whether the box is
        // tapped or toggled through its title.
        clearAllCheckBox.setOnCheckedChangeListener(new ToggleAllListener(this));

        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Dispatch by id; ids not listed are ignored. Example: a tap on title3 flips
        // clearDownloadCheckBox, from unchecked to checked or back.
        switch (v.getId()) {
            case R.id.title1:
                toggleCheckBox(clearAllCheckBox);
                break;
            case R.id.title2:
                toggleCheckBox(clearCacheCheckBox);
                break;
            case R.id.title3:
                toggleCheckBox(clearDownloadCheckBox);
                break;
            case R.id.title4:
                toggleCheckBox(clearFavCheckBox);
                break;
            case R.id.title6:
                toggleCheckBox(clearWidgetHistoryCheckBox);
                break;
            case R.id.title7:
                toggleCheckBox(resetCounterCheckBox);
                break;
            case R.id.title8:
                toggleCheckBox(wallHistoryCheckBox);
                break;
            case R.id.title9:
                toggleCheckBox(pribevanHistoryCheckBox);
                break;
        }
    }

    /**
     * Flips the box through setChecked, so any OnCheckedChangeListener fires just as for a direct
     * tap; a null argument throws NullPointerException.
     */
    public void toggleCheckBox(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }
}
