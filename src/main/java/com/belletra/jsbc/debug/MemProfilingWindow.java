/*
 * Debug overlay in the top-left corner that refreshes memory figures, in megabytes, once per
 * second. DebugWindow supplies the timing, mHandler, mViewGroup and the number format mDf. init
 * loads one label string per figure. Each update refreshes MemoryHelper's state and then posts
 * updateMemView to mHandler, which writes the nine TextViews there.
 */
package com.belletra.jsbc.debug;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.MemoryHelper;
import com.belletra.jsbc.view2d.util.R;

/**
 * 显示内存信息
 *
 */
public class MemProfilingWindow extends DebugWindow{
	/**
	 * Label prefixes loaded once in init; each one is prepended to a single figure in
	 * updateMemView.
	 */
	private String mTextVmMemUsed;
	private String mTextVmMemTotal;
	private String mTextVmMemFree;
	private String mTextSystemMemFree;
	private String mTextAppMemLimit;
	private String mTextNativeMemMax;
	private String mTextNativeMemAlloc;
	private String mTextNativeMemFree;
	private String mTextAppMemTotal;
	
	@Override
	int getGravity() {
		return Gravity.LEFT | Gravity.TOP;
	}

	@Override
	long getUpdateTime() {
		return 1000;//每秒更新一次
	}

	@Override
	protected int getLayout() {
		return R.layout("debug_window_mem");
	}

	@Override
	protected int getWindowHeight() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getWindowWidth() {
		return LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getWindowX() {
		return 0;
	}

	@Override
	protected int getWindowY() {
		return 0;
	}
	
	@Override
	protected void  init(){
		mTextVmMemUsed = getResources().getString(R.string("mem_vm_used"));
		mTextVmMemTotal = getResources().getString(R.string("mem_vm_alloc"));
		mTextVmMemFree = getResources().getString(R.string("mem_vm_free"));
		mTextSystemMemFree = getResources().getString(R.string("mem_system_free"));
		mTextAppMemLimit = getResources().getString(R.string("mem_app_limit"));
		mTextNativeMemMax = getResources().getString(R.string("mem_native_max"));
		mTextNativeMemAlloc = getResources().getString(R.string("mem_native_alloc"));
		mTextNativeMemFree = getResources().getString(R.string("mem_native_free"));
		mTextAppMemTotal = getResources().getString(R.string("mem_app_total"));
	}

	@Override
	protected void update() {
		// This call must come first because updateMemView reads memSystemAvail and memProcessLimit
		// from the same singleton.
		MemoryHelper.getSingleton().updateMemState();
		updateView();
	}

	private void updateMemView(){
		// vmTotal sums Java heap in use and native heap allocated: 64 MB total minus 16 MB free
		// gives 48, plus 30 MB native gives 78 shown in mem_3.
		float vmTotal = 0;
		TextView text = mViewGroup.findViewById(R.id("mem_1"));
		Debug.assertNotNull(text);
		text.setText(new StringBuilder().append(mTextSystemMemFree).append(mDf.format(MemoryHelper.getSingleton().memSystemAvail)).append("M").toString());
		text = mViewGroup.findViewById(R.id("mem_2"));
		// Unlike the other figures, memProcessLimit is appended as is, without mDf formatting.
		text.setText(new StringBuilder().append(mTextAppMemLimit).append(MemoryHelper.getSingleton().memProcessLimit).append("M").toString());
		
		//VM look
		text = mViewGroup.findViewById(R.id("mem_4"));
		// The cast to float before dividing by 1024*1024 keeps the fraction: 50331648 bytes
		// becomes 48.0.
		float Total = (float)Runtime.getRuntime().totalMemory()/(1024*1024);
		text.setText(new StringBuilder().append(mTextVmMemTotal).append(mDf.format(Total)).append("M").toString());
		float Free = (float)Runtime.getRuntime().freeMemory()/(1024*1024);
		text = mViewGroup.findViewById(R.id("mem_5"));
		text.setText(new StringBuilder().append(mTextVmMemUsed).append(mDf.format(Total-Free)).append("M").toString());
		vmTotal += Total-Free;
		text = mViewGroup.findViewById(R.id("mem_6"));
		text.setText(new StringBuilder().append(mTextVmMemFree).append(mDf.format(Free)).append("M").toString());
		
		//native
		text = mViewGroup.findViewById(R.id("mem_7"));
		// Total and Free are reused for native figures. Total becomes the native heap size, and
		// Free holds the allocated size before it is overwritten with the free size.
		Total = (float)android.os.Debug.getNativeHeapSize()/(1024*1024);
		text.setText(new StringBuilder().append(mTextNativeMemMax).append(mDf.format(Total)).append("M").toString());
		text = mViewGroup.findViewById(R.id("mem_8"));
		Free = (float)android.os.Debug.getNativeHeapAllocatedSize()/(1024*1024);
		text.setText(new StringBuilder().append(mTextNativeMemAlloc).append(mDf.format(Free)).append("M").toString());
		vmTotal += Free;
		text = mViewGroup.findViewById(R.id("mem_9"));
		Free = (float)android.os.Debug.getNativeHeapFreeSize()/(1024*1024);
		text.setText(new StringBuilder().append(mTextNativeMemFree).append(mDf.format(Free)).append("M").toString());
		// mem_3 is written last because vmTotal is only complete once the native allocated size
		// has been added.
		text = mViewGroup.findViewById(R.id("mem_3"));
		text.setText(new StringBuilder().append(mTextAppMemTotal).append(mDf.format(vmTotal)).append("M").toString());
	}
	
	private void updateView(){
		// Runtime and native heap sizes are read when the posted runnable runs on the handler's
		// thread, not at the moment update was called.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				updateMemView();
			}
		});
	}
	
}
