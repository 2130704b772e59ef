// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): uncaught-exception handler that
// logs the exception, tells its CallBack, then hands it to the handler that was the default before.
package com.belletra.f3d.debug;

import android.content.Context;
import android.util.Log;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	public interface CallBack {
		void onExceptionHappen(Context context, Throwable ex);
	}

	private final Context mContext;
	private final Thread.UncaughtExceptionHandler mPrevious;
	private CallBack mCallBack;

	public ExceptionHandler(Context context) {
		mContext = context;
		mPrevious = Thread.getDefaultUncaughtExceptionHandler();
	}

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("ExceptionHandler", "uncaught exception in " + thread.getName(), ex);
		if (mCallBack != null) {
			mCallBack.onExceptionHappen(mContext, ex);
		}
		if (mPrevious != null) {
			mPrevious.uncaughtException(thread, ex);
		}
	}
}
