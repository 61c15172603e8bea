/*
 * Shows any Fragment inside a bare activity with its navigation bar hidden. go() starts this
 * activity with the fragment's class name and an optional Bundle as extras. onCreate reads these
 * back, creates the fragment by reflection and adds it to the base content container.
 */
package com.quaralia.ui.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.core.structure.R;

import g.f.q.log.AppLog;

public class FrmFragmentActivity extends FrmBaseActivity {

	public static void go(Context context, Class<?> clazz) {
		go(context, clazz, null);
	}

	public static void go(Context context, Class<?> clazz, Bundle data) {
		Intent intent = new Intent(context, FrmFragmentActivity.class);
		intent.putExtra("fragment", clazz.getName());
		// A null Bundle is stored as a null extra, so onCreate reads back null and sets no
		// arguments.
		intent.putExtra("data", data);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageControl.getNavBar().hide();
		// After recreation the fragment manager restores the fragment that was already added, so
		// adding it again would stack a second copy.
		if (savedInstanceState != null) {
			return;
		}
		try {
			String fragment = getIntent().getStringExtra("fragment");
			Bundle data = getIntent().getBundleExtra("data");
			if (!TextUtils.isEmpty(fragment)) {
				// The class needs a public no-argument constructor; a loading or creation failure
				// only prints a stack trace and leaves the page empty.
				Fragment instance = (Fragment) Class.forName(fragment).newInstance();
				if (data != null) {
					instance.setArguments(data);
				}
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.add(R.id.baseContent, instance);
				transaction.commit();
			} else {
				// Reached when the extra is missing or empty, so the logged name is null or blank.
				AppLog.logInfo(() -> fragment + "未找到");
			}
		} catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
