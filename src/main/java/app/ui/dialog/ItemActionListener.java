/*
 * Selection callback that can also report delete requests by position.
 */
package app.ui.dialog;

public interface ItemActionListener extends ItemSelectionListener {
    void onItemDeleteRequested(int position);
}
