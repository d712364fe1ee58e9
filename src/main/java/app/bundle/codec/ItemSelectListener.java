/*
 * Callback receiving the index of a chosen item.
 */
package app.bundle.codec;

public interface ItemSelectListener {
    void onItemSelected(int index);
}
