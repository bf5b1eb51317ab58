package com.quavatro.hornplease;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.quavatro.hornplease.Constant.Constant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads each incoming SMS and hands the 5-digit code in it to the OTP screens, which poll
 * Constant.otp.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			// The \b anchors keep a 5-digit run inside a longer number from matching. Only the
			// first code in each message is taken, and a later message overwrites it.
			Matcher code = Pattern.compile("\\b\\d{5}\\b").matcher(message.getMessageBody());
			if (code.find()) {
				Constant.otp = code.group();
			}
		}
	}
}
