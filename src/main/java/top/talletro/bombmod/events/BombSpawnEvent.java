/*
 * Describes a timed bomb appearance in the game flow, turning its fields into a positional JSON
 * array and into a readable title and description. The inherited delayMs and type fields lead the
 * array, so the delay comes first and the type tag second.
 */
package top.talletro.bombmod.events;

import org.json.JSONArray;

import top.talletro.bombmod.game.GameFlowItem;

public class BombSpawnEvent extends GameFlowItem {
    public String position;
    public String initialSpeed;
    public String bombType;
    public Double power;

    public BombSpawnEvent() { type = "new_bomb"; }

    public BombSpawnEvent(int delayMs, String position, String initialSpeed, String bombType, Double power) {
        this.position = position;
        this.delayMs = delayMs;
        this.initialSpeed = initialSpeed;
        this.bombType = bombType;
        this.power = power;
        type = "new_bomb";
    }

    @Override
    public JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();
        // Slot order matters to whoever reads the array: delay, type, position, initial speed,
        // bomb type, power.
        jsonArray.put(delayMs);
        jsonArray.put(type);
        jsonArray.put(position);
        jsonArray.put(initialSpeed);
        jsonArray.put(bombType);
        jsonArray.put(power);
        return jsonArray;
    }

    @Override
    public String getTitle() {
        return "出现炸弹";
    }

    @Override
    public String getDescription() {
        return delayMs + "毫秒时在坐标(" + position + ")出现初速度为(" + initialSpeed + ")的" + bombType + "，威力为" + power;
    }
}
