package com.belrivik.onboarding.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belrivik.onboarding.QuitActivity;
import com.belrivik.onboarding.R;

/**
 * 对话框
 */
public class DialogMag {
	/**
	 * Asks whether to quit. Yes clears the task down to QuitActivity, which with quit=true stops
	 * MessageService and closes; no just closes the dialog.
	 */
	public static Dialog buildQuit2Dialog(final Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.prompt)
				.setMessage(R.string.quit)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activity, QuitActivity.class);
						intent.putExtra("quit", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
}
