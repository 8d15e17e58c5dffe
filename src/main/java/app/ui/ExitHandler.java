package app.ui;

import com.velneria.walloidpro.havan.MainActivity;

import d.a.a.b_2;
import d.a.a.h_2;
import d.a.a.h_2.j;

/**
 * Dialog button callback that closes the main activity.
 */
public class ExitHandler implements j {

    public final MainActivity activity;

    public ExitHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h_2 dialogInterface, b_2 dialogAction) {
        this.activity.finish();
    }

}
