/*
 * Hosts a web page in a child EJSFragment and wires native controls to it. The search box, the
 * area toggle and the scan result each call a JavaScript function in that page through
 * fragment.wv.loadUrl. Scanning uses a ZXing IntentIntegrator after the camera permission is
 * confirmed; the result returns to onActivityResult. There it either hands a login code to the
 * page or opens the scanned text in EJSWebLoader. onActivityCreated must have created the child
 * fragment before any handler runs, since every handler reads fragment.wv.
 */
package com.quaralia.wssb.frgs;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.component.scan.custom.CustomCaptureActivity;
import com.quaralia.workarea.project.view.EJSFragment;
import com.google.zxing.integration.android.IntentIntegrator;

import org.json.JSONObject;

import app.core.ui.base.BaseFragment;
import app.startup.ConfigStore;

public class WSSBMainFragment extends BaseFragment {

    /**
     * 筛选
     */
    @BindView(R.id.wssb_main_search_et)
    EditText searchEt;
    /**
     * 区域选择
     */
    @BindView(R.id.wssb_area_text)
    TextView areaText;
    /**
     * 区域选择 展开收起
     */
    @BindView(R.id.wssb_area_arrow)
    ImageView areaArrow;
    IntentIntegrator integrator;
    /**
     * Permissions checked before each scan; the array has a single camera entry.
     */
    private final static String[] NEEDED_PERMISSIONS = {permission.CAMERA};
    /**
     * Request code that onRequestPermissionsResult matches to recognise this fragment's camera
     * request.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    /**
     * True while the up arrow is shown; each click on the area row flips it, starting from false.
     */
    private boolean isShow;

    /**
     * Child web fragment; its wv receives every JavaScript call made here.
     */
    EJSFragment fragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageControl.getNbBar().hide();

        setLayout(R.layout.fragment_wssbmain);
        String areaStr = ConfigStore.INSTANCE.getString("WSSB_Area_Name");
        // A missing or empty configured area name falls back to the fixed default province name.
        if (areaStr == null || areaStr.isEmpty()) {
            areaStr = "青海省";
        }
        areaText.setText(areaStr);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware search key; event is
                // null for keyboard actions, hence the check. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    searchText();
                    return true;
                }
                return false;
            }
        });

        // forSupportFragment routes the scan result back to this fragment's onActivityResult
        // rather than the activity's.
        integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setCaptureActivity(CustomCaptureActivity.class);
        integrator.setBeepEnabled(false);

        Intent intent = getActivity().getIntent();
        // With WSSB_H5Address set to "base/", PAGE_URL becomes "base/home/ZWFW_home.html"; only
        // PAGE_URL is read back below.
        intent.putExtra("PAGE_URL", ConfigStore.INSTANCE.getString("WSSB_H5Address") + "home/ZWFW_home.html");
        intent.putExtra("showNavigation", false);
        intent.putExtra("customAPIPath", "com.quaralia.wssb.utils.WSSBCustomBridgeImpl");
        // Reuses a child fragment restored by the fragment manager so recreation does not add a
        // second copy.
        fragment = (EJSFragment) getChildFragmentManager().findFragmentById(R.id.wssb_main_ejs_frgContent);
        if (fragment == null) {
            fragment = EJSFragment.newInstance(new EJSBean(intent.getStringExtra("PAGE_URL")));
            getChildFragmentManager().beginTransaction().add(R.id.wssb_main_ejs_frgContent, fragment).commit();
        }

    }

    private void searchText() {
        // Empty input only shows a toast and makes no call into the page.
        if (searchEt.getText().toString().isEmpty()) {
            toast("搜索内容为空");
        } else {
            // JSONObject.quote wraps and escapes the text, so input a"b becomes "a\"b", a valid
            // JavaScript string argument.
            fragment.wv.loadUrl("javascript:onSearchMatter(" + JSONObject.quote(searchEt.getText().toString()) + ")");
        }
    }


    // Dynamically determine if we have permission to the camera.
    private boolean checkPermissions(String[] neededPermissions) {
        // A null or empty list counts as already granted.
        if (neededPermissions == null || neededPermissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String neededPermission : neededPermissions) {
            // &= evaluates every permission without stopping early; one denial leaves the result
            // false.
            allGranted &= ContextCompat.checkSelfPermission(getContext(), neededPermission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // getContents is null when the scan is cancelled, which the return below handles.
        String text = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent).getContents();
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        if (text == null) {
            return;
        }
        // Any text containing "login-" goes to the page with every occurrence removed, so
        // "login-abc" calls barCodeLogin("abc").
        if (text.contains("login-")) {
            fragment.wv.loadUrl("javascript:barCodeLogin(" + JSONObject.quote(text.replace("login-", "")) + ")");
            return;
        }
        // Any other scanned text is opened as a page in a new EJSWebLoader screen with link
        // following enabled.
        Intent loaderView = new Intent(getContext(), EJSWebLoader.class);
        loaderView.putExtra("PAGE_TITLE", "扫描结果");
        loaderView.putExtra("bean", new EJSBean(text));
        loaderView.putExtra("hrefEnable", true);
        startActivity(loaderView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACTION_REQUEST_PERMISSIONS: {
                boolean allGranted = true;
                // An empty grantResults array leaves allGranted true, so the scan starts.
                for (int grantResult : grantResults) {
                    allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (allGranted) {
                    integrator.initiateScan();
                } else {
                    // On denial the permission is requested again, this time through the activity.
                    ActivityCompat.requestPermissions(getActivity(), NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                }
                break;
            }
        }
    }

    @OnClick({R.id.wssb_area_ll, R.id.wssb_main_qr})
    public void onViewClicked(View view) {
        // The area row flips the arrow icon and asks the page to open or close its area chooser;
        // the QR button scans, first requesting the camera if needed.
        switch (view.getId()) {
            case R.id.wssb_area_ll:
                //改变图标
                isShow = !isShow;
                if (isShow) {
                    areaArrow.setImageResource(R.drawable.img_up_icon);
                } else {
                    areaArrow.setImageResource(R.drawable.img_down_icon);
                }
                //点击事件
                fragment.wv.loadUrl("javascript:operateArea()");

                break;
            case R.id.wssb_main_qr:
                if (checkPermissions(NEEDED_PERMISSIONS)) {
                    integrator.initiateScan();
                } else {
                    // The fragment's own requestPermissions sends the answer to
                    // onRequestPermissionsResult in this class.
                    requestPermissions(NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                }
                break;
        }
    }

    /**
     * Resets the arrow to the down icon; an empty name keeps the current text, and a null name
     * throws.
     */
    public void setAreaText(String codename) {
        areaArrow.setImageResource(R.drawable.img_down_icon);
        if (!codename.isEmpty()) {
            areaText.setText(codename);
        }
    }
}
