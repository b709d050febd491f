/*
 * A bottom-anchored, full-width dialog that shows a review text and a rating image for a grade
 * passed in as a string. onCreate maps grades "0" to "5" to the matching rating drawable, sets the
 * text and wires the close icon to dismiss the dialog.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavo.appapplication.R;

/**
 * 评价Dialog
 */

public class Pingjia extends Dialog implements View.OnClickListener {
  private Context context;
  private String text=""; //评价内容
  private String grade=""; //等级

  public Pingjia(Context context, String text,String grade) {
    super(context, R.style.LocatonDialogStyle);
    this.context = context;
    this.text =text;
    this.grade =grade;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.pingjia);
    ImageView pingjia_guanbi =findViewById(R.id.look_guanbi);
    TextView look_tv = findViewById(R.id.look_wenzi);
    ImageView imageView = findViewById(R.id.rating);
    Log.e("评价等级", grade+"");
    // A grade outside "0" to "5" keeps -1, so no case below matches and the image keeps whatever
    // the layout sets.
    int index =-1;
    switch (grade) {
      case "0":
        index = 0;
        break;
      case "1":
        index = 1;
        break;
      case "2":
        index = 2;
        break;
      case "3":
        index = 3;
        break;
      case "4":
        index = 4;
        break;
      case "5":
        index = 5;
        break;
    }
    switch (index) {
      case 0:
        imageView.setImageResource(R.drawable.rating0);
        break;
      case 1:
        imageView.setImageResource(R.drawable.rating1);
        break;
      case 2:
        imageView.setImageResource(R.drawable.rating2);
        break;
      case 3:
        imageView.setImageResource(R.drawable.rating3);
        break;
      case 4:
        imageView.setImageResource(R.drawable.rating4);
        break;
      case 5:
        imageView.setImageResource(R.drawable.rating5);
        break;
    }
    look_tv.setText(text);
    pingjia_guanbi.setOnClickListener(this);
    initLayoutParams();

  }
  /**
   * 调整窗口位置和宽度
   */
  private void initLayoutParams() {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.gravity = Gravity.BOTTOM;
    lp.alpha = 1;
    // FILL_PARENT is the older name for MATCH_PARENT, so the window stretches across the screen
    // width.
    lp.width = WindowManager.LayoutParams.FILL_PARENT;
    getWindow().setAttributes(lp);
  }

  /**
   * Only the close icon registers this listener, so any click that arrives here dismisses the
   * dialog.
   */
  @Override
  public void onClick(View v) {
    dismiss();
  }
}
