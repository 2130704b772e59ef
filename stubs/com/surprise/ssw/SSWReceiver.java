// Stand-in for the com.surprise.ssw ad/push receiver. No ad or push service exists here: it receives nothing.
package com.surprise.ssw;

import android.content.Context;

public class SSWReceiver {

	public static void onCreate(Context context) {
	}
}
