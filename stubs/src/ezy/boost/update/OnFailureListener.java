/* Stand-in for the update checker's failure hook (not served). */
package ezy.boost.update;

public interface OnFailureListener {
    void onFailure(UpdateError error);
}
