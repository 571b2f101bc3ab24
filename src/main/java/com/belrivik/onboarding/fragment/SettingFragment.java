package com.belrivik.onboarding.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.R;
import com.belrivik.onboarding.activity.VerificationActivity;
import com.belrivik.onboarding.activity.WebViewActivity;

/**
 * 设置：用户信息、接收消息开关、入职页面、注销。
 */
public class SettingFragment extends Fragment {

	public static SettingFragment newInstance(Bundle args) {
		SettingFragment fragment = new SettingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_layout, container, false);
		((TextView) view.findViewById(R.id.user_name)).setText(OnBoardingApplication.userSp.getString("name", ""));
		((TextView) view.findViewById(R.id.user_company)).setText(OnBoardingApplication.userSp.getString("enterprise_name", ""));

		CheckBox reciveBox = (CheckBox) view.findViewById(R.id.recive_box);
		reciveBox.setChecked(OnBoardingApplication.reciveSp.getBoolean("recive", true));
		reciveBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
				OnBoardingApplication.reciveSp.edit().putBoolean("recive", isChecked).commit();
				new Thread() {

					@Override
					public void run() {
						super.run();
						if (isChecked) {
							OnBoardingApplication.addNotification();
						} else {
							OnBoardingApplication.delNotification();
						}
					}
				}.start();
			}
		});

		view.findViewById(R.id.user_content).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", OnBoardingApplication.elinkDomain + OnBoardingApplication.userSp.getString("elink", ""));
				intent.putExtra("title", R.string.user_content);
				startActivity(intent);
			}
		});

		view.findViewById(R.id.login_out).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new LoginOutTask(getActivity()).execute();
			}
		});
		return view;
	}

	/**
	 * Unregisters the device first, while the saved user is still there to name it, then clears
	 * the user and goes back to code entry.
	 */
	static class LoginOutTask extends AsyncTask<Void, Void, Void> {
		private Activity activity;

		LoginOutTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			OnBoardingApplication.delNotification();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			OnBoardingApplication.userSp.edit().clear().commit();
			Intent intent = new Intent(activity, VerificationActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}
}
