/*
 * Callbacks for a selected item position and whether it is unlockable.
 */
package app.ui.dialog;

public interface ItemSelectionListener {
    void onItemSelected(int position);
    boolean isItemUnlockable(int position);
}
