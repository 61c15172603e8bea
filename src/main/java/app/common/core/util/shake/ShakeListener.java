package app.common.core.util.shake;

/**
 * Told when the phone is shaken.
 */
public interface ShakeListener {
    void onShake();
}
