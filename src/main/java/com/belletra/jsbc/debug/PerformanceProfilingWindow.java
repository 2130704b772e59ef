/*
 * Debug overlay in the bottom-right corner that, every 500 ms, counts jPCT world objects, visible
 * objects, and the vertices and triangles of distinct visible meshes. It shows these with draw
 * calls and FPS. world, gameController and drawCalls are static and set from outside; onDestroy
 * clears the first two. update computes the counts on its own thread, snapshots drawCalls, then
 * posts show to mHandler to write the TextViews. world must be set before the first update, since
 * calc asserts it is not null.
 */
package com.belletra.jsbc.debug;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.belletra.f3d.context.GameController;
import com.belletra.f3d.debug.Debug;
import com.belletra.jsbc.view2d.util.R;
import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.Arrays;
import java.util.Enumeration;

/**
 * 
 *显示引擎内部一些数据
 */
public class PerformanceProfilingWindow extends DebugWindow{
	/**
	 * Read in show for the FPS line at display time, so it must be non-null whenever the window
	 * updates.
	 */
	public static GameController gameController;
	//引擎的世界
	public static World world;
	//引擎的渲染调用
	public static int drawCalls;
	private String mStrTotalObjects;
	private String mStrTotalVisibleObjects;
	private String mStrTotalVertexs;
	private String mStrTotalTrigles;
	private String mStrDrawCalls;
	/**
	 * Written by calc on the update thread and read by show after the post.
	 */
	private int mTotalObjects;
	private int mTotalVisibleObjects;
	private int mTotalVertexs;
	private int mTotalTrigles;
	private int mDrawCalls;
	
	/**
	 * Starts with room for 300 distinct visible meshes; checkMeshDup doubles it when it is full.
	 */
	private Mesh[] mMeshes = new Mesh[300];
	/**
	 * Number of filled slots in mMeshes during a pass; it is reset to 0 when the pass ends.
	 */
	private int index;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		world = null;
		gameController = null;
	}
	
	@Override
	int getGravity() {
		return Gravity.RIGHT|Gravity.BOTTOM;
	}

	@Override
	long getUpdateTime() {
		return 500;
	}

	@Override
	protected int getLayout() {
		return R.layout("debug_window_performance");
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
	protected void init() {
		mStrTotalObjects = getResources().getString(R.string("total_object3ds"));
		mStrTotalVisibleObjects = getResources().getString(R.string("total_visible_object3ds"));
		mStrTotalVertexs = getResources().getString(R.string("total_vertexs"));
		mStrTotalTrigles = getResources().getString(R.string("total_trigles"));
		mStrDrawCalls = getResources().getString(R.string("draw_calls"));
	}

	@Override
	protected void update() {
		calc();
		mDrawCalls = drawCalls;
		mHandler.post(new Runnable() {
		
			@Override
			public void run() {
				show();
			}
		});
	}

	private void calc(){
		Debug.assertNotNull(world);
		// getSize counts every object, visible or not.
		mTotalObjects = world.getSize();
		calcVertexs();
	}
	
	private void calcVertexs(){
		mTotalTrigles = 0;
		mTotalVertexs = 0;
		mTotalVisibleObjects = 0;
		for(Enumeration<Object3D> objs = world.getObjects();objs.hasMoreElements();){
			Object3D obj = objs.nextElement();
			if(obj.getVisibility()){
				// A shared mesh is counted once: two visible objects sharing a 100-triangle mesh
				// add 100 triangles but 2 visible objects.
				if(!checkMeshDup(obj.getMesh())){
					mTotalTrigles += obj.getMesh().getTriangleCount();
					mTotalVertexs += obj.getMesh().getVertexCount();
				}
				mTotalVisibleObjects++;
			}
		}
		
		// Reset so each pass starts with an empty mesh list; duplicates are only detected within a
		// single pass.
		mMeshes = new Mesh[300];
		index  = 0;
	}
	
	private boolean checkMeshDup(Mesh mesh){
		// Meshes are compared by reference, so separate meshes with equal contents are each
		// counted.
		for(int i = 0;i<index;i++){
			if(mMeshes[i] == mesh){
				return true;
			}
		}
		// When every slot is filled, capacity doubles, for example from 300 to 600.
		if (index == mMeshes.length) {
			mMeshes = Arrays.copyOf(mMeshes, index * 2);
		}
		mMeshes[index++] = mesh;
		return false;
	}
	
	private void show(){
		TextView text = mViewGroup.findViewById(R.id("performance_1"));
		Debug.assertNotNull(text);
		text.setText(new StringBuilder().append(mStrTotalObjects).append(mTotalObjects).toString());
		text = mViewGroup.findViewById(R.id("performance_2"));
		Debug.assertNotNull(text);
		text.setText(new StringBuilder().append(mStrTotalVisibleObjects).append(mTotalVisibleObjects).toString());
		text = mViewGroup.findViewById(R.id("performance_3"));
		text.setText(new StringBuilder().append(mStrTotalVertexs).append(mTotalVertexs).toString());
		text = mViewGroup.findViewById(R.id("performance_4"));
		text.setText(new StringBuilder().append(mStrTotalTrigles).append(mTotalTrigles).toString());
		text = mViewGroup.findViewById(R.id("performance_5"));
		text.setText(new StringBuilder().append(mStrDrawCalls).append(mDrawCalls).toString());
		text = mViewGroup.findViewById(R.id("performance_6"));
		text.setText("FPS: " + gameController.getFps());
	}
}
