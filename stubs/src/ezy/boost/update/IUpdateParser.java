/* Stand-in for the update checker's parser hook (not served). */
package ezy.boost.update;

public interface IUpdateParser {
    UpdateInfo parse(String source) throws Exception;
}
