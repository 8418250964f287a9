// Stand-in for the maker's library (not to be had): the debug dialog that points the library at
// an API server and app identifier.
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.controller.SGPushHandler;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.listener.SGAppListener;

public class SGServerConfigDialog extends DialogFragment {
	
	/** Null or empty keeps the current value. */
	public static void setApiServerUrl(Context context, String apiServerUrl) {
		if (apiServerUrl != null && !apiServerUrl.isEmpty()) {
			SGPushHandler.apiServerUrl = apiServerUrl;
		}
	}
	
	/** Null or empty keeps the current value. */
	public static void setAppIdentifier(String appIdentifier) {
		if (appIdentifier != null && !appIdentifier.isEmpty()) {
			SGPushHandler.appIdentifier = appIdentifier;
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final SGActivityAbstract activity = (SGActivityAbstract) getActivity();
		// with ids, the fields keep their text when the dialog is recreated
		final EditText apiServerUrl = new EditText(activity);
		apiServerUrl.setId(android.R.id.text1);
		apiServerUrl.setHint("API server URL");
		apiServerUrl.setText(SGPushHandler.apiServerUrl);
		final EditText appIdentifier = new EditText(activity);
		appIdentifier.setId(android.R.id.text2);
		appIdentifier.setHint("App identifier");
		appIdentifier.setText(SGPushHandler.appIdentifier);
		LinearLayout fields = new LinearLayout(activity);
		fields.setOrientation(LinearLayout.VERTICAL);
		fields.addView(apiServerUrl);
		fields.addView(appIdentifier);
		return new AlertDialog.Builder(activity)
				.setView(fields)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					setApiServerUrl(activity, apiServerUrl.getText().toString());
					setAppIdentifier(appIdentifier.getText().toString());
					activity.setConfig("sg_api_server_url", SGPushHandler.apiServerUrl);
					activity.setConfig("sg_app_identifier", SGPushHandler.appIdentifier);
					((SGAppListener) activity).onAppReady();
				})
				.create();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		((SGDialogListener) getActivity()).onBackPressedCallback();
	}
	
}
