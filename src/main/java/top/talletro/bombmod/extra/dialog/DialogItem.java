/*
 * Contract shared by the dialogs: a title, a content view, and a confirm handler returning a
 * boolean.
 */
package top.talletro.bombmod.extra.dialog;

import android.view.View;

public interface DialogItem {
  String getTitle();
  View getView();
  boolean onConfirm();
}
