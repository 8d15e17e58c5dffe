/*
 * An Application subclass that only calls the default onCreate and holds no state.
 */
package com.velneria.walloidpro.havan.settings;

import android.app.Application;

public class ClearDataApp extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
  }

}
