/*
 * Name, base URL and index of one mod source; TpsStore saves lists of these.
 */
package top.talletro.bombmod.model.source;

/**
 * 一个第三方模组源
 */
public class ServerInfo {
    public String name;
    public String baseURL;
    public int index;
}
