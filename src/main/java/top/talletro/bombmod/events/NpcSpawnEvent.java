/*
 * Describes a timed NPC appearance, serialising to a positional JSON array and to a readable title
 * and description; the no-argument constructor sets only the type tag, leaving the other fields to
 * be filled in afterwards.
 */
package top.talletro.bombmod.events;

import org.json.JSONArray;

import top.talletro.bombmod.game.GameFlowItem;

public class NpcSpawnEvent extends GameFlowItem {
    public String position;
    public String npcName;
    public int hp;

    public NpcSpawnEvent() { type = "new_npc"; }

    public NpcSpawnEvent(int delayMs, String npcName, String position, int hp) {
        this.npcName = npcName;
        this.position = position;
        this.delayMs = delayMs;
        this.hp = hp;
        type = "new_npc";
    }

    @Override
    public JSONArray toJson() {
        JSONArray array = new JSONArray();
        // Array order is delay, type, name, position, hp, matching the argument order of the full
        // constructor.
        array.put(delayMs);
        array.put(type);
        array.put(npcName);
        array.put(position);
        array.put(hp);
        return array;
    }

    @Override
    public String getTitle() {
        return "出现NPC";
    }

    @Override
    public String getDescription() {
        return delayMs + "毫秒时在(" + position + ")出现HP为" + hp + "的" + npcName;
    }
}
