/*
 * Callback through which a selection dialog reports the chosen position and its value.
 */
package com.view;

/**
 * Dialog 选择结果回调
 */
public interface DialogInterface {
  void doSomething(int index, String value);
}
