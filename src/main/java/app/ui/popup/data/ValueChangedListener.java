/*
 * Callback with one method that receives a changed value as an int.
 */
package app.ui.popup.data;

public interface ValueChangedListener {
    void onValueChanged(int value);
}
