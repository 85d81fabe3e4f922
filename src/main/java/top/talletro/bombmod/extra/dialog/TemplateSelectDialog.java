/*
 * Spinner dialog for choosing a template from the names ModHelper.listTemplates returns. The
 * constructor records the current template, fills the spinner from that list and preselects the
 * current name. The listener tracks the choice, and onConfirm passes it to the presenter
 * unchecked.
 */
package top.talletro.bombmod.extra.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.R;
import top.talletro.bombmod.context.FlowPresenter;

public class TemplateSelectDialog implements DialogItem {

  private Context context;
  private View view;
  private Spinner templateSpinner;
  private FlowPresenter callback;
  /**
   * Template name sent on confirm. It starts as the constructor argument and then follows the
   * spinner.
   */
  private String selectedTemplate;

  public TemplateSelectDialog(Context context,String template, FlowPresenter callback) {
    this.context = context;
    this.callback = callback;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.view = layoutInflater.inflate(R.layout.dialog_general_spinner_one, null);
    this.templateSpinner = view.findViewById(R.id.user_select);
    TextView tip = view.findViewById(R.id.tip_text);
    tip.setText(R.string.input_game_template);
    this.selectedTemplate = template;
    setupSpinner();
  }

  private int indexOfTemplate(String t) {
    List<String> list = ModHelper.listTemplates();
    // A null list falls back to position 0. Otherwise List.indexOf gives the position, or -1 for a
    // name not in the list.
    if (list != null)
      return list.indexOf(t);
    return 0;
  }

  private void setupSpinner() {
    // The list is fetched here and again in indexOfTemplate. Both calls must return the same order
    // for the preselected index to match the adapter row.
    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, ModHelper.listTemplates());
    templateSpinner.setAdapter(adapter);
    templateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedTemplate = String.valueOf(adapter.getItem(position));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        // Fallback name used when the spinner reports no selection.
        selectedTemplate = "default";
      }
    });
    templateSpinner.setSelection(indexOfTemplate(selectedTemplate));
  }

  @Override
  public String getTitle() {
    return context.getString(R.string.game_template);
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public boolean onConfirm() {
    callback.setTemplate(selectedTemplate);
    return true;
  }
}
