/*
 * Shows a button while the list is scrolled to its end and hides it otherwise; the fragment
 * argument is not kept.
 */
package app.ui.browse;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

public class ScrollButtonListener implements AbsListView.OnScrollListener {

  public final Button button;

    public ScrollButtonListener(WallpaperGridFragment fragment, Button button) {
        this.button = button;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastItem = firstVisibleItem + visibleItemCount;

        // For example, first item 10 plus 6 visible equals 16 of 16 items, so the button shows. An
        // empty list (0 plus 0 equals 0) also shows it.
        if (lastItem == totalItemCount) {
          button.setVisibility(View.VISIBLE);
        } else if (button.getVisibility() != View.GONE) {
          button.setVisibility(View.GONE);
        }
    }
}
