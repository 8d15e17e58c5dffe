package lib.wall.core.ui.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.walloidpro.R;

/**
 * The settings sub-screen that tells where to find the app: its store page and e-mail address,
 * as links.
 */
public class FindUsFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    TextView findUs = new TextView(getActivity());
    int padding = (int) (16 * getResources().getDisplayMetrics().density);
    findUs.setPadding(padding, padding, padding, padding);
    findUs.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    findUs.setText(R.string.find_us_text);
    return findUs;
  }
}
