/*
 * A styled loading dialog that spins an icon and animates one to three dots after its caption
 * while it is shown. show starts the animation and posts the first tick to an internal Handler.
 * The Handler rebuilds the caption from the stored base title every 300 ms and stops rescheduling
 * once the dialog is no longer showing; dismiss cancels the animation.
 */
package com.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavo.appapplication.R;

/**
 * 自定义加载Dialog
 */
public class LoadingDialog extends Dialog {

  private ImageView img;
  private TextView detail_tv;
  private RotateAnimation mAnim;
  private Context context;
  private CharSequence title;// 不带后缀的标题
  private static final char SUFFIX = '.';
  private static final int MAX_SUFFIX_NUMBER = 3;// 默认后缀符号为 . 的最大数量
  private static final int CHANGE_TITLE_WHAT = 1;// handler消息what值
  private static final int CHNAGE_TITLE_DELAYMILLIS = 300;// 延迟改变title
  /**
   * Bound to the Looper of the thread that creates the dialog; num counts the dots. Successive
   * ticks give num 1, 2 and 3, then the >= 3 check resets it, so the fourth tick shows one dot
   * again.
   */
  private Handler handler = new Handler() {

    private int num = 0;

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == CHANGE_TITLE_WHAT) {
        StringBuilder sb = new StringBuilder();
        if (num >= MAX_SUFFIX_NUMBER) {

          num = 0;
        }
        num++;
        for (int i = 0; i < num; i++) {
          sb.append(SUFFIX);
        }
        detail_tv.setText(title + sb.toString());
        if (isShowing()) {
          handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT, CHNAGE_TITLE_DELAYMILLIS);
        } else {
          // Reset so that the next show starts again from one dot.
          num = 0;
        }
      }
    }

  };

  public LoadingDialog(Context context) {
    super(context, R.style.loading_dialog);
    this.context = context;
    animation = AnimationUtils.loadAnimation(context, R.anim.progressdialog);
    init();

  }

  public LoadingDialog(Context context, boolean cancelable) {
    super(context, R.style.loading_dialog);
    this.context = context;
    animation = AnimationUtils.loadAnimation(context, R.anim.progressdialog);
    init();
    // Runs after init, which forces cancelable to true, so the caller's choice wins.
    setCancelable(cancelable);

  }

  private void init() {
    setContentView(R.layout.dialog_loading);
    img = findViewById(R.id.img);
    detail_tv = findViewById(R.id.detail_tv);
    // Captures the layout's initial caption as the base that the handler appends dots to.
    title = detail_tv.getText();
    setCancelable(true);
    setCanceledOnTouchOutside(false); // 触摸外部不可取消
    initAnim();
  }

  private void initAnim() {
    // Builds a full turn about the view's centre every 2000 ms that repeats forever; a start time
    // of -1 makes it begin on its first drawn frame.
    mAnim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
            0.5f);
    mAnim.setDuration(2000);
    mAnim.setRepeatCount(RotateAnimation. INFINITE); // 旋转动画次数，INFINITE不断重复
    mAnim.setRepeatMode(RotateAnimation.RESTART); // 重复模式 RESTART重新开始 REVERSE反转
    mAnim.setStartTime(-1);
  }

  private Animation animation;

  //显示
  public void show() {
    img.startAnimation(animation);
    // Posted before super.show(), but when show runs on the dialog's own thread it is handled on a
    // later loop pass, by which time isShowing() is true, so the cycle keeps going.
    handler.sendEmptyMessage(CHANGE_TITLE_WHAT); // 延迟改变后缀数量
    super.show();
  }

  //取消
  public void dismiss() {
    animation.cancel();
    super.dismiss();
  }

  public void setTitle(CharSequence title) {
    // Changing the base title lets the next tick append dots to the new text.
    this.title = title;
    detail_tv.setText(title);
  }

  public void setTitle(int title) {
    setTitle(getContext().getString(title));
  }

  public static void dismissDialog(LoadingDialog mdialog) {
    if (mdialog == null) {
      return;
    }
    mdialog.dismiss();

  }
}
