/*
 * Drives the quick-login security screen, showing whether gesture lock and fingerprint login are
 * on and letting the user switch them. Before either switch, check() decides whether the user may
 * go ahead directly. If not, showLoginDialog asks for account and password, verifies them through
 * LoginAccountModel, and runs the pending action handed over as a ResponseCallback only on
 * success. A successful verification stores the login id in ConfigStore, so later check() calls
 * pass without the dialog. Gesture screens are started with request codes that onActivityResult
 * maps back to saving or clearing the gesture and refreshing the view.
 */
package com.quaralia.workarea.project.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.quaralia.workarea.project.model.LoginAccountModel;
import com.quaralia.workarea.project.utils.CusConstants;
import com.quaralia.workarea.project.view.QH_FingerLoginActivity;
import com.google.gson.JsonObject;

import androidx.appcompat.app.AlertDialog;

import app.contract.SecuritySettingView;
import app.callback.ResponseCallback;
import app.startup.ConfigStore;
import app.service.ServiceLocator;
import app.core.ui.page.control.PageControl;
import app.fingerprint.FingerprintUtil;
import app.gesture.GestureUtil;
import lib.common.ui.lock.gesture.settings.code.GestureRequestCode;
import lib.frame.ui.widget.dialog.DialogHelper;

public class SecuritySettingPresenter extends com.quaralia.app.presenter.SecuritySettingPresenter {
	/**
	 * Login type read once in the constructor; check() treats the natural-person value as already
	 * verified.
	 */
	public String loginType;
	public LoginAccountModel model = new LoginAccountModel();
	/**
	 * Id of the signed-in user; it is prefilled in the dialog and is the only account the dialog
	 * will verify.
	 */
	public String loginId;

	/**
	 * loginType and loginId are read once here, while check() reads the stored LOGIN_ID fresh on
	 * each call, so only that side can change during the presenter's life.
	 */
	public SecuritySettingPresenter(PageControl control, SecuritySettingView iView) {
		super(control, iView);
		control.getNavBar().setTitle(control.getContext().getString(R.string.fast_login));
		loginType = ConfigStore.INSTANCE.getString(CusConstants.LOGIN_TYPE);
		loginId = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
	}

	@Override
	public void start() {
		if (iView != null) {
			iView.showGestureState(GestureUtil.isGestureSet());
		}

		// Gesture state is always pushed to the view, but finger state only when fingerprint
		// support is enabled; otherwise the finger row keeps whatever state the view starts with.
		if (FingerprintUtil.isFingerprintEnabled()) {
			if (iView != null) {
				iView.showFingerState(FingerprintUtil.getFingerLoginState());
			}
		}
	}

	@Override
	public void setLockpattern(final boolean isOpen) {
		// When check() fails, the switch runs only from the dialog's success callback; isOpen is
		// final so the anonymous callback can capture it.
		if (check()) {
			switchLockPattern(isOpen);
		}
		else {
			if (control != null) {
				showLoginDialog(new ResponseCallback<Boolean>() {
					@Override
					public void onResponse(Boolean response) {
						switchLockPattern(isOpen);
					}

					@Override
					public void onFailure(int statusCode, String errorMessage,
							com.google.gson.JsonObject errorDetailObj) {
						if (control != null && !TextUtils.isEmpty(errorMessage)) {
							control.showMessage(errorMessage);
						}
					}
				});
			}
		}
	}

	/**
	 * Opening starts the gesture screen with REQUEST_SET_GESTURE and closing with
	 * REQUEST_RESET_GESTURE; onActivityResult keys off the same codes, so both places must change
	 * together.
	 */
	private void switchLockPattern(boolean isOpen){
		if (isOpen) {
			goGesture(GestureRequestCode.REQUEST_SET_GESTURE);
		}
		else {
			goGesture(GestureRequestCode.REQUEST_RESET_GESTURE);
		}
	}

	@Override
	public void setLockfinger() {
		// Fingerprint login is configured only once the device has a fingerprint enrolled;
		// otherwise the user is offered a jump to system settings.
		if (FingerprintUtil.isFingerprintSet()) {
			if (control != null) {
				if (check()) {
					// Same gate as setLockpattern: direct when check() passes, otherwise only
					// after a successful dialog login.
					QH_FingerLoginActivity.setFinger(control.getActivity());
				}
				else {
					showLoginDialog(new ResponseCallback<Boolean>() {
						@Override
						public void onResponse(Boolean response) {
							QH_FingerLoginActivity.setFinger(control.getActivity());
						}

						@Override
						public void onFailure(int statusCode, String errorMessage,
								com.google.gson.JsonObject errorDetailObj) {
							if (control != null && !TextUtils.isEmpty(errorMessage)) {
								control.showMessage(errorMessage);
							}
						}
					});
				}
			}
		}
		else {
			if (control != null) {
				// The dialog's confirm action opens the general system settings screen, not a
				// fingerprint-specific page.
				DialogHelper.showDialog(control.getContext(), control.getContext().getString(R.string.prompt),
						control.getContext().getString(R.string.set_text_lockfinger_remind1),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//前往系统设置
								Intent intent = new Intent(Settings.ACTION_SETTINGS);
								control.getContext().startActivity(intent);
							}
						});
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, Intent data) {
		// iView is tested inside each condition, so with a null view every branch falls through
		// and no gesture is saved or cleared.
		if (requestCode == GestureRequestCode.REQUEST_RESET_GESTURE && iView != null) {
			GestureUtil.saveGesture();
			iView.showGestureState(true);
		}
		else if (requestCode == GestureRequestCode.REQUEST_SET_GESTURE && iView != null) {
			GestureUtil.clearGesture();
			iView.showGestureState(false);
		}
		else if (requestCode == GestureRequestCode.REQUEST_FINGER_STATE && iView != null) {
			// Re-reads the stored finger login state after the fingerprint screen returns.
			iView.showFingerState(FingerprintUtil.getFingerLoginState());
		}
	}


	/**
	 * Example: loginType "0" returns true at once; with loginType "1", loginId "u1" and stored
	 * LOGIN_ID "u1" (written after an earlier successful dialog) it also returns true; with no
	 * matching stored id it returns false and the caller shows the dialog.
	 */
	private boolean check() {
		if (TextUtils.equals(loginType, CusConstants.LOGIN_TYPE_PERSON)) {
			return true;
		}
		else if (TextUtils.equals(loginId, ConfigStore.INSTANCE.getString(CusConstants.LOGIN_ID))) {
			return true;
		}
		else {
			return false;
		}
	}

	private void showLoginDialog(final ResponseCallback<Boolean> callback) {
		if (control != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(control.getContext());
			// The dialog is created before its content view is set so this final reference can be
			// dismissed from the verification callback below.
			final AlertDialog dialog = builder.create();
			View view = control.getActivity().getLayoutInflater().inflate(R.layout.layout_login_dialog, null);
			final EditText etAccount = (EditText) view.findViewById(R.id.et_login_account);
			final EditText etPwd = (EditText) view.findViewById(R.id.et_login_password);
			final ImageView ivClear = (ImageView) view.findViewById(R.id.iv_clear);
			final ImageView ivShow = (ImageView) view.findViewById(R.id.iv_showpwd);
			Button button = (Button) view.findViewById(R.id.btn_login);
			// The text is set before the watcher is added, so the clear icon's starting visibility
			// comes from the layout, not from this prefilled id.
			etAccount.setText(loginId);
			//设置用户名输入框的监听
			etAccount.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The clear icon is visible only while the account field has text.
					if (!TextUtils.isEmpty(s)) {
						ivClear.setVisibility(View.VISIBLE);
					}
					else {
						ivClear.setVisibility(View.GONE);
					}
				}

				public void afterTextChanged(Editable s) {

				}
			});

			//设置密码输入框的监听
			etPwd.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The eye icon is shown only while a password is entered and hidden again when
					// the field is emptied.
					if (etPwd.getText() != null) {
						if (!TextUtils.isEmpty(etPwd.getText().toString())) {
							ivShow.setVisibility(View.VISIBLE);
						}
						else {
							ivShow.setVisibility(View.GONE);
						}
					}
				}

				public void afterTextChanged(Editable s) {

				}
			});
			//一键清除用户名
			ivClear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					etAccount.setText("");
				}
			});
			//设置密码明文和密文切换
			ivShow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickShowPwd(etPwd, ivShow);
				}
			});
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both fields must be non-empty before any request is sent.
					if (TextUtils.isEmpty(etAccount.getText().toString()) || TextUtils.isEmpty(etPwd.getText().toString())) {
						control.showMessage(control.getContext().getString(R.string.user_or_pwd_error));
					}
					else {
						// Only the currently signed-in account can be verified; any other account
						// is rejected locally without a request.
						if (TextUtils.equals(etAccount.getText().toString(), loginId)) {
							model.appisloginbyup(new ResponseCallback<JsonObject>() {
								@Override
								public void onResponse(JsonObject response) {
									// Success requires a "code" field equal to 1; any other
									// response shows check_error and leaves the dialog open for
									// another try.
									if (response != null && response.has("code") && response.get("code").getAsInt() == 1) {
										// The pending action runs before the id and password are
										// stored and the dialog closes. Storing LOGIN_ID equal to
										// loginId is what lets check() pass next time, and the
										// password goes under the per-account key from
										// CusConstants.getLOGIN_PWD.
										callback.onResponse(true);
										ConfigStore.INSTANCE.putString(CusConstants.LOGIN_ID, etAccount.getText().toString());
										ConfigStore.INSTANCE.putString(CusConstants.getLOGIN_PWD(etAccount.getText().toString()), etPwd.getText().toString());
										dialog.dismiss();
									}
									else {
										control.showMessage(control.getContext().getString(R.string.check_error));
									}
								}

								@Override
								public void onFailure(int statusCode, String errorMessage, JsonObject errorDetailObj) {
									// Request failures keep the dialog open and fall back to
									// check_error when no message comes back; the caller's
									// onFailure is not invoked from here.
									if (!TextUtils.isEmpty(errorMessage)) {
										control.showMessage(errorMessage);
									}
									else {
										control.showMessage(control.getContext().getString(R.string.check_error));
									}
								}
							}, etAccount.getText().toString(), etPwd.getText().toString());
						}
						else {
							control.showMessage(control.getContext().getString(R.string.not_current));
						}
					}
				}
			});
			dialog.setView(view);
			dialog.show();
		}
	}

	/**
	 * 显示密码与隐藏密码切换
	 *
	 * @param etPwd
	 *         显示密码的输入框
	 * @param ivShow
	 *         眼睛图标
	 */
	public void onClickShowPwd(EditText etPwd, ImageView ivShow) {
		// The whole input type is compared, so any type other than exactly visible-password text
		// counts as hidden and is switched to visible.
		if (etPwd.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
			//显示密码
			etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			// Open-eye image marks the visible state and closed-eye the hidden one, so the icon
			// matches the field after every toggle.
			ivShow.setImageResource(R.mipmap.login_btn_open);
		}
		else {
			//隐藏密码
			etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			ivShow.setImageResource(R.mipmap.login_btn_closed);
		}
		// 切换后将EditText光标置于输入框末尾
		Editable editable = etPwd.getText();
		Selection.setSelection(editable, editable.length());
	}

}
