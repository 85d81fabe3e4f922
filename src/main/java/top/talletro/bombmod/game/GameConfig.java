/*
 * Holds one game level, loaded from and saved to a JSON file: its description, map, start
 * position, template choice and a list of timed flow events. loadFromFile must run first, because
 * it sets filePath and creates the flow list that save and exportScript use. save writes the
 * current fields back as JSON. exportScript then inlines that saved file into a Python template,
 * so unsaved edits are not exported. The presenter supplies only the context used to read the
 * bundled default template.
 */
package top.talletro.bombmod.game;

import com.base.core.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.R;
import top.talletro.bombmod.events.BombSpawnEvent;
import top.talletro.bombmod.events.NpcSpawnEvent;
import top.talletro.bombmod.events.ScreenMessageEvent;
import top.talletro.bombmod.context.FlowPresenter;

public class GameConfig {
    public List<GameFlowItem> flow;
    public String description;
    public String startPosition;
    public String name;
    /**
     * Set by loadFromFile, then reused as the target of save and as the data source of
     * exportScript.
     */
    public String filePath;
    public String map;
    /**
     * Either "default", meaning the bundled raw template, or a base name that is looked up as
     * <name>.py in the template folder.
     */
    public String template;
    public boolean epic;
    private FlowPresenter presenter;

    public GameConfig(FlowPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each entry is an array that starts with the delay and the event name, followed by
     * event-specific fields: new_bomb takes three strings and a double, new_npc takes two strings
     * and an int, and screen_message takes one string. Unknown event names are skipped silently. A
     * missing or wrongly typed field throws and aborts the whole load.
     */
    private void parseFlowItem(JSONArray jsonArray) throws JSONException {
        int delay = jsonArray.getInt(0);
        String event = jsonArray.getString(1);

        if (event.equals("new_bomb")) {
            flow.add(new BombSpawnEvent(delay, jsonArray.getString(2), jsonArray.getString(3), jsonArray.getString(4), jsonArray.getDouble(5)));
        } else if (event.equals("new_npc")) {
            flow.add(new NpcSpawnEvent(delay, jsonArray.getString(2), jsonArray.getString(3), jsonArray.getInt(4)));
        } else if (event.equals("screen_message")) {
            flow.add(new ScreenMessageEvent(delay, jsonArray.getString(2)));
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean save() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("game_description", description);
            jo.put("player_start_position", startPosition);
            jo.put("game_map", map);
            jo.put("epic", epic);
            jo.put("template", template);
            JSONArray ja = new JSONArray();

            for (GameFlowItem item : flow) {
                ja.put(item.toJson());
            }

            jo.put("game_flow", ja);

            return ModHelper.writeFile(filePath, jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns 0 on success, -1 when a custom template file is missing, and -2 for any other
     * failure. The output goes to <root>/<name>.py, so name must be set first, e.g. through
     * setName, because loading does not set it.
     */
    public int exportScript() {
        InputStream fis;

        if (template.equals("default")) {
            fis = presenter.context.getResources().openRawResource(R.raw.py_template);
        }
        else {
            try {
                File file = new File(ModHelper.getTemplateDir() + template + ".py");

                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

                return -1;
            }
        }

        try {
            FileOutputStream fos = new FileOutputStream(ModHelper.getRootDir() + name + ".py");
            InputStream is = new FileInputStream(filePath);
            String data = StreamUtils.readString(is);
            is.close();
            String code = StreamUtils.readString(fis);
            // Every occurrence of the placeholder is replaced with the saved JSON text, unchanged.
            code = code.replace("$$GAME_DATA$$", data);
            byte[] bytes = code.getBytes();
            fos.write(bytes, 0, bytes.length);

            fis.close();
            fos.close();

            return 0;
        } catch (Exception e) {
            e.printStackTrace();

            return -2;
        }

    }

    public boolean loadFromFile(String path) {
        filePath = path;
        String text = ModHelper.readFileText(path);
        if (text == null) {
            return false;
        }

        try {
            JSONObject jo = new JSONObject(text);
            // Missing keys fall back to defaults, except game_flow, which is required: without it
            // getJSONArray throws and the load returns false.
            description = jo.optString("game_description", "没有描述");
            map = jo.optString("game_map", "Football Stadium");
            epic = jo.optBoolean("epic", false);
            startPosition = jo.optString("player_start_position", "0,5,0");
            template = jo.optString("template", "default");
            JSONArray flowArray = jo.getJSONArray("game_flow");

            // A fresh list is created on each load, so reloading replaces the events instead of
            // appending to them.
            flow = new ArrayList<>();

            for (int i = 0; i < flowArray.length(); i++) {
                JSONArray jsonArray = flowArray.getJSONArray(i);

                parseFlowItem(jsonArray);
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
}
