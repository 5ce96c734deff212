package org.valrotor.baselib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.valrotor.baselib.R;

/**
 * Starts intents handled by other apps.
 */
public class IntentHelper {

	/**
	 * Opens an e-mail to the app's support address with the given subject and text.
	 */
	public static void sendEmail(final Activity activity, final String subject, final String text) {
		final String recipient = activity.getString(R.string.email_recipient);
		// ACTION_SENDTO with a mailto URI offers only mail apps. The recipient also goes into
		// EXTRA_EMAIL for apps that read it from there.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipient));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(intent);
	}
}
