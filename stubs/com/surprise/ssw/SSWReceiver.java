// Stand-in for the com.surprise.ssw ad/push receiver. No ad or push service exists here: it receives nothing.
package com.surprise.ssw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SSWReceiver extends BroadcastReceiver {

	public static void onCreate(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
