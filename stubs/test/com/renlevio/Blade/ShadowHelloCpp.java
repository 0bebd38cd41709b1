// Stand-in for libhellocpp, the game's native code: it keeps what the Java side last reported to it.
package com.renlevio.Blade;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(HelloCpp.class)
public class ShadowHelloCpp extends ShadowActivity {
	public static Boolean initMusic;
	public static int[] payCallback;
	public static Boolean alertCallback;

	@Implementation
	protected static void nativeInitMusic(boolean isFirst) {
		initMusic = isFirst;
	}

	@Implementation
	protected static void nativePayCallback(int ret, int pointId) {
		payCallback = new int[] { ret, pointId };
	}

	@Implementation
	protected static void nativeAlertDialogCallback(boolean isOkEvent) {
		alertCallback = isOkEvent;
	}

	public static void reset() {
		initMusic = null;
		payCallback = null;
		alertCallback = null;
	}
}
