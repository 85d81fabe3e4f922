/*
 * Form dialog that collects one bomb: a type from a spinner, position and speed as coordinate
 * tuples, a start time and a power value. On confirm every field is validated, and each failing
 * field shows its own error. Only when all fields pass is the bomb handed to addBomb. The boolean
 * result tells the caller whether the input was accepted.
 */
package top.talletro.bombmod.extra.dialog;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.R;
import top.talletro.bombmod.context.FlowPresenter;

public class NewBombDialog implements DialogItem {

  private Context context;
  private FlowPresenter callback;
  private View view;
  private Spinner typeSpinner;
  private EditText speedInput;
  private EditText posInput;
  private EditText timeInput;
  private EditText powerInput;
  /**
   * Bomb type sent to addBomb. It is set by the spinner listener, with a fallback when nothing is
   * selected.
   */
  private String selectedType;

  public NewBombDialog(Context context, FlowPresenter callback) {
    this.context = context;
    this.callback = callback;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.view = layoutInflater.inflate(R.layout.dialog_new_bomb, null);
    this.typeSpinner = view.findViewById(R.id.bomb_type);
    this.speedInput = view.findViewById(R.id.bomb_speed);
    // Limits typing to the characters of comma-separated numeric tuples, such as 1.5,-2,0. The
    // format itself is checked later by ModHelper.isValidPosition.
    speedInput.setKeyListener(DigitsKeyListener.getInstance("0123456789.-,"));
    this.posInput = view.findViewById(R.id.bomb_pos);
    posInput.setKeyListener(DigitsKeyListener.getInstance("0123456789.-,"));
    this.timeInput = view.findViewById(R.id.start_time);
    this.powerInput = view.findViewById(R.id.bomb_power);
    setupSpinner();
  }

  private int indexOfType(String type) {
    List<String> bombNames = getTypeNames();
    return bombNames.indexOf(type);
  }

  /**
   * Fixed list of type names; its order defines the spinner positions and the results of
   * indexOfType.
   */
  private List<String> getTypeNames() {
    List<String> names = new ArrayList<>();
    names.add("冰冻炸弹");
    names.add("粘性炸弹");
    names.add("触感炸弹");
    names.add("普通炸弹");
    names.add("地雷");
    names.add("TNT");
    return names;
  }

  private void setupSpinner() {
    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, getTypeNames());
    typeSpinner.setAdapter(adapter);
    typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedType = String.valueOf(adapter.getItem(position));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        selectedType = "普通炸弹";
      }
    });
    typeSpinner.setSelection(indexOfType(selectedType));
  }

  @Override
  public String getTitle() {
    return context.getString(R.string.game_new_bomb);
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public boolean onConfirm() {
    // Every check runs even after one fails, so the user sees all bad fields at once rather than
    // one per attempt.
    boolean canPass = true;
    String pos = posInput.getText().toString();
    if (!ModHelper.isValidPosition(pos)) {
      canPass = false;
      posInput.setError(context.getString(R.string.tuple_not_valid));
    }
    String speed = speedInput.getText().toString();
    // Speed is a tuple like position, so it uses the same validator and error text.
    if (!ModHelper.isValidPosition(speed)) {
      canPass = false;
      speedInput.setError(context.getString(R.string.tuple_not_valid));
    }
    // This default only matters when parsing fails. On success it is replaced by the parsed value.
    double power = 2.5;
    try {
      String powerStr = powerInput.getText().toString();
      // A parse failure (empty or malformed text) and a value of zero or less both land in the
      // catch. For example, "0" and "-1" give the same error as "abc".
      power = Double.parseDouble(powerStr);
      if (power <= 0)
        throw new Exception();
    } catch (Exception e) {
      canPass = false;
      powerInput.setError(context.getString(R.string.input_valid_number));
    }

    int time = 1000;
    try {
      String timeStr = timeInput.getText().toString();
      // Time must be a positive integer, so "1.5" fails parseInt and is rejected.
      time = Integer.parseInt(timeStr);
      if (time <= 0)
        throw new Exception();
    } catch (Exception e) {
      canPass = false;
      timeInput.setError(context.getString(R.string.input_valid_number));
    }

    // Hands over the position and speed strings as typed, plus the parsed time and power.
    if (canPass)
      callback.addBomb(time,pos,speed,selectedType, power);
    return canPass;
  }
}
