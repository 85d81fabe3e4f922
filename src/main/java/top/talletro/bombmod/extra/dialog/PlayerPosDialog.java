/*
 * Dialog for the player's start position. The constructor prefills the current position, limits
 * typing to tuple characters, and appends a coordinate range for the model's current map to the
 * tip. onConfirm stores the position through the presenter only if ModHelper.isValidPosition
 * accepts it; otherwise it marks the field and returns false.
 */
package top.talletro.bombmod.extra.dialog;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.R;
import top.talletro.bombmod.context.FlowPresenter;

public class PlayerPosDialog implements DialogItem {

  private Context context;
  private View view;
  private EditText inputField;
  private FlowPresenter callback;

  public PlayerPosDialog(Context context, String position, FlowPresenter callback) {
    this.context = context;
    this.callback = callback;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.view = layoutInflater.inflate(R.layout.dialog_general_input_one, null);
    this.inputField = view.findViewById(R.id.user_input);
    this.inputField.setKeyListener(DigitsKeyListener.getInstance("0123456789.-,"));
    this.inputField.setText(position);
    TextView tip = view.findViewById(R.id.tip_text);
    // Looked up by the model's map, so the key must match a table entry exactly.
    String range = getRangeFor(callback.getModel().map);
    tip.setText(context.getString(R.string.input_player_start_position) + "\n当前游戏地图坐标范围是: " + range);
  }

  /**
   * Rebuilds the table on every call and looks up by exact map name. HashMap.get yields null for a
   * name with no entry.
   */
  private String getRangeFor(String map) {
    // Each value is a low corner and a high corner of three numbers each, shown verbatim in the
    // tip.
    Map<String, String> ranges = new HashMap<>();
    ranges.put("Tip Top", "-12.1,0.8,-8.6 到 11.7,14.7,7.8");
    ranges.put("Rampage", "-11.3,-2.2,-9.6 到 12.2,12.0,2.5");
    ranges.put("Happy Thoughts", "-18.9,-3.9,-20.2 到 17.2,22.3,0.7");
    ranges.put("Crag Castle", "-11.0,4.1,-10.4 到 12.0,14.0,3.8");
    ranges.put("Monkey Face", "-12.9,0.7,-10.2 到 9.6,12.9,5.8");
    ranges.put("Zigzag", "-16.0,-0.1,-11.1 到 12.8,17.6,8.4");
    ranges.put("Lake Frigid", "-12.7,-0.2,-12.0 到 14.1,12.3,7.1");
    ranges.put("Courtyard", "-14.4,-2.2,-18.5 到 14.9,12.0,11.4");
    ranges.put("Bridgit", "-13.9,-1.8,-11.1 到 13.5,16.7,8.4");
    ranges.put("Hockey Stadium", "-17.6,-5.3,-11.2 到 17.6,6.9,10.3");
    ranges.put("Roundabout", "-11.9,-0.7,-9.6 到 8.6,18.2,4.2");
    ranges.put("Doom Shroom", "-13.4,-5.9,-15.3 到 14.3,8.6,7.7");
    ranges.put("Big G", "-13.9,-0.5,-10.9 到 13.5,18.0,11.3");
    ranges.put("Football Stadium", "-21.0,-10.2,-14.5 到 21.0,12.6,15.3");
    ranges.put("Step Right Up", "-14.4,-2.2,-18.5 到 14.9,12.0,11.4");
    ranges.put("The Pad", "-14.4,-2.2,-18.5 到 14.9,12.0,11.4");
    ranges.put("Tower D", "-14.4,-2.2,-18.5 到 14.9,12.0,11.4");

    return ranges.get(map);
  }

  @Override
  public String getTitle() {
    return context.getString(R.string.game_player_pos);
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public boolean onConfirm() {
    String position = inputField.getText().toString();
    // On success the method returns true. On failure the error stays on the field and false is
    // returned so the entry can be corrected.
    if (ModHelper.isValidPosition(position)) {
      callback.setStartPosition(position);
      return true;
    } else {
      inputField.setError(context.getString(R.string.tuple_not_valid));
    }
    return false;
  }
}
