package app.workplatform.core.router.funcs;

import android.content.Context;

import com.base.app.helper.QuickEnterHandler;
import com.quaralia.pagerouter.core.Postcard;
import com.quaralia.pagerouter.core.template.IFunc;

import kotlin.Unit;
import scan.barcode.ScanCodeHelper;

/**
 * "/func/scan": scans a code and opens what it names (a text that is no address is shown).
 */
public class ScanFunc implements IFunc {

    @Override
    public void invoke(Context context, Postcard postcard) {
        ScanCodeHelper.INSTANCE.startScan(true, null, result -> {
            QuickEnterHandler.getInstance().openUrl(context, result, true);
            return Unit.INSTANCE;
        });
    }
}
