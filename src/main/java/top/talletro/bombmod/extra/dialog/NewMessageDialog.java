/*
 * Dialog for a timed message with free text and a start time. onConfirm accepts only a positive
 * integer time and then forwards both values to addMessage. The message text is not checked, so an
 * empty message passes.
 */
package top.talletro.bombmod.extra.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import top.talletro.bombmod.R;
import top.talletro.bombmod.context.FlowPresenter;

public class NewMessageDialog implements DialogItem {

  private Context context;
  private FlowPresenter callback;
  private View view;
  private EditText messageInput;
  private EditText timeInput;

  public NewMessageDialog(Context context, FlowPresenter callback) {
    this.context = context;
    this.callback = callback;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.view = layoutInflater.inflate(R.layout.dialog_new_msg, null);
    this.messageInput = view.findViewById(R.id.new_msg);
    this.timeInput = view.findViewById(R.id.start_time);
  }

  @Override
  public String getTitle() {
    return context.getString(R.string.game_new_msg);
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public boolean onConfirm() {
    int time = 1000;
    boolean canPass = true;
    try {
      String timeStr = timeInput.getText().toString();
      // Empty or non-numeric text throws NumberFormatException, and zero or negative values throw
      // explicitly, so both reach the same error path.
      time = Integer.parseInt(timeStr);
      if (time <= 0) {
        throw new Exception();
      }
    } catch (Exception e) {
      canPass = false;
      timeInput.setError(context.getString(R.string.input_valid_number));
    }

    // Nothing is added unless the time parsed. Returning false leaves the error shown on the
    // field.
    if (canPass)
      callback.addMessage(time, messageInput.getText().toString());
    return canPass;
  }
}
