/*
 * One DIY mod file: its position, name and path, set through the full constructor or left empty by
 * the no-argument one.
 */
package top.talletro.bombmod.game;

/**
 * 工作区中的一个DIY模组文件
 */
public class DiyMod {
    public int index;
    public String name;
    public String path;

    public DiyMod() {
    }

    public DiyMod(int index, String name, String path) {
        this.index = index;
        this.name = name;
        this.path = path;
    }
}
