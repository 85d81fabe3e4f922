package top.talletro.bombmod.view;

/**
 * Callbacks of the DIY mod editor. MainView repeats the first two rather than extending this interface.
 */
public interface BaseView {
    void showErrorAndFinish(int str);
    void showToastRes(int str);
    void showEpic();
    void showFlowList();
}
