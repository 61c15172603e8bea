/*
 * Shows the user's profile and lets them change the avatar or edit single fields. The presenter
 * fills the screen through showUserInfo and onInfoSaved. An action sheet offers camera (request
 * code 0) or album (request code 1, after an image-permission request). onActivityResult hands the
 * chosen image to CameraPicker for compression, and CameraPicker returns the file path in
 * onPathReady, which passes it to the presenter's updatePhoto. Field edits open
 * PersonalInfoEditActivity with request code 2, and the returned key and text go to the
 * presenter's updateInfo.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfo;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.base.app.ui.util.AvatarRenderer;
import com.base.app.ui.util.PhotoUtils;
import lib.core.app.contract.PersonalInfoView;
import lib.core.app.databinding.PersonalInfoBinding;
import app.factory.AdapterFactory;
import app.device.CameraPicker;
import app.device.PermissionUtils;
import app.permission.PermissionRequester;
import app.ui.toast.ToastUtils2;
import app.service.ServiceLocator;
import lib.common.ui.widget.sheet.ActionSheet;
import lib.frame.ui.widget.dialog.DialogHelper;

import java.util.Map;

@Route(path = "/activity/personalinfo")
public class PersonalInfoActivity extends FrmBaseActivity implements PersonalInfoView, CameraPicker.PathCallback {

    public CameraPicker photoHelper;

    public PersonalInfoBinding binding;
    public IPersonalInfo.IPresenter presenter;
    public ActionSheet actionSheet;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        binding = PersonalInfoBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        setTitle(getString(R.string.user_title));

        initView();

        presenter = (IPersonalInfo.IPresenter) AdapterFactory.presenter.create("PersonalInfoPresenter", this.pageControl, this);
        presenter.start();
    }

    public void initView() {
        photoHelper = new CameraPicker();
        // Configures the picker before any capture or pick can start.
        photoHelper.onRequestResult(360);

        binding.avatarRow.setOnClickListener((view) -> showChangeHeadDialog());
    }

    @Override
    public void showUserInfo(Map<String, String> map) {
        // A missing or empty title shows a fixed placeholder text instead of a blank.
        String title = TextUtils.isEmpty(map.get("title")) ? "未添加" : map.get("title");
        binding.titleText.setText(title);
        binding.sexText.setText(map.get("sex"));
        // The full number is kept as the real text, while the visible text is whatever the
        // presenter returns for it.
        binding.mobileText.setRealText(map.get("mobile"));
        binding.mobileText.setText(presenter.getEntryptInfo(map.get("mobile")));

        presenter.addUserInfo(binding.infoContainer, map);

    }

    public void showChangeHeadDialog() {
        // Built only once, on the first tap, and reused afterwards; onDestroy drops the reference.
        if (actionSheet == null) {
            actionSheet = new ActionSheet(getActivity());
            actionSheet.setTitle(getString(R.string.user_change_head));
            actionSheet.setOtherButtons(getString(R.string.take_photo), getString(R.string.album));
            actionSheet.setOnItemClickListener(new ActionSheet.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    if (position == 0) {
                        // The camera request code 0 is matched in onActivityResult; no permission
                        // is requested on this path.
                        photoHelper.captureImageActivity(pageControl.getActivity(), 0);
                    } else if (position == 1) {

                        // Runs once the permission request is answered. On grant it opens the
                        // album, and if that throws, a "no album" toast is shown.
                        Function1<Boolean, Unit> requestPermissionCallback = result -> {
                            if (result) {
                                try {
                                    photoHelper.pickImage(pageControl.getActivity(), 1);
                                } catch (Exception e) {
                                    ToastUtils2.showShortToast(getString(R.string.toast_no_album));
                                }
                            } else {
                                int stringId;
                                // On Android 13 (TIRAMISU) and later the message names the image
                                // permission; older versions name storage access.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    stringId = R.string.permission_image;
                                } else {
                                    stringId = R.string.permission_storage;
                                }
                                DialogHelper.showConfirmDialog(getContext(), getString(stringId), (dialog, which) -> {
                                    PermissionUtils.openAppSettings(getActivity());
                                    dialog.dismiss();
                                }, (dialog, which) -> {
                                    dialog.dismiss();
                                });
                            }
                            // Function1 must return Unit, so null is returned from Java.
                            return null;
                        };
                        // Queued without an explanation step; the outcome arrives in the callback
                        // above.
                        PermissionRequester.INSTANCE.enqueueWithoutDescription(getSupportFragmentManager(), PermissionUtils.IMAGE_PERMISSIONS, requestPermissionCallback);
                    }
                }
            });
        }
        actionSheet.show();
    }


    @Override
    public void onPathReady(String imgDir) {
        presenter.updatePhoto(imgDir);
    }

    @Override
    public void openEditor(Map<String, String> map, String data) {
        String title = map.get("KEY_TITLE");
        String key = map.get("KEY_TAG");
        PersonalInfoEditActivity.go(pageControl.getActivity(), title, key, data, 2);
    }

    @Override
    public void onInfoSaved(String photo, String name, String post) {
        // The avatar is redrawn only when a photo path is given, while name and position are
        // always updated.
        if (!TextUtils.isEmpty(photo)) {
            AvatarRenderer.render(binding.avatarView, binding.nameFallbackView, name, "", "", photo,
                    PhotoUtils.parsePhotoExist(ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("photoexist")));
        }
        binding.nameText.setText(name);
        binding.positionText.setText(post);
        // Passed null instead of a map, unlike showUserInfo.
        presenter.addUserInfo(binding.infoContainer, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                //选择拍照
                photoHelper.compressCapturedImage(this);
                // A loading indicator is shown only for the camera path, after compression has
                // started.
                showLoading();
            } else if (requestCode == 1) {
                //选择本地相册
                photoHelper.compressPickedImage(pageControl.getContext(), data, this);
            } else if (requestCode == 2) {
                // These extra names match the ones go() sends to the edit page ("key" and "text").
                String key = data.getStringExtra("key");
                String text = data.getStringExtra("text");
                presenter.updateInfo(binding.infoContainer, key, text);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (actionSheet != null) {
            actionSheet = null;
        }

        if (presenter != null) {
            presenter.onDestroy();
        }

    }
}
