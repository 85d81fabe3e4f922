/*
 * Describes a timed on-screen message as a three-slot JSON array of delay, type tag and message
 * text, plus a readable title and a description that puts the delay in milliseconds before the
 * message.
 */
package top.talletro.bombmod.events;

import org.json.JSONArray;

import top.talletro.bombmod.game.GameFlowItem;

public class ScreenMessageEvent extends GameFlowItem {
    public String message;

    public ScreenMessageEvent() { type = "screen_message"; }

    public ScreenMessageEvent(int delayMs, String message) {
        this.message = message;
        this.delayMs = delayMs;
        type = "screen_message";
    }

    @Override
    public JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(delayMs);
        jsonArray.put(type);
        jsonArray.put(message);
        return jsonArray;
    }

    @Override
    public String getTitle() {
        return "屏幕弹出消息";
    }

    @Override
    public String getDescription() {
        return delayMs + "毫秒时弹出: " + message;
    }
}
