package com.velneria.walloidpro.havan.sliders;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

/**
 * The intro the free build shows where a pro feature is asked for (themes, more widget sources,
 * the go-pro section): it offers the pro app's store page. The pro build never starts it.
 */
public class DefaultIntro extends AppCompatActivity implements View.OnClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Button goPro = new Button(this);
    goPro.setText(R.string.cham_pos_resp);
    goPro.setOnClickListener(this);
    setContentView(goPro);
  }

  @Override
  public void onClick(View v) {
    AppController.getInstance().getSessionManager().openPaidAppPage();
    finish();
  }
}
