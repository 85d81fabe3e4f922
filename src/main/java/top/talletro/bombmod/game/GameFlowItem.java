/*
 * Base flow event holding a type string and a delay in milliseconds. Events sort by delay,
 * earliest first, through compareTo, and toJson writes the [delay, type] start of the array format
 * that GameConfig reads.
 */
package top.talletro.bombmod.game;

import org.json.JSONArray;

public class GameFlowItem implements Comparable {
    public String type;
    public int delayMs;
    public int index;

    /**
     * Negative when this event comes first; e.g. 500 against 1200 gives -700.
     */
    public int compareByTime(GameFlowItem flowItem) {
        return delayMs - flowItem.delayMs;
    }

    public JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(delayMs);
        jsonArray.put(type);

        return jsonArray;
    }

    public String getTitle()
    {
        return "蛇皮操作";
    }

    public String getDescription() {
        return delayMs + "毫秒时什么也不做";
    }

    @Override
    public int compareTo(Object object) {
        return compareByTime((GameFlowItem) object);
    }
}
