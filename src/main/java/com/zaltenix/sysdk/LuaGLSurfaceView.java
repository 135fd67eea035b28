/*
 * Routes each key-down event to the attached xg activity before the normal Cocos2d-x surface
 * handling, so the activity sees presses such as Back that reach the view.
 */
package com.zaltenix.sysdk;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {


	xg m_activity = null;


	public LuaGLSurfaceView(Context context) {
		super(context);
	}


	public void SetXG(xg activity) {
		m_activity = activity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (m_activity != null) {
			m_activity.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}
}
