/*
 * Edits one DIY mod held as a GameConfig, which importFlow creates and loads. Every other method
 * uses model, so importFlow must succeed first. The add and delete methods change model.flow and
 * redraw the list, while the setters only change fields in memory. Nothing reaches the file until
 * saveFlows or exportFlows calls model.save().
 */
package top.talletro.bombmod.context;

import android.content.Context;

import top.talletro.bombmod.R;
import top.talletro.bombmod.events.BombSpawnEvent;
import top.talletro.bombmod.events.NpcSpawnEvent;
import top.talletro.bombmod.events.ScreenMessageEvent;
import top.talletro.bombmod.game.GameConfig;
import top.talletro.bombmod.view.BaseView;

/**
 * DIY模组编辑器的Presenter
 */
public class FlowPresenter {
    public Context context;
    private BaseView view;
    private GameConfig model;

    public FlowPresenter(BaseView view) {
        this.view = view;
        this.context = (Context) view;
    }

    public void importFlow(String path, String name) {
        // Each import builds a new GameConfig, which discards any earlier model and its unsaved
        // edits.
        model = new GameConfig(this);
        model.setName(name);
        // When the file cannot be loaded, the screen ends instead of showing an empty editor.
        if (!model.loadFromFile(path)) {
            view.showErrorAndFinish(R.string.load_mod_failed);
            return;
        }
        view.showEpic();
        view.showFlowList();
    }

    public GameConfig getModel() {
        return model;
    }

    public void saveFlows() {
        view.showToastRes(model.save() ? R.string.save_success : R.string.save_failed);
    }

    public void exportFlows() {
        // Export always saves first; if the save fails, no script is written.
        if (!model.save()) {
            view.showToastRes(R.string.save_failed);
            return;
        }
        // exportScript returns 0 on success and -1 when the template is missing; any other value
        // counts as a failure.
        int result = model.exportScript();
        if (result == 0) {
            view.showToastRes(R.string.export_success);
        } else if (result == -1) {
            view.showToastRes(R.string.export_no_template);
        } else {
            view.showToastRes(R.string.export_failed);
        }
    }

    public void deleteFlow(int index) {
        // index is a position in model.flow; the list is redrawn so the row positions match again.
        model.flow.remove(index);
        view.showFlowList();
    }

    public void setEpic(boolean epic) {
        model.epic = epic;
    }

    public void setDescription(String description) {
        model.description = description;
    }

    public void setMap(String map) {
        model.map = map;
    }

    public void setStartPosition(String startPosition) {
        model.startPosition = startPosition;
    }

    public void setTemplate(String template) {
        model.template = template;
    }

    public void addMessage(int time, String message) {
        model.flow.add(new ScreenMessageEvent(time, message));
        view.showFlowList();
    }

    public void addBomb(int time, String position, String speed, String bombType, double power) {
        model.flow.add(new BombSpawnEvent(time, position, speed, bombType, power));
        view.showFlowList();
    }

    public void addNpc(int time, String npcName, String position, int hp) {
        model.flow.add(new NpcSpawnEvent(time, npcName, position, hp));
        view.showFlowList();
    }
}
