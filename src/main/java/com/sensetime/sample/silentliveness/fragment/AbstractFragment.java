/*
 * Gives each subclass an empty argument Bundle at construction, so later argument merges have a
 * target.
 */
package com.sensetime.sample.silentliveness.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

/**
 * 抽象类 - 界面
 */
public abstract class AbstractFragment extends Fragment {

  public AbstractFragment() {
    Bundle args = new Bundle();
    setArguments(args);
  }
}
