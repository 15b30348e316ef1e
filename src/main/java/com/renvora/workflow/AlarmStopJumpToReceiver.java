/*
 * Receives broadcasts and does nothing with them, because onReceive has an empty body.
 */
package com.renvora.workflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmStopJumpToReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
