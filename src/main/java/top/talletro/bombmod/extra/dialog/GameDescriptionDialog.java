/*
 * Single text-input dialog for the game description. The constructor inflates the one-input layout
 * and prefills it with the current description. onConfirm pushes whatever was typed to the
 * presenter.
 */
package top.talletro.bombmod.extra.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import top.talletro.bombmod.R;
import top.talletro.bombmod.context.FlowPresenter;

public class GameDescriptionDialog implements DialogItem {

  private Context context;
  private View view;
  private EditText inputField;
  private FlowPresenter callback;

  public GameDescriptionDialog(Context context,String description, FlowPresenter callback) {
    this.context = context;
    this.callback = callback;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.view = layoutInflater.inflate(R.layout.dialog_general_input_one, null);
    this.inputField = view.findViewById(R.id.user_input);
    this.inputField.setText(description);
    TextView tip = view.findViewById(R.id.tip_text);
    tip.setText(R.string.input_game_description);
  }

  @Override
  public String getTitle() {
    return context.getString(R.string.game_des);
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public boolean onConfirm() {
    // Passes the raw text unchecked, an empty string included, so confirming always succeeds.
    callback.setDescription(inputField.getText().toString());
    return true;
  }
}
