/*
 * Reads an identity card over NFC by handing the work to two classes loaded by name through
 * reflection: a handler class, kept in fields for the whole activity, and an auth class, created
 * afresh for each tag. onCreate makes the handler instance, passes it this context and, when
 * phone-state permission is already held or the API level is below 23, the device serial. onResume
 * and onPause start and stop the handler's NFC listening. onNewIntent takes the tag from each new
 * NFC intent and passes it to startNfcAuth, whose result reaches the static callback through a
 * Handler before the activity closes.
 */
package cn.org.bjca.identifycore.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cn.org.bjca.identifycore.R;
import cn.org.bjca.identifycore.reflect.ReflectionClassNames;
import cn.org.bjca.identifycore.util.DeviceSerialUtil;
import cn.org.bjca.identifycore.callback.NfcResultCallback;
import cn.org.bjca.identifycore.params.CTIDNfcParams;

import java.lang.reflect.Method;
import java.util.HashMap;

public class NfcReaderActivity extends AppCompatActivity {
    private Intent mCurrentIntent = null;
    /**
     * Passed as the value argument of startNfcAuth on every new NFC intent.
     */
    String encodedValue = "MEMzMkI5MEVDNkVFMUI2RgAHMEUCICvxsy5kLOJHfjncwgxYo/SVwxUO+bGh2BJ2zeTw8+VKAiEAjLxtfWzjEjDS45u9lqpE918Qki3Wb0i07qAzXfNYHZo=";
    String encodedPayload = "BTZhNTEyMWJlNGNiODQ4MDBhNmRhNzY4YzljNjhlZmQ3MDAwMDAwMDEyMDE5MDMwMTIwMTkwOTAxCQcGBnUQBnF1dTcHDnJ0AwwGBwE2D31H82+pQAlhNpfIQksmfEqHoESCQLTkjmVWlKJG3kLwZYilglLjNQFntuXZid3bHjmfcHdOyONL5Vk3z3uyhz0tstChcjXYMEYCIQCQQUshxC0FIFAkbDHpZcnIL2j5ofzLdDrUnJ586njzUAIhAJ2kKRpWnIdKvrTUGUSlnHiSbXR9D+WqgykNweQPlj4M";
    /**
     * Device serial from DeviceSerialUtil, given to the handler instance through reflectSetSerial.
     */
    private String serialNumber;
    //动态加载权限使用的字段
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * Static, so one receiver is shared by every instance; handleMessage calls it directly, so it
     * must be assigned before a result arrives.
     */
    public static NfcResultCallback callback;

    /**
     * Rebuilt on each result message from the returned map.
     */
    private CTIDNfcParams nfcParams;

    /**
     * Sent to the auth class under the "type" key.
     */
    private int idCardDataType;

    /**
     * Created once in onCreate and reused by onResume and onPause; if creation fails both stay
     * null, and each later reflective call throws inside its own try and is only logged.
     */
    private Class<?> activityClass = null;
    private Object activityInstance = null;
    int retryCount = 0;

    /**
     * Builds the request map, loads the auth class by name, creates a new instance and invokes its
     * useNfcAuthIDCardFunc(Context, String, HashMap, Handler); any exception is printed and no
     * result is delivered.
     */
    private void startNfcAuth(final String value, final Tag tag, final String ctid) {
        // Bound to the looper of the calling thread, the main thread when called from onNewIntent;
        // only messages with what == 1 are handled, so other messages leave the activity open.
        final Handler nfcNandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    //调用震动
                    Vibrator vibrator = (Vibrator) (NfcReaderActivity.this.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
                    vibrator.vibrate(300);

                    nfcParams = new CTIDNfcParams();
                    // msg.obj must be a HashMap whose "value" and "msg" entries are non-null and
                    // whose "code" entry is an Integer, or these lines throw.
                    nfcParams.setValue(((HashMap) msg.obj).get("value").toString());
                    nfcParams.setMsg(((HashMap) msg.obj).get("msg").toString());
                    nfcParams.setCode((Integer) ((HashMap) msg.obj).get("code"));
                    callback.onResult(nfcParams);
                    // Closing after the callback means each activity delivers at most one result.
                    finish();
                }

            }
        };

        // Keys match the fields of IdCardDataParams: type, tag, ctid, organizeId and appId.
        HashMap nfcHashMap = new HashMap();
        nfcHashMap.put("type", idCardDataType);
        nfcHashMap.put("tag", tag);
        nfcHashMap.put("ctid", ctid);
        nfcHashMap.put("organizeId", "12345678");
        nfcHashMap.put("appId", "1234");

        // These locals shadow the fields, so this call works on its own auth instance rather than
        // the handler instance.
        Class activityClass = null;
        Method m = null;
        try {
            activityClass = Class.forName(ReflectionClassNames.NFC_AUTH_CLASS);
            Object activityInstance = activityClass.newInstance();
            m = activityClass.getDeclaredMethod("useNfcAuthIDCardFunc", Context.class, String.class, HashMap.class, Handler.class);
            m.setAccessible(true);
            m.invoke(activityInstance, this, value, nfcHashMap, nfcNandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nfc_reader);

        // Defaults to 0 when the launching intent has no "idCardDataType" extra.
        idCardDataType = getIntent().getIntExtra("idCardDataType", 0);

        // 得到intent并获得其中的tag
        Tag tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);

        // Must run before onResume, whose listener calls use the instance created here.
        try {
            activityClass = Class.forName(ReflectionClassNames.NFC_HANDLER_CLASS);
            activityInstance = activityClass.newInstance();
            //获取私有方法
            Method method = activityClass.getDeclaredMethod("readNfcHandlerReflectFunc",
                    new Class[]{Context.class});
            method.setAccessible(true);
            method.invoke(activityInstance, new Object[]{this});
        } catch (Exception e) {
            Log.e("", "");
        }

        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // From API 23 (Android 6.0) READ_PHONE_STATE is a runtime permission; when it has to be
        // requested (request code 321), no serial is passed to the handler here.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
            //版本大于6.0.动态权限适配
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, permissions, 321);
            } else {
                serialNumber = DeviceSerialUtil.getSerial(this);
                try {
                    //获取私有方法
                    Method method = activityClass.getDeclaredMethod("reflectSetSerial", new Class[]{String.class});
                    method.setAccessible(true);
                    method.invoke(activityInstance, new Object[]{serialNumber});
                } catch (Exception e) {
                    Log.e("", "");
                }
            }
        } else {
            // Below API 23 the permission is granted at install, so the serial is read and passed
            // straight away.
            serialNumber = DeviceSerialUtil.getSerial(this);
            try {
                //获取私有方法
                Method method = activityClass.getDeclaredMethod("reflectSetSerial", new Class[]{String.class});
                method.setAccessible(true);
                method.invoke(activityInstance, new Object[]{serialNumber});
            } catch (Exception e) {
                Log.e("", "");
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mCurrentIntent = intent;
        // Passed to startNfcAuth as the ctid argument.
        String value = "BWFjM2JiZThiMjJjMjQxY2I5ODgwYzA3MTlkZmI1ZDkzMDAwMDAwMDEyMDE5MDMyMTIwMTkwOTIxCbvlaBMCblUBz4viHhEEHlZoyOPVbRbrgyeZvuLtWAvV2/aOtjdk1SKMG5nns5a+f5FBdvwWA1qPusY8WyA2Kb6Di4EhKxcH7VxABe5fa/UswfWLEe5WvuNu2YlCMEQCIFmlgkAN79IvsxejS/Nx1lDmurM5xleawtflDkmujR9QAiB4sR4evZLcExZ4QXu0UpDvndtzMYhiwUg/VictX+d1jAAA";
        Base64.decode(value, 0);
        Tag extraTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // The tag comes from the new intent, not the one that launched the activity.
        startNfcAuth(encodedValue, extraTag, value);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Stops listening when the activity leaves the foreground, paired with the start in
        // onResume.
        try {
            //获取私有方法
            Method method = activityClass.getDeclaredMethod("reflectStopNfcListener", new Class[]{});
            method.setAccessible(true);
            method.invoke(activityInstance, new Object[]{});
        } catch (Exception e) {
            Log.e("", "");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts false, so any reflection failure below also shows the not-supported toast and
        // listening is not started.
        Boolean enabledOrDisabled = false;
        try {
            //获取私有方法
            Method method = activityClass.getDeclaredMethod("reflectEnableSystemNFCMessage", new Class[]{});
            method.setAccessible(true);
            enabledOrDisabled = (Boolean) method
                    .invoke(activityInstance, new Object[]{});
        } catch (Exception e) {
            Log.e("", "");
        }

        if (!enabledOrDisabled) {
            Toast.makeText(getApplicationContext(), "该设备不支持NFC功能", Toast.LENGTH_LONG).show();
        } else {

            try {
                //获取私有方法
                Method method = activityClass.getDeclaredMethod("reflectStartNfcListener", new Class[]{});
                method.setAccessible(true);
                method.invoke(activityInstance, new Object[]{});
            } catch (Exception e) {
                Log.e("", "");
            }
        }
    }
}
