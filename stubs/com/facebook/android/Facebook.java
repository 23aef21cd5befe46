/*
 * Stand-in for the Facebook SDK's Facebook class: its feed dialog is a sign-in service and is not
 * rebuilt here. dialog shows the post's "description" in a plain AlertDialog whose buttons report
 * to the listener: Share calls onComplete, Cancel calls onCancel. Nothing is posted.
 */
package com.facebook.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
	}

	/**
	 * The action argument is ignored, and onFacebookError and onError are never called, whereas
	 * the SDK opens the named web dialog.
	 */
	public void dialog(Context context, String action, final Bundle parameters,
			final DialogListener listener) {
		new AlertDialog.Builder(context)
				.setMessage(parameters.getString("description"))
				.setPositiveButton("Share", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						listener.onComplete(parameters);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						listener.onCancel();
					}
				}).show();
	}
}
