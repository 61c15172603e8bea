/*
 * Shows the bottom button, makes sure storage and camera permissions are granted, then launches
 * the detection activity. Detection is started through the host activity, so its outcome goes to
 * the host's onActivityResult rather than to this fragment. The label and enabled state are reset
 * in onResume from the EXTRA_STATE argument the host merges in.
 */
package com.sensetime.sample.silentliveness.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralia.frame.R;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.sensetime.sample.silentliveness.QH_BioAssayMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment - 底部按钮显示界面
 */
public class BottomButtonFragment extends AbstractFragment {
  /**
   * Arguments key holding the host state; when it is missing, STATE_START is assumed.
   */
  public static final String EXTRA_STATE = "extra_state";

  private TextView mButtonView = null;

  /**
   * Disables the button right after launch so repeated taps cannot start a second detection;
   * onResume re-enables it when the screen returns.
   */
  private void startLivenessActivity() {
    Intent intent = new Intent(getActivity(), SilentLivenessActivity.class);
    getActivity().startActivityForResult(intent, 0);
    mButtonView.setEnabled(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_bottom_button, container, false);

    mButtonView = (TextView)rootView.findViewById(R.id.btn_start);
    mButtonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Runtime permissions exist only from API 23; earlier versions go straight to launching.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // Stays null while every permission is already held, which is the signal to launch
          // immediately.
          List<String> permissions = null;
          if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
             != PackageManager.PERMISSION_GRANTED) {
            permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
          }
          if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
             != PackageManager.PERMISSION_GRANTED) {
            if (permissions == null) {
              permissions = new ArrayList<>();
            }
            permissions.add(Manifest.permission.CAMERA);
          }
          if (permissions != null) {
            String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);
            // Requested through the fragment so the answer comes back to this fragment's
            // onRequestPermissionsResult with code 0; launching waits for that callback.
            requestPermissions(permissionArray, 0);
            return;
          }
        }
        startLivenessActivity();
      }
    });

    TextView copyrightTextView = (TextView)rootView.findViewById(R.id.txt_copyright);
    copyrightTextView.setText(getResources().getString(R.string.txt_copyright));
    return rootView;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Request code 0 matches the request made in the button listener. Granting every requested
    // permission starts detection; otherwise a toast is shown.
    if (requestCode == 0) {
      // An empty result array, as from an interrupted request, counts as denied; for example
      // [GRANTED, DENIED] ends false.
      boolean granted = grantResults.length > 0;
      for (int result : grantResults) {
        granted &= result == PackageManager.PERMISSION_GRANTED;
      }
      if (granted) {
        startLivenessActivity();
      } else {
        Toast.makeText(getActivity(), R.string.txt_error_permission, Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    int state = QH_BioAssayMainActivity.STATE_START;
    if (getArguments() != null) {
      state = getArguments().getInt(EXTRA_STATE, QH_BioAssayMainActivity.STATE_START);
    }
    // Any state other than STATE_START, such as STATE_RESULT, shows the detect-again text.
    mButtonView.setText(state == QH_BioAssayMainActivity.STATE_START ?
       R.string.txt_start_detect : R.string.txt_detect_again);
    mButtonView.setEnabled(true);
  }
}
