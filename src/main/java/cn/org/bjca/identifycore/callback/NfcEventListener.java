/*
 * Listener receiving an android.nfc Tag, or an error with a connected flag.
 */
package cn.org.bjca.identifycore.callback;

import android.nfc.Tag;

/**
 * NFC事件监听
 */
public interface NfcEventListener {

    void onNfcEvent(Tag tag);

    void onNfcError(boolean connected);
}
