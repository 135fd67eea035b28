// Stand-in for the 2D engine's activity (the engine is not rebuilt here): only what xg uses.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cocos2d-x puts the GL view inside a frame layout; here it is the content view.
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/** There is no GL thread here, so the runnable runs on the UI thread. */
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	/** Called by the engine to show a message; xg overrides it. */
	public void showDialog(String pTitle, String pMessage) {
	}
}
