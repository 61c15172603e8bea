/*
 * Dialog styled with dialog_tip that shows a text message from its own layout. Touches outside it
 * do not dismiss it.
 */
package permission.helper;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.org.bjca.signet.component.ocr.activity.R;

public class TipDialog extends androidx.appcompat.app.AppCompatDialog
{
    /**
     * Null until onCreate inflates the layout and looks up tv_text.
     */
    public TextView textView = null;

    public TipDialog(Context context) {
        super(context, R.style.dialog_tip);

    }

    /**
     * A message set before onCreate runs (for example, before show()) is silently dropped, because
     * textView is still null.
     */
    public void setMessage(String message) {
        if (this.textView != null) {
            this.textView.setText(message);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tip_dialog);
        this.textView = this.findViewById(R.id.tv_text);
        // Only outside touches are blocked; the back key still goes through onBackPressed.
        this.setCanceledOnTouchOutside(false);
    }
}
