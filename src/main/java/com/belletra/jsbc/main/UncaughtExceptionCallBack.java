/*
 * Crash callback for the uncaught-exception handler; it is empty, so it does nothing.
 */
package com.belletra.jsbc.main;

import android.content.Context;

import com.belletra.f3d.debug.ExceptionHandler;

/**
 * 异常回调
 * 
 */
class UncaughtExceptionCallBack implements ExceptionHandler.CallBack
{

    @Override
    public void onExceptionHappen(Context context, Throwable ex)
    {
    }
}
