/*
 * Welcome page that, on each resume, turns the result code the host stored in its arguments into
 * an error message, or hides the message view. The code arrives under EXTRA_RESULT_CODE when
 * detection returned anything other than RESULT_OK.
 */
package com.sensetime.sample.silentliveness.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.sensetime.sample.silentliveness.QH_BioAssayMainActivity;

/**
 * Fragment - 欢迎页面
 */
public class StartPageFragment extends AbstractFragment {
  /**
   * Bound in onCreateView, which runs before onResume uses it.
   */
  private TextView mErrorMessageView = null;

  /**
   * Starts from the permission text, so codes 2 and 3, which break without reassigning, show the
   * permission message too.
   */
  private void showErrorMessage(int errorCode) {
    int errorMessageResId = R.string.txt_error_permission;
    switch (errorCode) {
      case 7:
        errorMessageResId = R.string.txt_error_license_package_name;
        break;
      case 12:
        errorMessageResId = R.string.error_api_key_secret;
        break;
      case 3:
        break;
      case 2:
        break;
      case 9:
        errorMessageResId = R.string.txt_error_timeout;
        break;
      case 4:
        errorMessageResId = R.string.txt_error_license_not_found;
        break;
      case 6:
        errorMessageResId = R.string.txt_error_license_expire;
        break;
      case 17:
        errorMessageResId = R.string.txt_error_license;
        break;
      case 5:
        errorMessageResId = R.string.txt_error_state;
        break;
      case 14:
        errorMessageResId = R.string.error_server;
        break;
      case 18:
        errorMessageResId = R.string.txt_error_license;
        break;
      case 11:
        errorMessageResId = R.string.txt_error_model_not_found;
        break;
      case 20:
        errorMessageResId = R.string.txt_error_network_timeout;
        break;
      case 10:
        errorMessageResId = R.string.txt_error_model;
        break;
      // Code 0 equals Activity.RESULT_CANCELED, so a plain cancel from the detection activity
      // shows the canceled text.
      case 0:
        errorMessageResId = R.string.txt_error_canceled;
        break;
      case 21:
        errorMessageResId = R.string.invalid_arguments;
        break;
      case 15:
        errorMessageResId = R.string.txt_detect_fail;
        break;
      case 8:
        errorMessageResId = R.string.txt_error_license;
        break;
      // Unlisted codes, including the -1 used when no code was stored, set -1 so the message view
      // is hidden.
      default:
        errorMessageResId = -1;
        break;
    }
    if (errorMessageResId > -1) {
      mErrorMessageView.setVisibility(View.VISIBLE);
      mErrorMessageView.setText(errorMessageResId);
    } else {
      mErrorMessageView.setVisibility(View.GONE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_start_page, container, false);
    mErrorMessageView = (TextView)rootView.findViewById(R.id.txt_error);
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

    if (getArguments() != null) {
      // Read on every resume, so a code merged in earlier keeps showing until a later switch
      // overwrites it.
      int errorCode = getArguments().getInt(QH_BioAssayMainActivity.EXTRA_RESULT_CODE, -1);
      showErrorMessage(errorCode);
    }
  }
}
