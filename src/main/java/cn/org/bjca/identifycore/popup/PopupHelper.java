/*
 * Builds the popups of an agreement-consent flow and sets up the form of the calling screen.
 * creatPopWindow lays out the agreement text with clickable ranges. A click opens
 * showPrivacyWindow, which shows a full-screen WebView page from buildPrivacyLayout with a
 * fallback image and a close button. showCertType shows a bottom list whose choice fills a
 * TextView, and layoutInit shows or hides form rows by model and card side. The static fields pop,
 * last_click_time and themeColor are shared by all callers. Every method casts its Context to
 * Activity, so a non-Activity context throws ClassCastException.
 */
package cn.org.bjca.identifycore.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.bjca.identifycore.R;
import cn.org.bjca.identifycore.enums.CtidIDCardSide;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.enums.CtidPrivacyType;
import cn.org.bjca.identifycore.messages.ModelRegistry;
import cn.org.bjca.identifycore.messages.ServiceConfig;

import java.io.InputStream;
import java.util.List;

public class PopupHelper {
    /**
     * Link color for the clickable agreement ranges, read through getTheme_Color in
     * updateDrawState.
     */
    public static int themeColor = Color.parseColor("#0073C8");
    /**
     * Time in ms of the last accepted link click; starts at 0, so the first click always passes
     * the 500 ms check.
     */
    public static long last_click_time = 0;
    /**
     * Agreement popup from creatPopWindow; only closePopWindow(Context) dismisses it through this
     * field and sets it back to null.
     */
    public static PopupWindow pop;
    public static PopupWindow getPopup() {
        return pop;
    }
    public static long getLast_Click_Time() {
        return last_click_time;
    }
    public static int getTheme_Color() {
        return themeColor;
    }
    public static long setLast_Click_Time(long time) {
        return last_click_time = time;
    }
    /**
     * Builds the layout first, then gives up if the Activity is finishing so no window is attached
     * to a dying Activity. The window fills the screen and is closed by the button found through
     * CLOSE_BTN_ID.
     */
    public static void showPrivacyWindow(Context context, CtidPrivacyType privacyType){
        LinearLayout mainView = buildPrivacyLayout(context, privacyType);
        if (((Activity) context).isFinishing()) {
            return;
        }
        final PopupWindow privacyWindow = new PopupWindow(mainView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        privacyWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches outside the content view's bounds return true, which consumes them so
                // they reach nothing behind.
                if (event.getY() < 0
                        || event.getY() > mainView.getHeight()
                        || event.getX() < 0
                        || event.getX() > mainView.getWidth()) {
                    return true;
                }
                return false;
            }
        });

        privacyWindow.setTouchable(true);
        privacyWindow.setFocusable(false);
        privacyWindow.setOutsideTouchable(false);

        // canCancel false centers the window and leaves the Activity's alpha unchanged.
        showPopup(privacyWindow, mainView, context, false);
        ImageButton close = mainView.findViewById(CLOSE_BTN_ID);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyWindow.dismiss();
            }
        });
    }
    /**
     * Shows pop centered over the decor view and lowers the Activity window alpha to 0.7. A touch
     * outside dismisses the popup and finishes the Activity. The closePopWindow overloads restore
     * alpha to 1.
     */
    public static void showPopup(final PopupWindow pop, final View mainView, final Context context) {
        pop.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pop.dismiss();
                    ((Activity) context).finish();
                    return true;
                }

                return false;
            }
        });

        pop.update();
        int[] loc = new int[2];
        mainView.getLocationInWindow(loc);
        pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, loc[1] + mainView.getHeight());
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(lp);
    }
    /**
     * Shows the agreement popup, stores it in pop, then styles the agree button with the given
     * text, white 15sp type and a rounded background, and hands its clicks to listener.
     */
    public static void showAgreementPopupWindow(Context context, String agreement, CtidModelEnum modelEnum, String agreeTxt, View.OnClickListener listener, CtidPrivacyType privacyType) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        pop = creatPopWindow( context, agreement, modelEnum);

        showPopup(pop, pop.getContentView(), context);
        // Set after showPopup, this replaces showPopup's interceptor. Touches outside the popup's
        // width and height are swallowed, and the Activity stays open.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < 0
                        || event.getY() > pop.getHeight()
                        || event.getX() < 0
                        || event.getX() > pop.getWidth()) {
                    return true;
                }
                return false;
            }
        });
        pop.setTouchable(true);
        pop.setFocusable(false);
        pop.setOutsideTouchable(false);
        Button agreeBtn= pop.getContentView().findViewById(R.id.agree_privacy);
        agreeBtn.setText(agreeTxt);
        agreeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        agreeBtn.setTextColor(Color.WHITE);
        GradientDrawable bgDrawable=new GradientDrawable();
        bgDrawable.setCornerRadius(CtidUtils.dpToPx(context,10));
        bgDrawable.setColor(Color.parseColor("#0073C8"));
        agreeBtn.setBackground(bgDrawable);
        agreeBtn.setOnClickListener(listener);
    }
    /**
     * Inflates the agreement layout on a white background with rounded corners, sized to 75% of
     * the display width and 30% of its height. For example, a 1080x2340 display gives 810x702 px.
     * The result is also stored in pop.
     */
    public static PopupWindow creatPopWindow(Context context, String agreement, CtidModelEnum modelEnum) {
        GradientDrawable gdBg = new GradientDrawable();
        gdBg.setCornerRadius(CtidUtils.dpToPx(context,10));
        gdBg.setColor(Color.WHITE);
        View decorView = LayoutInflater.from(context).inflate(R.layout.privacy_popup_layout, null);
        decorView.setBackground(gdBg);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        SpannableString spanableInfo = new SpannableString(agreement);
        // The link ranges are fixed character offsets, so agreement must hold the link text at
        // exactly these positions. A string shorter than the end offset makes setSpan throw.
        // Models in supportedModelsA get a second range that opens the biometric agreement.
        if (CtidUtils.isLanguageEmpty(context.getApplicationContext())) {
            if (ModelRegistry.supportedModelsA.contains(modelEnum)) {
                addClickableLink(spanableInfo, context, 6, 16, CtidPrivacyType.AGREEMENT);
                addClickableLink(spanableInfo, context, 18, 31, CtidPrivacyType.AGREEMENT_BIOMETRIC);
            } else {
                addClickableLink(spanableInfo, context, 6, 16, CtidPrivacyType.AGREEMENT);
            }
        } else {
            if (ModelRegistry.supportedModelsA.contains(modelEnum)) {
                addClickableLink(spanableInfo, context, 16, 32, CtidPrivacyType.AGREEMENT);
                addClickableLink(spanableInfo, context, 41, 85, CtidPrivacyType.AGREEMENT_BIOMETRIC);
            } else {
                addClickableLink(spanableInfo, context, 16, 32, CtidPrivacyType.AGREEMENT);
            }
        }
        TextView text_message = decorView.findViewById(R.id.privacy_title);
        // ClickableSpan only receives clicks when LinkMovementMethod is set, and the transparent
        // highlight hides the press color on the link.
        text_message.setMovementMethod(LinkMovementMethod.getInstance());
        text_message.setHighlightColor(Color.TRANSPARENT);
        text_message.setText(spanableInfo);
        text_message.setTextSize(16);
        text_message.setLineSpacing(CtidUtils.dpToPx(context,26), 0);
        int height = manager.getDefaultDisplay().getHeight();
        int width = manager.getDefaultDisplay().getWidth();
        pop = new PopupWindow(decorView, (int) (width * 0.75), (int) (height * 0.3), true);
        return pop;
    }
    /**
     * Marks [start, end) of spanableInfo as a link that opens showPrivacyWindow for privacyType.
     * SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at end extend the span.
     */
    public static void addClickableLink(SpannableString spanableInfo, final Context context, int start, int end, CtidPrivacyType privacyType) {
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // ignore repeated clicks within 500 ms
                long current_click_time = System.currentTimeMillis();
                // The time is stored only for accepted clicks. Example: clicks at 1000 and 1300 ms
                // open once because the gap is 300, not above 500; a third click at 1600 opens
                // again because 600 > 500.
                if (current_click_time - getLast_Click_Time() > 500) {
                    showPrivacyWindow(context, privacyType);
                    setLast_Click_Time(current_click_time);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the range in the theme color with no underline.
                ds.setColor(getTheme_Color());
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    /**
     * Dismisses the shared pop, clears it so a later call does nothing to it, and always resets
     * the Activity window alpha to 1.
     */
    public static void closePopWindow(Context context) {
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }
        WindowManager.LayoutParams windowAttributes = ((Activity) context).getWindow().getAttributes();
        windowAttributes.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(windowAttributes);
    }
    /**
     * Same as the other closePopWindow but for a given window; the static pop field is left as it
     * is.
     */
    public static void closePopWindow(Context context, PopupWindow pop) {
        if (pop != null) {
            pop.dismiss();
        }
        WindowManager.LayoutParams windowAttributes = ((Activity) context).getWindow().getAttributes();
        windowAttributes.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(windowAttributes);
    }
    /**
     * Shows itemList as a full-width list at the bottom of the screen and writes the chosen item
     * into button. Dismissal by an outside touch, by an item click or by the system runs
     * onDismiss, which restores the Activity alpha.
     */
    public static void showCertType(final Context context, final List<String> itemList, final TextView button, boolean disable, CtidIDCardSide ctidIDCardSide) {
        final View mainView = LayoutInflater.from(context).inflate(R.layout.cert_type_list, null);
        // Full width and content height, anchored to the bottom below.
        final PopupWindow popupWindow = new PopupWindow(mainView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                PopupHelper.closePopWindow(context, popupWindow);
            }
        });

        // Hides the soft keyboard first so it does not cover the list anchored at the bottom.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
        popupWindow.update();
        int[] loc = new int[2];
        // loc is never filled here, so on Android N and later the y offset is just mainView's
        // current height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, loc[1] + mainView.getHeight());
        } else {
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(lp);
        ListView lv = mainView.findViewById(R.id.list_cert_type);
        lv.setAdapter(new ItemListAdapter(context, R.layout.cert_type_list_item, itemList));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                button.setText(itemList.get(position));
                PopupHelper.closePopWindow(context, popupWindow);
            }
        });

    }
    /**
     * Builds a full-screen, centered column with a rounded card and a round close button. The card
     * holds a 100 px spacer, the WebView, an error image and another 100 px spacer. The card is
     * added at 80% x 71.2% of the display, e.g. 864x1666 px on 1080x2340. Those add-time params
     * take the place of the 79% x 42% params set earlier. The close button is 6.67% of the width
     * square with an equal top margin, e.g. 72 px.
     */
    public static LinearLayout buildPrivacyLayout(final Context context, CtidPrivacyType privacyType) {

        // One-element array so the anonymous WebViewClient can change a flag declared here.
        final boolean[] loadFailed = {false};
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = manager.getDefaultDisplay().getHeight();
        int width = manager.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, height);
        LinearLayout topLinearLayout = new LinearLayout(context);
        topLinearLayout.setLayoutParams(linearLayoutParams);
        topLinearLayout.setGravity(Gravity.CENTER);
        topLinearLayout.setOrientation(LinearLayout.VERTICAL);
        topLinearLayout.setVisibility(View.VISIBLE);
        double promptWidth = width * 0.79;
        double promptHeight = height * 0.42;

        linearLayoutParams = new LinearLayout.LayoutParams((int) promptWidth, (int) promptHeight);

        final LinearLayout middleLinearLayout = new LinearLayout(context);
        middleLinearLayout.setLayoutParams(linearLayoutParams);
        middleLinearLayout.setGravity(Gravity.CENTER);
        middleLinearLayout.setBackgroundColor(Color.WHITE);

        middleLinearLayout.setOrientation(LinearLayout.VERTICAL);
        middleLinearLayout.setVisibility(View.VISIBLE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(new float[]{25.0F, 25.0F, 25.0F, 25.0F, 25.0F, 25.0F, 25.0F, 25.0F});
        gradientDrawable.setColor(Color.parseColor("#faf9fe"));
        gradientDrawable.setStroke(1, Color.parseColor("#D2D2D2"));
        middleLinearLayout.setBackground(gradientDrawable);

        final WebView webView = new WebView(context);
        configureWebView(webView, context);
        // AGREEMENT loads agreementUrl; every other privacy type loads the biometric agreement
        // URL.
        if (privacyType.equals(CtidPrivacyType.AGREEMENT)) {
            webView.loadUrl(ServiceConfig.agreementUrl);
        } else {
            webView.loadUrl(ServiceConfig.biometricAgreementUrl);
        }
        final LinearLayout.LayoutParams lpwv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final LinearLayout insideError = new LinearLayout(context);
        insideError.setOrientation(LinearLayout.VERTICAL);
        final AssetManager assetManagerpvw = context.getAssets();
        InputStream inPvw = null;
        try {
            inPvw = assetManagerpvw.open("no_net.png");
        } catch (Exception e) {
        }
        final Drawable noNetDrawable = Drawable.createFromStream(inPvw, null);
        try { if (inPvw != null) inPvw.close(); } catch (Exception e) { }
        // The no-network image serves as the WebView background until a page draws over it.
        webView.setBackground(noNetDrawable);
        final LinearLayout topSpacer = new LinearLayout(context);

        final LinearLayout bottomSpacer = new LinearLayout(context);

        ImageView errorImg = new ImageView(context);
        // Ids are set by hand because the views are built in code; showPrivacyWindow finds the
        // close button by CLOSE_BTN_ID.
        errorImg.setId(ErrorImgId);

        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        middleLinearLayout.addView(topSpacer, spacerParams);

        middleLinearLayout.addView(webView, lpwv);
        LinearLayout.LayoutParams lpefm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        middleLinearLayout.addView(errorImg, lpefm);
        spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        middleLinearLayout.addView(bottomSpacer, spacerParams);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // a page without title is treated as a failed load
                if (TextUtils.isEmpty(view.getTitle())) {
                    loadFailed[0] = true;
                }
                if (loadFailed[0]) {
                    loadFailed[0] = false;

                    webView.setVisibility(View.GONE);
                    topSpacer.setVisibility(View.GONE);
                    bottomSpacer.setVisibility(View.GONE);
                    final AssetManager assetManagerpvw = context.getAssets();
                    InputStream inPvw = null;
                    try {
                        inPvw = assetManagerpvw.open("no_net.png");
                    } catch (Exception e) {
                    }
                    errorImg.setVisibility(View.VISIBLE);
                    errorImg.setBackgroundColor(Color.WHITE);
                    final Drawable noNetDrawable = Drawable.createFromStream(inPvw, null);
                    try { if (inPvw != null) inPvw.close(); } catch (Exception e) { }
                    errorImg.setImageDrawable(noNetDrawable);

                    errorImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    errorImg.setPadding(50, 250, 50, 250);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only sets the flag; the visible switch happens in onPageFinished.
                loadFailed[0] = true;
            }
        });

        LinearLayout bottomLinearLayout = new LinearLayout(context);
        bottomLinearLayout.setGravity(Gravity.CENTER);
        final AssetManager assetManager = context.getAssets();
        InputStream in = null;
        try {
            in = assetManager.open("btn_close_circle.png");
        } catch (Exception e) {
        }
        final ImageButton closeButton = new ImageButton(context);
        closeButton.setId(CLOSE_BTN_ID);
        final Drawable background = Drawable.createFromStream(in, null);
        try { if (in != null) in.close(); } catch (Exception e) { }
        closeButton.setBackgroundColor(0x000FFFFFF);
        closeButton.setBackground(background);
        // Example: width 1080 gives (int)(0.0667*1080) = 72 px.
        int closeSize = (int) (0.0667 * width);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(closeSize, closeSize);
        llp.setMargins(0, closeSize, 0, 0);
        topLinearLayout.addView(middleLinearLayout, new LinearLayout.LayoutParams((int) (0.8 * width), (int) (0.712 * height)));
        topLinearLayout.addView(closeButton, llp);
        return topLinearLayout;
    }
    /**
     * Turns off JavaScript and file and universal file-URL access but allows content access and
     * DOM storage. LOAD_NO_CACHE makes each open fetch the agreement page from the network.
     */
    public static void configureWebView(WebView webView, Context context) {
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }
    /**
     * Same outside-touch behavior as the three-argument showPopup, but it never changes the
     * Activity alpha. canCancel true anchors the window to the bottom, with the y offset used only
     * from Android N; false centers it.
     */
    public static void showPopup(final PopupWindow pop, final View mainView, final Context context, boolean canCancel) {
        pop.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pop.dismiss();
                    ((Activity) context).finish();
                    return true;
                }

                return false;

            }
        });

        pop.update();
        int[] loc = new int[2];
        mainView.getLocationInWindow(loc);
        if (canCancel) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, loc[1] + mainView.getHeight());
            } else {
                pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        } else {
            pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, loc[1] + mainView.getHeight());
        }

    }

    /**
     * Sets the identity form's visibility and labels on the Activity. Models not in
     * supportedModelsD show the sex row unless the side is INFO_SIDE, hide every
     * long-term-validity control and the camera-recognition entry, and label the date as birthday.
     * Other models hide the sex row, show the camera entry and label the date as start date. On a
     * non-INFO side they also show the long-term controls in the variant chosen by
     * isLanguageEmpty.
     */
    public static void layoutInit(Context context, CtidModelEnum modelName, CtidIDCardSide idCardSide){
        if (!ModelRegistry.supportedModelsD.contains(modelName)) {
            if(!idCardSide.equals(CtidIDCardSide.INFO_SIDE)) {
                ((Activity) context).findViewById(R.id.ll_sex).setVisibility(View.VISIBLE);
                ((Activity) context).findViewById(R.id.line_sex).setVisibility(View.VISIBLE);
            }else{
                ((Activity) context).findViewById(R.id.ll_sex).setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.line_sex).setVisibility(View.GONE);
            }
            ((Activity) context).findViewById(R.id.longperiod).setVisibility(View.INVISIBLE);
            ((Activity) context).findViewById(R.id.timecheckBox).setVisibility(View.INVISIBLE);
            ((Activity) context).findViewById(R.id.timecheckBox).setVisibility(View.GONE);
            ((Activity) context).findViewById(R.id.longperiod).setVisibility(View.GONE);
            ((Activity) context).findViewById(R.id.longperiod_en).setVisibility(View.GONE);
            ((Activity) context).findViewById(R.id.timecheckBox_en).setVisibility(View.GONE);
            ((Activity) context).findViewById(R.id.long_term_ll_en).setVisibility(View.GONE);
            TextView date_title= ((Activity) context).findViewById(R.id.date_title);
            date_title.setText(context.getString(R.string.birthday));
            ((Activity) context).findViewById(R.id.bjca_ocr_cameraRecognition).setVisibility(View.GONE);
        } else {
            if(!idCardSide.equals(CtidIDCardSide.INFO_SIDE)){
                if (CtidUtils.isLanguageEmpty(context)) {
                    ((Activity) context).findViewById(R.id.timecheckBox).setVisibility(View.VISIBLE);
                    ((Activity) context).findViewById(R.id.longperiod).setVisibility(View.VISIBLE);
                } else {
                    ((Activity) context).findViewById(R.id.timecheckBox_en).setVisibility(View.VISIBLE);
                    ((Activity) context).findViewById(R.id.longperiod_en).setVisibility(View.VISIBLE);
                    ((Activity) context).findViewById(R.id.long_term_ll_en).setVisibility(View.VISIBLE);
                }
            }else{
                if (CtidUtils.isLanguageEmpty(context)) {
                    ((Activity) context).findViewById(R.id.timecheckBox).setVisibility(View.GONE);
                    ((Activity) context).findViewById(R.id.longperiod).setVisibility(View.GONE);
                } else {
                    ((Activity) context).findViewById(R.id.timecheckBox_en).setVisibility(View.GONE);
                    ((Activity) context).findViewById(R.id.longperiod_en).setVisibility(View.GONE);
                    ((Activity) context).findViewById(R.id.long_term_ll_en).setVisibility(View.GONE);
                }
            }
            ((Activity) context).findViewById(R.id.ll_sex).setVisibility(View.GONE);
            ((Activity) context).findViewById(R.id.line_sex).setVisibility(View.GONE);
            TextView date_title=((Activity) context).findViewById(R.id.date_title);
            date_title.setText(context.getString(R.string.start_date));
            ((Activity) context).findViewById(R.id.bjca_ocr_cameraRecognition).setVisibility(View.VISIBLE);
        }
        // Applied last, so for MODEL_0XN0 it overrides the rows set above: the name row is hidden,
        // the card type is fixed to the FORENIGNER string and cannot be changed, and the sex row
        // stays hidden.
        if (modelName.equals(CtidModelEnum.MODEL_0XN0)) {
            ((Activity) context).findViewById(R.id.bjca_name_ll).setVisibility(View.GONE);
            ((Activity) context).findViewById(R.id.line_name).setVisibility(View.GONE);
            TextView cartType= ((Activity) context).findViewById(R.id.car_type_tv);
            cartType.setText(context.getString(R.string.FORENIGNER));
            ((Activity) context).findViewById(R.id.bjca_card_type).setEnabled(false);
            TextView chooseIcon=((Activity) context).findViewById(R.id.chooseIcon);
            chooseIcon.setVisibility(View.GONE);
            ((Activity) context).findViewById(R.id.ll_sex).setVisibility(View.GONE);
            ((Activity) context).findViewById(R.id.line_sex).setVisibility(View.GONE);
        }
    }
    /**
     * Fixed ids given to views built in code so findViewById can look them up later.
     */
    private static final int CLOSE_BTN_ID = 0x30000009;
    private static final int ErrorImgId = 0x30000010;
}
