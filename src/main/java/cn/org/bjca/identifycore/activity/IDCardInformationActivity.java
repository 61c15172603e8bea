/*
 * Collects and confirms identity-card details (name, number, card type, sex and validity dates)
 * and reports them through the static resultCallback. The values come prefilled from the launching
 * Intent's OCRParams, are typed by the user, or are filled in by an OCR scan. onCreate binds the
 * views, then initData reads the extras, fills and locks fields, and may submit at once. The
 * submit button and that auto-submit both run validateAndSubmit, which sets the name, idNumber,
 * idType, sex, startDate and endDate fields that deliverResult then copies into recognizeParams.
 * For some models a camera-permission check runs before returnResult hands the params to the
 * callback, and onRequestPermissionsResult resumes either the OCR scan or that return.
 * Cancellations and failures go through deliverError in a fresh OCRParams carrying only a code and
 * message.
 */
package cn.org.bjca.identifycore.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.identifycore.R;
import cn.org.bjca.identifycore.callback.OcrCallback;
import cn.org.bjca.identifycore.messages.ModelRegistry;
import cn.org.bjca.identifycore.popup.CtidUtils;
import cn.org.bjca.identifycore.popup.JsonUtil2;
import cn.org.bjca.identifycore.popup.PopupHelper;
import cn.org.bjca.identifycore.popup.ValidateUtil;
import cn.org.bjca.identifycore.enums.CtidIDCardSide;
import cn.org.bjca.identifycore.enums.CtidIdCardType;
import cn.org.bjca.identifycore.enums.CtidIdCardTypeEN;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.enums.CtidPrivacyType;
import cn.org.bjca.identifycore.enums.CtidSexType;
import cn.org.bjca.identifycore.enums.CtidSexTypeEN;
import cn.org.bjca.identifycore.params.OCRParams;
import cn.org.bjca.mobile.android.cframework.api.BJCAMobileACFApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IDCardInformationActivity extends AppCompatActivity {
    /**
     * Reused for every successful submission: deliverResult writes into this one object, so a
     * value set by an earlier submission, such as sex, stays on it unless a later one overwrites
     * it.
     */
    public OCRParams recognizeParams;
    /**
     * Read from the incoming OCRParams in initData; validateAndSubmit and deliverResult
     * dereference it, so initData must have run with non-null extras first.
     */
    public CtidModelEnum modelEnum;
    /**
     * Card side the caller asked for: INFO_SIDE hides the date rows and returns no dates, while
     * BOTH_SIDE and FLAG_SIDE require validity dates before anything is delivered.
     */
    public CtidIDCardSide side;
    /**
     * When true, submitting needs the privacy box ticked, prefilled data is not auto-submitted,
     * and returnResult finishes the activity.
     */
    public boolean showPersonInfo;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer instance created before the old one is destroyed keeps the reference.
     */
    public static IDCardInformationActivity instance;
    /**
     * Static, so it has to be assigned before this activity runs; results, cancellations and
     * errors are passed to it, and when it is null a result only shows a toast while an error is
     * dropped.
     */
    public static OcrCallback resultCallback;
    /**
     * Set to oneMode for INFO_SIDE and zeroMode otherwise; the OCR handler parses the validity
     * period only when it is 0.
     */
    public int ocrType;

    public LinearLayout backLayout;
    public LinearLayout startDateLayout;
    public LinearLayout endDateLayout;
    public LinearLayout privacyLayout;
    public LinearLayout hintLayout;
    public LinearLayout sexTypeLayout;
    public LinearLayout cardTypeLayout;
    public LinearLayout sexLayout;
    public ImageView cameraView;
    public TextView submitView;
    public TextView titleText;
    public EditText nameEdit;
    public EditText idCardEdit;
    public LinearLayout nameLayout;
    public TextView cardTypeText;
    public TextView sexText;
    public TextView chooseIcon;
    public TextView longPeriodText;
    public TextView sexArrow;
    /**
     * Looked up with the same id as longTermCheckBox, so both fields refer to one view.
     */
    public CheckBox timeCheckBox;
    public TextView fromYear;
    public TextView fromMonth;
    public TextView fromDay;
    public TextView endYear;
    public TextView endMonth;
    public TextView endDay;
    public CheckBox longTermCheckBox;
    public CheckBox longTermCheckBoxEn;
    public CheckBox privacyCheck;
    public TextView readNoteView;
    public TextView errorText;
    public TextView subtitleText;
    public View sexLine;
    public View ocrView;
    public View divider;

    /**
     * Set by validateAndSubmit from the trimmed inputs and read afterwards by deliverResult, so
     * they always hold the latest submit attempt.
     */
    public String name = "";
    public String idNumber = "";
    public String idType = "";
    public String sex = "";

    /**
     * Loaded from string resources in initData; the read-note texts go beneath the privacy box and
     * the detail texts into the agreement popup, picked by model set.
     */
    public String readNote;
    public String noteDetailForTwo;
    public String noteDetailForFour;
    public String liveReadNote;
    public String liveNoteDetailForTwo;
    public String liveNoteDetailForFour;

    /**
     * Joined year, month and day of the two dates, reset to empty on every validation; an empty
     * endDate means the end fields were blank, which is also how a long-term card reaches
     * validateAndSubmit.
     */
    public String startDate = "";
    public String endDate = "";

    /**
     * Scan modes passed to the OCR API through ocrType.
     */
    public final int zeroMode = 0;
    public final int oneMode = 1;
    /**
     * Colours for the end-date fields, grey while long-term is checked and dark otherwise; blue
     * highlights parts of the read note.
     */
    public String grayColor = "#A2A2A2";
    public String darkColor = "#4A4A4A";
    public String blueColor = "#0073C8";
    public String defaultFlag = "1";

    /**
     * The system back key cancels with a fresh OCRParams carrying code 0x0021, whereas the header
     * back button sends the incoming params with that code written onto them.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        deliverError("0x0021", CtidUtils.getMessage(getApplicationContext(),"0x0021"));
    }

    /**
     * instance and recognizeParams are set before initData because initData may auto-submit, and
     * bindViews must run before initData touches any view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        recognizeParams = new OCRParams();
        setContentView(R.layout.ocr_info);
        bindViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Only clears the static reference when it still points here, so a newer screen is not
        // unset.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void bindViews() {
        errorText = findViewById(R.id.error_info);
        hintLayout = findViewById(R.id.bjca_hint_info);
        submitView = findViewById(R.id.bjca_head_next);
        backLayout = findViewById(R.id.bjca_head_back);
        titleText = findViewById(R.id.logoinfo1);
        subtitleText = findViewById(R.id.logoinfo2);
        startDateLayout = findViewById(R.id.bjca_ocr_startDate);
        endDateLayout = findViewById(R.id.bjca_ocr_endDate);
        cameraView = findViewById(R.id.bjca_ocr_cameraRecognition);
        ocrView = findViewById(R.id.bjca_ocr_view);
        divider = findViewById(R.id.sixiang_line);
        nameEdit = findViewById(R.id.bjca_ocr_name);
        nameEdit.requestFocus();
        idCardEdit = findViewById(R.id.bjca_ocr_idcard);
        fromYear = findViewById(R.id.bjca_ocr_from_year);
        fromMonth = findViewById(R.id.bjca_ocr_from_month);
        fromDay = findViewById(R.id.bjca_ocr_from_day);
        endYear = findViewById(R.id.bjca_ocr_end_year);
        endMonth = findViewById(R.id.bjca_ocr_end_month);
        endDay = findViewById(R.id.bjca_ocr_end_day);
        longTermCheckBox = findViewById(R.id.timecheckBox);
        longTermCheckBoxEn = findViewById(R.id.timecheckBox_en);
        privacyCheck = findViewById(R.id.privacy_check);
        readNoteView = findViewById(R.id.read_note);
        privacyLayout = findViewById(R.id.ll_privacy);
        cardTypeLayout = findViewById(R.id.bjca_card_type);
        cardTypeText = findViewById(R.id.car_type_tv);
        sexTypeLayout = findViewById(R.id.bjca_sex_type);
        sexText = findViewById(R.id.sex_type_tv);
        chooseIcon = findViewById(R.id.chooseIcon);
        sexLayout = findViewById(R.id.ll_sex);
        sexLine = findViewById(R.id.line_sex);
        longPeriodText = findViewById(R.id.longperiod);
        timeCheckBox = findViewById(R.id.timecheckBox);
        sexArrow = findViewById(R.id.sex_arrow);
        nameLayout = findViewById(R.id.bjca_name_ll);
    }

    /**
     * Without extras the activity finishes and no listeners are attached. Otherwise the
     * "mOCRParams" extra drives the screen: its values are written into the views, and fields that
     * arrive filled are disabled so the user cannot change them.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
        }
        if (extras != null) {
            readNote = getApplicationContext().getString(R.string.readNote);
            noteDetailForTwo = getApplicationContext().getString(R.string.redNoteDetailForTow);
            noteDetailForFour = getApplicationContext().getString(R.string.redNoteDetailForFour);
            liveReadNote = getApplicationContext().getString(R.string.readNoteForLive);
            liveNoteDetailForTwo = getApplicationContext().getString(R.string.readNoteForLiveDetailForTow);
            liveNoteDetailForFour = getApplicationContext().getString(R.string.readNoteForLiveDetailForFour);

            // The extras must carry IDCardSide and a non-null mOCRParams; both are dereferenced
            // below without a check.
            side = (CtidIDCardSide) extras.getSerializable("IDCardSide");
            showPersonInfo = extras.getBoolean("showPersonInfo");
            final OCRParams mOCRParams = (OCRParams) extras.getSerializable("mOCRParams");

            String name = mOCRParams.getUserName();
            String numberString = mOCRParams.getUserIDCardNumber();
            String fromDate = mOCRParams.getStartDate();
            String endDate = mOCRParams.getEndDate();
            modelEnum = mOCRParams.getCtidModelEnum();

            nameEdit.setText(name);
            idCardEdit.setText(numberString);
            // A caller-supplied card type is shown as display text and its picker locked;
            // validateAndSubmit reads this text back and deliverResult turns it into a code with
            // CtidUtils.getCardTypeCode.
            if (mOCRParams.getIdType() != null) {
                cardTypeText.setText(CtidUtils.getEnglishCardType(getApplicationContext(), mOCRParams.getIdType()));
                chooseIcon.setVisibility(View.INVISIBLE);
                cardTypeLayout.setEnabled(false);
            }
            // Any sex value other than "M" is shown as female, and the picker is then locked.
            if (mOCRParams.getSex() != null) {
                if (mOCRParams.getSex().equals("M")) {
                    sexText.setText(getString(R.string.male));
                } else {
                    sexText.setText(getString(R.string.female));
                }
                sexTypeLayout.setEnabled(false);
                sexArrow.setVisibility(View.INVISIBLE);
            }
            PopupHelper.layoutInit(this, mOCRParams.getCtidModelEnum(), side);
            //特殊处理备注
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor(blueColor));
            SpannableString spanString;
            // The spans colour fixed character ranges of the note text, for example characters 6
            // to 15 when isLanguageEmpty is true. The ranges differ per language because the texts
            // differ, so editing those string resources means moving these offsets; models in
            // supportedModelsA use the live note with a second range.
            if (CtidUtils.isLanguageEmpty(getApplicationContext())) {
                if (ModelRegistry.supportedModelsA.contains(mOCRParams.getCtidModelEnum())) {
                    spanString = new SpannableString(liveReadNote);
                    spanString.setSpan(blueSpan, 6, 16, 0);
                    // A span object can sit on a Spannable only once and setting it again moves
                    // it, so the second range needs its own ForegroundColorSpan.
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor(blueColor)), 17, 31, 0);
                } else {
                    spanString = new SpannableString(readNote);
                    spanString.setSpan(blueSpan, 6, 16, 0);
                }
            } else {
                if (ModelRegistry.supportedModelsA.contains(mOCRParams.getCtidModelEnum())) {
                    spanString = new SpannableString(liveReadNote);
                    spanString.setSpan(blueSpan, 29, 45, 0);
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor(blueColor)), 54, 98, 0);
                } else {
                    spanString = new SpannableString(readNote);
                    spanString.setSpan(blueSpan, 29, 45, 0);
                }
            }
            readNoteView.setText(spanString);

            // Dates arrive year, month, day in at least eight characters: "20150301" fills 2015,
            // 03 and 01, and a shorter non-empty string throws on substring.
            if (CtidIDCardSide.BOTH_SIDE.equals(side) && !TextUtils.isEmpty(fromDate)) {
                fromYear.setText(fromDate.substring(0, 4));
                fromMonth.setText(fromDate.substring(4, 6));
                fromDay.setText(fromDate.substring(6, 8));
            }
            if (CtidIDCardSide.BOTH_SIDE.equals(side) && !TextUtils.isEmpty(endDate)) {
                // An end date containing 长 or 期 marks a long-term card: the end fields stay empty,
                // and the checkbox for the active language is checked and locked.
                if (endDate.contains("长") || endDate.contains("期")) {
                    endYear.setText("");
                    endMonth.setText("");
                    endDay.setText("");
                    if (CtidUtils.isLanguageEmpty(getApplicationContext())) {
                        longTermCheckBox.setChecked(true);
                        longTermCheckBox.setEnabled(false);
                    } else {
                        longTermCheckBoxEn.setChecked(true);
                        longTermCheckBoxEn.setEnabled(false);
                    }
                } else {
                    endYear.setText(endDate.substring(0, 4));
                    endMonth.setText(endDate.substring(4, 6));
                    endDay.setText(endDate.substring(6, 8));
                }
            }
            // With name and number present on an INFO_SIDE request, the form becomes a read-only
            // confirmation; when showPersonInfo is false, validateAndSubmit runs right here in
            // onCreate, before the click listeners below are attached.
            if (CtidIDCardSide.INFO_SIDE.equals(side) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(numberString)) {
                // 自动触发点击事件
                if (!showPersonInfo) {
                    validateAndSubmit();
                }
                nameEdit.setEnabled(false);
                idCardEdit.setEnabled(false);
                cardTypeLayout.setEnabled(false);
                titleText.setText(getString(R.string.confirm_info));
                subtitleText.setText(getString(R.string.confirm_info_detail));
                cameraView.setVisibility(View.GONE);
                chooseIcon.setVisibility(View.INVISIBLE);
            }

            // Same for BOTH_SIDE or FLAG_SIDE, which also need both dates; only MODEL_0XN0 may
            // lack a name, matching the name checks validateAndSubmit skips for that model.
            if ((CtidIDCardSide.BOTH_SIDE.equals(side) || CtidIDCardSide.FLAG_SIDE.equals(side)) && ((!TextUtils.isEmpty(name)
                    || mOCRParams.getCtidModelEnum().equals(CtidModelEnum.MODEL_0XN0)) && !TextUtils.isEmpty(numberString))
                    && (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(endDate))) {
                // 自动触发点击事件
                if (!showPersonInfo) {
                    validateAndSubmit();
                }
                nameEdit.setEnabled(false);
                idCardEdit.setEnabled(false);
                fromYear.setEnabled(false);
                fromMonth.setEnabled(false);
                fromDay.setEnabled(false);
                endYear.setEnabled(false);
                endMonth.setEnabled(false);
                endDay.setEnabled(false);
                if (CtidUtils.isLanguageEmpty(getApplicationContext())) {
                    longTermCheckBox.setEnabled(false);
                } else {
                    longTermCheckBoxEn.setEnabled(false);
                }
                titleText.setText(getString(R.string.confirm_info));
                subtitleText.setText(getString(R.string.confirm_info_detail));
                cameraView.setVisibility(View.GONE);
                chooseIcon.setVisibility(View.INVISIBLE);
            }

            errorText.setVisibility(View.GONE);
            // side must be non-null here; INFO_SIDE needs no dates, so the date rows and the scan
            // area are hidden.
            if (side.equals(CtidIDCardSide.INFO_SIDE)) {
                startDateLayout.setVisibility(View.GONE);
                endDateLayout.setVisibility(View.GONE);
                ocrView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            // checkCameraPermission(true) leads to recognizeIdCard once the camera permission is
            // available.
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCameraPermission(true);
                }
            });

            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOCRParams.setErrCode("0x0021");
                    mOCRParams.setErrMsg(CtidUtils.getMessage(getApplicationContext(),"0x0021"));
                    if (resultCallback != null) {
                        resultCallback.onOcrResult(mOCRParams);
                    }
                    finish();
                }
            });

            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateAndSubmit();
                }
            });

            // Both language variants of the long-term box share setLongTermChecked, which clears
            // and locks the end date.
            longTermCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setLongTermChecked(isChecked);
                }
            });

            longTermCheckBoxEn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setLongTermChecked(isChecked);
                }
            });

            // A checked box is unticked directly, but ticking it needs the agreement popup, whose
            // agree button closes the popup and checks the box. The popup text is the live variant
            // for supportedModelsA, and the Two or Four variant depending on supportedModelsB.
            privacyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (privacyCheck.isChecked()) {
                        privacyCheck.setChecked(false);
                    } else {
                        String noteDetail;
                        if (ModelRegistry.supportedModelsA.contains(mOCRParams.getCtidModelEnum())) {
                            if (ModelRegistry.supportedModelsB.contains(mOCRParams.getCtidModelEnum())) {
                                noteDetail = liveNoteDetailForTwo;
                            } else {
                                noteDetail = liveNoteDetailForFour;
                            }
                        } else {
                            if (ModelRegistry.supportedModelsB.contains(mOCRParams.getCtidModelEnum())) {
                                noteDetail = noteDetailForTwo;
                            } else {
                                noteDetail = noteDetailForFour;
                            }
                        }
                        PopupHelper.showAgreementPopupWindow(IDCardInformationActivity.this, noteDetail,
                                mOCRParams.getCtidModelEnum(), getString(R.string.agree), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PopupHelper.closePopWindow(IDCardInformationActivity.this);
                                        privacyCheck.setChecked(true);
                                    }
                                }, CtidPrivacyType.AGREEMENT);
                    }
                }
            });
            // 证件类型
            cardTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offers the four card types in the active language; showCertType receives
                    // cardTypeText, whose text validateAndSubmit reads as idType.
                    List<String> list = new ArrayList<>();
                    if (CtidUtils.isLanguageEmpty(getApplicationContext())) {
                        list.add(CtidIdCardType.TYPE_MLF.getContent());
                        list.add(CtidIdCardType.TYPE_LTN.getContent());
                        list.add(CtidIdCardType.TYPE_PR.getContent());
                        list.add(CtidIdCardType.TYPE_PS.getContent());

                    } else {
                        list.add(CtidIdCardTypeEN.TYPE_MLF_EN.getContent());
                        list.add(CtidIdCardTypeEN.TYPE_LTN_EN.getContent());
                        list.add(CtidIdCardTypeEN.TYPE_PR_EN.getContent());
                        list.add(CtidIdCardTypeEN.TYPE_PS_EN.getContent());
                    }
                    PopupHelper.showCertType(IDCardInformationActivity.this, list, cardTypeText, true, side);
                }
            });
            // 性别
            sexTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sex picker; sexText is read by validateAndSubmit, where placeholder text
                    // counts as not chosen for MODEL_0X90 and MODEL_0X92.
                    List<String> list = new ArrayList<>();
                    if (CtidUtils.isLanguageEmpty(getApplicationContext())) {
                        list.add(CtidSexType.TYPE_MALE.getContent());
                        list.add(CtidSexType.TYPE_FEMALE.getContent());
                    } else {
                        list.add(CtidSexTypeEN.TYPE_MALE_EN.getContent());
                        list.add(CtidSexTypeEN.TYPE_FEMALE_EN.getContent());
                    }
                    PopupHelper.showCertType(IDCardInformationActivity.this, list, sexText, false, side);
                }
            });
        }
    }

    /**
     * setChecked notifies listeners only when the state changes, so calling it from the checkbox
     * listener with the current value does not recurse. Clearing the end fields when checked
     * leaves endDate empty at the next validation, which validateAndSubmit reads as long-term.
     */
    private void setLongTermChecked(boolean isChecked) {
        if (CtidUtils.isLanguageEmpty(getApplicationContext())) {
            longTermCheckBox.setChecked(isChecked);
        } else {
            longTermCheckBoxEn.setChecked(isChecked);
        }
        endYear.setEnabled(!isChecked);
        endMonth.setEnabled(!isChecked);
        endDay.setEnabled(!isChecked);
        if (isChecked) {
            endYear.setTextColor(Color.parseColor(grayColor));
            endMonth.setTextColor(Color.parseColor(grayColor));
            endDay.setTextColor(Color.parseColor(grayColor));
            endYear.setText("");
            endMonth.setText("");
            endDay.setText("");
        } else {
            endYear.setTextColor(Color.parseColor(darkColor));
            endMonth.setTextColor(Color.parseColor(darkColor));
            endDay.setTextColor(Color.parseColor(darkColor));
        }
    }

    /**
     * Reads every input, rebuilds startDate and endDate, then checks in a fixed order so that only
     * the first failure is shown through showError. On success it calls deliverResult with true
     * for INFO_SIDE, so no dates or sex are written, and with false for BOTH_SIDE and FLAG_SIDE.
     */
    private void validateAndSubmit() {
        name = nameEdit.getText().toString().trim();
        idNumber = idCardEdit.getText().toString().trim();
        String fromYearStr = fromYear.getText().toString().trim();
        String fromMonthStr = fromMonth.getText().toString().trim();
        String fromDayStr = fromDay.getText().toString().trim();
        String endYearStr = endYear.getText().toString().trim();
        String endMonthStr = endMonth.getText().toString().trim();
        String endDayStr = endDay.getText().toString().trim();

        idType = cardTypeText.getText().toString().trim();
        sex = sexText.getText().toString().trim();

        startDate = "";
        endDate = "";
        // With showPersonInfo set, nothing else is validated until the privacy box is ticked.
        if (showPersonInfo && !privacyCheck.isChecked()) {
            showToast(getString(R.string.disagree_privacy));
            return;
        }
        // A date is built only when all three parts are filled: each part goes through the
        // CtidUtils padding helpers and the parts are joined year, month, day. A partly filled
        // date stays empty and is rejected below like a missing one.
        if (!TextUtils.isEmpty(fromYearStr) && !TextUtils.isEmpty(fromMonthStr) && !TextUtils.isEmpty(fromDayStr)) {
            startDate = CtidUtils.padRightTo4(fromYearStr) + CtidUtils.padLeftTo2(fromMonthStr) + CtidUtils.padLeftTo2(fromDayStr);
        }
        if (!TextUtils.isEmpty(endYearStr) && !TextUtils.isEmpty(endMonthStr) && !TextUtils.isEmpty(endDayStr)) {
            endDate = CtidUtils.padRightTo4(endYearStr) + CtidUtils.padLeftTo2(endMonthStr) + CtidUtils.padLeftTo2(endDayStr);
        }

        // 证件号和证件姓名录入之后
        if (!modelEnum.equals(CtidModelEnum.MODEL_0XN0) && TextUtils.isEmpty(name)) {
            // MODEL_0XN0 skips the name and card-type checks; supportedModelsD models skip the
            // card-type check but get the number format check below. The text 请选择 or "select"
            // means the picker was never used.
            showError(getString(R.string.name_empty_err));
            return;
        } else if (!modelEnum.equals(CtidModelEnum.MODEL_0XN0) && !ValidateUtil.checkName(name)) {
            showError(getString(R.string.name_err));
            return;
        } else if (!modelEnum.equals(CtidModelEnum.MODEL_0XN0) && !ModelRegistry.supportedModelsD.contains(modelEnum)
                && (idType.equals("请选择") || idType.equalsIgnoreCase("select"))) {
            showError(getString(R.string.type_err));
            return;
        } else if (TextUtils.isEmpty(idNumber)) {
            showError(getString(R.string.id_empty_err));
            return;
        } else if ((modelEnum.equals(CtidModelEnum.MODEL_0X90) || modelEnum.equals(CtidModelEnum.MODEL_0X92))
                && (sex.equals("请选择") || sex.equalsIgnoreCase("select"))) {
            showError(getString(R.string.select_sex_err));
            return;
        } else {
            // ValidateUtil checks the number format only for supportedModelsD; every model still
            // goes through CtidUtils.isValidIdNumber afterwards.
            if (ModelRegistry.supportedModelsD.contains(modelEnum) && !ValidateUtil.checkIdCard(idNumber)) {
                showError(getString(R.string.id_format_err));
                return;
            }
            // If the CtidUtils checks fail on INFO_SIDE, nothing is delivered and no error is
            // shown.
            if (side.equals(CtidIDCardSide.INFO_SIDE)) {
                if (CtidUtils.isValidName(name,modelEnum) && CtidUtils.isValidIdNumber(idNumber,modelEnum)) {
                    deliverResult(true);
                    return;
                }
            }
            if (side.equals(CtidIDCardSide.BOTH_SIDE) || side.equals(CtidIDCardSide.FLAG_SIDE)) {
                // 点击了长期或者输入了起始或者截止日期
                if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                    // One date missing: only a start date with the long-term box ticked is
                    // accepted, for example start 20150301 with the end fields cleared by
                    // setLongTermChecked. Any other combination shows the date format error.
                    if (!TextUtils.isEmpty(startDate) && (longTermCheckBox.isChecked() || longTermCheckBoxEn.isChecked())
                            && (CtidUtils.isValidName(name,modelEnum) || modelEnum.equals(CtidModelEnum.MODEL_0XN0))
                            && CtidUtils.isValidIdNumber(idNumber,modelEnum)) {
                        deliverResult(false);
                    } else {
                        showError(getString(R.string.date_format_err));
                    }
                } else if (CtidUtils.isValidName(name,modelEnum) && CtidUtils.isValidIdNumber(idNumber,modelEnum)
                        && ((!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) || (longTermCheckBox.isChecked() || longTermCheckBoxEn.isChecked()))) {
                    // Reached when both dates are filled and name and number pass the CtidUtils
                    // checks.
                    deliverResult(false);
                } else if (modelEnum.equals(CtidModelEnum.MODEL_0XN0) && CtidUtils.isValidIdNumber(idNumber,modelEnum) && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    deliverResult(false);
                }
            }
        }
    }

    /**
     * Fills the shared recognizeParams from the fields validateAndSubmit just set, so it must only
     * run right after that method.
     */
    private void deliverResult(boolean isFlagSide) {
        OCRParams resultParams = recognizeParams;

        resultParams.setErrCode("0x0000");
        resultParams.setErrMsg(CtidUtils.getMessage(getApplicationContext(),"0x0000"));

        resultParams.setUserName(name);
        resultParams.setUserIDCardNumber(idNumber);
        resultParams.setIdType(CtidUtils.getCardTypeCode(getApplicationContext(), idType));

        // For supportedModelsD the dates are validity dates, and an empty endDate becomes the
        // literal 长期, which fixLongTermEndDate rewrites on return. Other models store sex as M or
        // F and send the two dates as birth and expiry dates.
        if (!isFlagSide) {
            if (ModelRegistry.supportedModelsD.contains(modelEnum)) {
                resultParams.setStartDate(startDate);
                if (!TextUtils.isEmpty(endDate)) {
                    resultParams.setEndDate(endDate);
                } else {
                    resultParams.setEndDate("长期");
                }
            } else {
                // Anything not matching a male label, including the placeholder, is stored as F.
                if (sex.equals(CtidSexType.TYPE_MALE.getContent()) || sex.equalsIgnoreCase(CtidSexTypeEN.TYPE_MALE_EN.getContent())) {
                    resultParams.setSex("M");
                } else {
                    resultParams.setSex("F");
                }
                resultParams.setBirthDate(startDate);
                resultParams.setExpiryDate(endDate);
            }
            resultParams.setErrCode("0x0000");
            resultParams.setErrMsg(CtidUtils.getMessage(getApplicationContext(),"0x0000"));
        }

        // For supportedModelsA with showPersonInfo, returning waits on the camera permission
        // (request code 1); every other case returns at once.
        if (ModelRegistry.supportedModelsA.contains(modelEnum)) {
            if (!showPersonInfo) {
                returnResult();
            } else {
                checkCameraPermission(false);
            }
        } else {
            returnResult();
        }
    }

    /**
     * fixLongTermEndDate changes the shared recognizeParams before it is passed on; the activity
     * finishes here only when showPersonInfo is set.
     */
    private void returnResult() {
        if (resultCallback != null) {

            OCRParams resultParams = fixLongTermEndDate(recognizeParams);
            resultCallback.onOcrResult(resultParams);
        } else {
            showToast(getString(R.string.prject_err));
        }
        if (showPersonInfo) {
            if (!isFinishing()){
                finish();
            }
        }
    }

    /**
     * Request code 0 comes from the camera button: a grant starts the scan, and a denial only
     * shows a toast. Any other code comes from deliverResult's check, where a denial closes the
     * screen and reports 0x0022.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recognizeIdCard();
            } else {
                showToast(CtidUtils.getMessage(getApplicationContext(),"0x0022"));
            }
        }else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                returnResult();
            } else {
                finish();
                deliverError("0x0022",CtidUtils.getMessage(getApplicationContext(),"0x0022"));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the OCR scan through BJCAMobileACFApi. The result arrives on a Handler created here
     * on the main thread, which is why the handler can update views directly.
     */
    private void recognizeIdCard() {
        if (CtidIDCardSide.INFO_SIDE.equals(side)) {
            // 含有人像面证件信息进行识别
            ocrType = oneMode;
        } else {
            // 不含有人像面信息进行识别
            ocrType = zeroMode;
        }
        try {
            // If apiInit lists SignetOcrApi among its failures, no scan starts and 0x0013 is
            // delivered; an exception while starting gives the same code.
            if (BJCAMobileACFApi.apiInit(this).getErrorResLists().contains("SignetOcrApi")) {
                deliverError("0x0013",CtidUtils.getMessage(getApplicationContext(),"0x0013"));
            } else {
                BJCAMobileACFApi.apiOcr(this, ocrType, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // msg.obj is parsed as OCRParams JSON before the switch, for every message
                        // kind.
                        OCRParams result = JsonUtil2.fromJson(msg.obj.toString(), OCRParams.class);
                        switch (msg.what) {
                            case 0:
                                if ("0x00000000".equals(result.getErrCode())) {
                                    if (msg.obj.toString() == null) {
                                        return;
                                    }
                                    // Only zeroMode parses the validity period. Dots and dashes
                                    // are removed, so "2015.03.01-2035.03.01" becomes
                                    // "2015030120350301"; characters 0 to 7 fill the start fields
                                    // and 8 to 15 the end fields. A shorter period without 长 or 期
                                    // first goes through ValidateUtil.padToLength with 16.
                                    if (ocrType == 0) {
                                        String originalDate = result.getUserIdCardPeriod();
                                        originalDate = originalDate.replace(".", "").replace("-", "");
                                        if(!originalDate.contains("长") && !originalDate.contains("期") && originalDate.length() < 16){
                                            originalDate = ValidateUtil.padToLength(originalDate,16);
                                        }
                                        // A period like "2015.03.01-长期" becomes "20150301长期", is
                                        // cut to "20150301" and padded, and then sets long-term
                                        // instead of filling the end fields.
                                        if (originalDate.contains("长") || originalDate.contains("期")) {
                                            originalDate = originalDate.replace("长", "").replace("期", "");
                                            originalDate = ValidateUtil.padToLength(originalDate,16);
                                            setLongTermChecked(true);
                                        } else {
                                            String end_year = originalDate.substring(8, 12);
                                            String end_month = originalDate.substring(12, 14);
                                            String end_day = originalDate.substring(14, 16);
                                            endYear.setText(end_year);
                                            endMonth.setText(end_month);
                                            endDay.setText(end_day);
                                        }
                                        String from_year = originalDate.substring(0, 4);
                                        String from_month = originalDate.substring(4, 6);
                                        String from_day = originalDate.substring(6, 8);
                                        fromYear.setText(from_year);
                                        fromMonth.setText(from_month);
                                        fromDay.setText(from_day);
                                    }
                                    nameEdit.setText(result.getUserName());
                                    idCardEdit.setText(result.getUserIDCardNumber());
                                } else if ("0x11000001".equals(result.getErrCode())) {
                                    // Error codes from the scan are mapped: one to a toast only,
                                    // one to the callback as 0x0023, and any other forwarded with
                                    // its own code and message.
                                    showToast(CtidUtils.getMessage(getApplicationContext(),"0x0021"));
                                } else if ("0x14200005".equals(result.getErrCode())) {
                                    deliverError("0x0023",CtidUtils.getMessage(getApplicationContext(),"0x0023"));
                                } else {
                                    deliverError(result.getErrCode(),result.getErrMsg());
                                }
                                break;
                            // A what of -3 carries a HashMap whose ERR_MSG entry is shown; any
                            // other what shows the object's text.
                            case -3:
                                showToast(((HashMap) msg.obj).get("ERR_MSG").toString());
                                break;
                            default:
                                showToast(msg.obj.toString());
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            deliverError("0x0013",CtidUtils.getMessage(getApplicationContext(),"0x0013"));
            e.printStackTrace();
        }
    }

    /**
     * Rewrites only the exact end date 长期 that deliverResult sets for long-term cards to
     * "00000000", changing the passed object in place.
     */
    private OCRParams fixLongTermEndDate(OCRParams ocrParams) {
        String endDate = ocrParams.getEndDate();
        if ("长期".equals(endDate)) {
            ocrParams.setEndDate("00000000");
        }
        return ocrParams;
    }

    /**
     * Errors go out in a new OCRParams with only code and message, so nothing the user entered is
     * passed along; without a callback the error is dropped.
     */
    private void deliverError(String code, String msg) {
        OCRParams resultParams = new OCRParams();
        resultParams.setErrCode(code);
        resultParams.setErrMsg(msg);
        if (resultCallback != null) {
            resultCallback.onOcrResult(resultParams);
        }
    }

    /**
     * cameraFlag picks the follow-up: true scans and false returns the result. Before Android M,
     * or when the permission is already granted, that follow-up runs at once; otherwise
     * onRequestPermissionsResult runs it for request code 0 or 1.
     */
    private void checkCameraPermission(boolean cameraFlag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (cameraFlag) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            0);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            1);
                }
            } else {
                if (cameraFlag) {
                    recognizeIdCard();
                } else {
                    returnResult();
                }
            }
        } else {
            if (cameraFlag) {
                recognizeIdCard();
            } else {
                returnResult();
            }
        }
    }

    /**
     * Short toast tied to this activity's context.
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resetting alpha to 1 restarts the fade for each new message; after three seconds the text is
     * fully transparent and then hidden.
     */
    private void showError(String msg) {
        errorText.setText(msg);
        errorText.setVisibility(View.VISIBLE);
        errorText.setAlpha(1.0f);
        errorText.animate()
                .alpha(0.0f)
                .setDuration(3000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        errorText.setVisibility(View.GONE);
                    }
                });
    }

}
