/*
 * Form dialog that collects one NPC: a type from a spinner, a position tuple, a speed and a start
 * time. Validation works like the bomb dialog: every field is checked, each failing field gets its
 * error, and addNpc runs only when all fields pass. Here the speed is a single positive integer
 * rather than a tuple.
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

public class NewNpcDialog implements DialogItem {

  private Context context;
  private View view;
  private Spinner typeSpinner;
  private FlowPresenter callback;
  private EditText speedInput;
  private EditText posInput;
  private EditText timeInput;
  /**
   * Type name forwarded to addNpc, kept in step with the spinner by its listener.
   */
  private String selectedType;

  public NewNpcDialog(Context context, FlowPresenter callback) {
    this.context = context;
    this.callback = callback;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.view = layoutInflater.inflate(R.layout.dialog_new_npc, null);
    this.typeSpinner = view.findViewById(R.id.bomb_type);
    this.speedInput = view.findViewById(R.id.bomb_speed);
    // Only the position field gets the tuple key listener; speed is parsed below as an integer.
    this.posInput = view.findViewById(R.id.bomb_pos);
    posInput.setKeyListener(DigitsKeyListener.getInstance("0123456789.-,"));
    this.timeInput = view.findViewById(R.id.start_time);
    setupSpinner();
  }


  private int indexOfType(String type) {
    List<String> typeNames = getTypeNames();
    return typeNames.indexOf(type);
  }

  /**
   * Fixed type list whose order defines the spinner indices.
   */
  private List<String> getTypeNames() {
    List<String> names = new ArrayList<>();
    names.add("自爆摩根");
    names.add("梅尔厨师");
    names.add("佐伊");
    names.add("强力佐伊");
    names.add("忍者");
    names.add("强力忍者");
    names.add("兔子");
    names.add("裸男");
    names.add("强力裸男");
    names.add("炸弹人");
    names.add("强力炸弹人");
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
        // Falls back to the first list entry when nothing is selected.
        selectedType = "自爆摩根";
      }
    });
    typeSpinner.setSelection(indexOfType(selectedType));
  }

  @Override
  public String getTitle() {
    return context.getString(R.string.game_new_npc);
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public boolean onConfirm() {
    // Placeholder that a successful parse overwrites. When parsing fails the value goes unused,
    // because canPass is then false.
    int speed = 1000;
    boolean canPass = true;
    String pos = posInput.getText().toString();
    if (!ModHelper.isValidPosition(pos)) {
      canPass = false;
      posInput.setError(context.getString(R.string.tuple_not_valid));
    }

    try {
      String speedStr = speedInput.getText().toString();
      // Speed "12" passes, while "0", "-3", "1.5" or an empty field all go to the catch and mark
      // the field.
      speed = Integer.parseInt(speedStr);
      if (speed <= 0)
        throw new Exception();
    } catch (Exception e) {
      canPass = false;
      speedInput.setError(context.getString(R.string.input_valid_number));
    }

    int time = 1000;
    try {
      String timeStr = timeInput.getText().toString();
      time = Integer.parseInt(timeStr);
      // Same rule as speed: the start time must parse and be above zero.
      if (time <= 0)
        throw new Exception();
    } catch (Exception e) {
      canPass = false;
      timeInput.setError(context.getString(R.string.input_valid_number));
    }

    // The argument order (time, type, pos, speed) differs from addBomb's.
    if (canPass)
      callback.addNpc(time,selectedType, pos, speed);
    return canPass;
  }
}
