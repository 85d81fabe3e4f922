/*
 * Spinner dialog for choosing the game map. The constructor remembers the current map name, builds
 * the spinner over a fixed list of names and preselects that name. The selection listener keeps
 * selectedMap in step with the spinner, and onConfirm hands that name to the presenter without
 * validation.
 */
package top.talletro.bombmod.extra.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import top.talletro.bombmod.R;
import top.talletro.bombmod.context.FlowPresenter;

public class MapSelectDialog implements DialogItem {

  private Context context;
  private View view;
  private Spinner spinner;
  private FlowPresenter callback;
  /**
   * The map name onConfirm sends. It starts as the constructor argument and is overwritten by the
   * spinner listener.
   */
  private String selectedMap;

  public MapSelectDialog(Context context,String mapName, FlowPresenter callback) {
    this.context = context;
    this.callback = callback;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.view = layoutInflater.inflate(R.layout.dialog_general_spinner_one, null);
    this.spinner = view.findViewById(R.id.user_select);
    TextView tip = view.findViewById(R.id.tip_text);
    tip.setText(R.string.input_game_map);
    this.selectedMap = mapName;
    setupSpinner();
  }

  /**
   * Position of a name in the fixed list, or -1 from List.indexOf when the name is absent. The
   * match is exact and case-sensitive.
   */
  private int indexOfMap(String m) {
    List<String> maps = getMapNames();
    return maps.indexOf(m);
  }

  /**
   * Built fresh on every call. The adapter and indexOfMap both rely on this order, so an entry's
   * list position is its spinner index.
   */
  private List<String> getMapNames() {
    List<String> maps = new ArrayList<>();
    maps.add("Tower D");
    maps.add("Rampage");
    maps.add("Happy Thoughts");
    maps.add("Doom Shroom");
    maps.add("Lake Frigid");
    maps.add("The Pad");
    maps.add("Courtyard");
    maps.add("Step Right Up");
    maps.add("Football Stadium");
    maps.add("Big G");
    maps.add("Hockey Stadium");
    maps.add("Monkey Face");
    maps.add("Bridgit");
    maps.add("Crag Castle");
    maps.add("Roundabout");
    maps.add("Zigzag");
    return maps;
  }

  private void setupSpinner() {
    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, getMapNames());
    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the text of the chosen row, so the presenter receives exactly the string shown in
        // the list.
        selectedMap = String.valueOf(adapter.getItem(position));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        // Fallback name used when the spinner reports no selection.
        selectedMap = "Football Stadium";
      }
    });
    // Preselects the row for the incoming map name, found through indexOfMap.
    spinner.setSelection(indexOfMap(selectedMap));
  }

  @Override
  public String getTitle() {
    return context.getString(R.string.game_map);
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public boolean onConfirm() {
    callback.setMap(selectedMap);
    return true;
  }
}
