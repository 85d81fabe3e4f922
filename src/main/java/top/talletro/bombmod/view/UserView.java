/*
 * Callbacks through which the account presenter updates the user screen: profile data, notices,
 * toasts and the progress dialog.
 */
package top.talletro.bombmod.view;

import top.talletro.bombmod.model.user.Account;

public interface UserView {
    void showNoUser(String msg);
    void showUserInfo(Account user);
    void showBroadcast(String broadcast);
    void showMessageAndHide(String str);
    void showToast(int resid);
    void hideProgress();

}
