/*
 * Starts and stops NFC tag reading for an Activity in two ways. Reader mode passes discovered tags
 * straight to a NfcEventListener, while foreground dispatch delivers them as intents to the same
 * Activity. enableNfcReader returns the adapter only when reader mode was switched on, and the
 * other methods take that adapter and do nothing when it is null. Exceptions are caught and logged
 * instead of being passed to the caller.
 */
package cn.org.bjca.identifycore.popup;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import cn.org.bjca.identifycore.callback.NfcEventListener;

public class NfcHelper {

    /**
     * onNfcError(true) means an adapter exists but NFC is switched off, and onNfcError(false)
     * means the device has no adapter. Both cases return null, as does any exception.
     */
    public static NfcAdapter enableNfcReader(Activity context, NfcEventListener listener) {

        try {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);

            if (adapter != null) {
                if (!adapter.isEnabled()) {
                    if (listener != null) {
                        listener.onNfcError(true);
                    }
                    return null;
                }

                //标签存在检测间隔（毫秒）
                Bundle presenceCheckDelay = new Bundle();
                // The platform checks every 300 ms whether the tag is still in the field.
                presenceCheckDelay.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);

                // Tags are polled for technologies A, B, F and V as well as barcode tags, and each
                // discovered tag is forwarded to the listener.
                adapter.enableReaderMode(context, new NfcAdapter.ReaderCallback() {
                    @Override
                    public void onTagDiscovered(Tag tag) {
                        if (listener != null) listener.onNfcEvent(tag);
                    }
                }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE
                        , presenceCheckDelay);

                return adapter;
            } else {
                if (listener != null) {
                    listener.onNfcError(false);
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void disableReaderMode(Activity context, NfcAdapter mAdapter) {
        try {
            if (mAdapter != null) {
                mAdapter.disableReaderMode(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void enableForegroundDispatch(Activity context, NfcAdapter mAdapter) {
        try {
            if (mAdapter != null) {
                // FLAG_ACTIVITY_SINGLE_TOP delivers the tag intent to the running instance instead
                // of starting a new copy. FLAG_MUTABLE lets the system add the tag extras to the
                // PendingIntent.
                Intent intent = new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
                // Passing null filters and tech lists dispatches every discovered tag to this
                // Activity.
                mAdapter.enableForegroundDispatch(context, pendingIntent, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disableForegroundDispatch(Activity context, NfcAdapter mAdapter) {
        try {
            if (mAdapter != null) {
                mAdapter.disableForegroundDispatch(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
