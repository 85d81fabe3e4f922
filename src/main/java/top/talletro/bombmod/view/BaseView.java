package top.talletro.bombmod.view;

/**
 * Callbacks shared by views. MainView repeats these methods rather than extending this interface.
 */
public interface BaseView {
    void showErrorAndFinish(int str);
    void showToastRes(int str);
    void showLoading();
    void startRefreshAnimation();
}
