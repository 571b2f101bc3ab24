package com.belrivik.onboarding.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.connect.Constants;
import com.belrivik.onboarding.entity.UserLoginData;
import com.belrivik.sdk.BelrivikException;
import com.belrivik.sdk.Configuration;

import java.text.MessageFormat;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 校验应用编码
 */
public class VerificationTask {

	public interface VerifyListener {
		public void onVerify(UserLoginData data);
	}

	/**
	 * Executed with the app code. A JSON object reply fills the user's data; any other reply
	 * ("false" for an unknown code) or a failed request hands the listener an empty UserLoginData,
	 * whose empty tenant id the callers treat as a failed verification.
	 */
	public static class VerifyAppCodeTask extends AsyncTask<String, Void, UserLoginData> {
		private VerifyListener listener;

		public VerifyAppCodeTask(Context context, VerifyListener listener) {
			this.listener = listener;
		}

		@Override
		protected UserLoginData doInBackground(String... params) {
			UserLoginData data = new UserLoginData();
			String url = MessageFormat.format(Constants.VERIFYAPPCODE, Configuration.getScheme(), params[0]);
			try {
				data.fromJson(new JSONObject(OnBoardingApplication.http.get(url, false)));
			} catch (BelrivikException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(UserLoginData result) {
			listener.onVerify(result);
		}
	}
}
