/*
 * Uses the error view's retry button to launch RandomWidgetAdder from the grid fragment through
 * the application context; the error view itself is left unchanged.
 */
package app.ui.browse;

import android.content.Intent;

import com.velneria.walloidpro.chirag.widget.RandomWidgetAdder;

import tr.xip.errorview.ErrorView;

public class WidgetAdderRetryListener implements ErrorView.RetryListener {

  public final WallpaperGridFragment fragment;

  public WidgetAdderRetryListener(WallpaperGridFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRetry() {
    Intent addWidget=new Intent(fragment.getActivity().getApplicationContext(), RandomWidgetAdder.class);
    fragment.startActivity(addWidget);
  }
}
