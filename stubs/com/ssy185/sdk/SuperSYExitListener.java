// Stand-in for the channel SDK's exit listener (sign-in and billing service, not rebuilt here).
package com.ssy185.sdk;

public interface SuperSYExitListener {

	void onGameExit();
}
