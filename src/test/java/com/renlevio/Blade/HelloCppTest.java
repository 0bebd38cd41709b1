/*
 * Drives the game's Android activity under Robolectric and checks what it reports back to the
 * native side, which ShadowHelloCpp records in static fields. Each test launches the activity,
 * calls a static entry point such as sendSms, showAlertDialog or exitGame, answers the resulting
 * dialog through answer, and then compares the recorded callback. The shadow's fields and the
 * Purchase singleton are both static, so launch resets them before each test.
 */
package com.renlevio.Blade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.security.Permission;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelloCppTest {
	private HelloCpp activity;

	@Before
	public void launch() {
		// Clears callbacks left by an earlier test, so a stale value cannot satisfy an assertion.
		ShadowHelloCpp.reset();
		// The Purchase singleton keeps its billing code across tests, so it is set back to 0 here.
		Purchase.getInstance().setBillingCode(0);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renlevio.Blade");
		// Confirms that the manifest makes HelloCpp the package's launch activity.
		assertEquals(HelloCpp.class.getName(), intent.getComponent().getClassName());
		activity = Robolectric.buildActivity(HelloCpp.class, intent).setup().get();
	}

	// shows the latest dialog, checks its text and that it is not cancelable, and clicks one of its buttons
	private void answer(String title, String message, int button) {
		// Runs work posted to the main thread, so the dialog exists before it is read.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals(title, shadow.getTitle().toString());
		assertEquals(message, shadow.getMessage().toString());
		assertFalse(shadow.isCancelable());
		dialog.getButton(button).performClick();
		// Runs whatever the click handler posted, such as the native callback.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void start() {
		assertSame(activity, HelloCpp.instance);
		assertEquals("Blade", activity.getTitle().toString());
		assertEquals(Boolean.TRUE, ShadowHelloCpp.initMusic);
	}

	@Test
	public void buyItem() {
		String title = "等级提升";
		String message = "等级不足？获得的神装无法穿上。技能点不足，无法习得强悍的降魔绝技。不怕，购买后即可连升5级。羽化飞升。";
		HelloCpp.sendSms(2);
		answer(title, message, DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new int[] { 0, 2 }, ShadowHelloCpp.payCallback);

		// With billing code 102, the same order is reported as result 1 instead of 0.
		Purchase.getInstance().setBillingCode(102);
		HelloCpp.sendSms(2);
		answer(title, message, DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new int[] { 1, 2 }, ShadowHelloCpp.payCallback);

		HelloCpp.sendSms(7);
		// Declining reports result 0 for point 7.
		answer("死亡复活", "满血重生，继续完爆小小妖魔。", DialogInterface.BUTTON_NEGATIVE);
		assertArrayEquals(new int[] { 0, 7 }, ShadowHelloCpp.payCallback);
	}

	@Test
	public void billingAnswerWithUnknownPayCode() {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", "unknown");
		activity.onBillingFinish(104, result);
		// A pay code that matches no known point is reported as point -1.
		assertArrayEquals(new int[] { 1, -1 }, ShadowHelloCpp.payCallback);
	}

	@Test
	public void alertDialog() {
		HelloCpp.showAlertDialog("title", "msg");
		answer("title", "msg", DialogInterface.BUTTON_POSITIVE);
		assertEquals(Boolean.TRUE, ShadowHelloCpp.alertCallback);

		HelloCpp.showAlertDialog("title", "msg");
		answer("title", "msg", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Boolean.FALSE, ShadowHelloCpp.alertCallback);
	}

	@Test
	public void exitGame() {
		HelloCpp.exitGame();
		answer("信息", "是否退出游戏", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		HelloCpp.exitGame();
		// Turns System.exit into a SecurityException so the test JVM keeps running;
		// checkPermission is left empty so every other check passes.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				assertEquals(0, status);
				throw new SecurityException("exit");
			}
		});
		try {
			answer("信息", "是否退出游戏", DialogInterface.BUTTON_POSITIVE);
			fail("System.exit was not called");
		} catch (SecurityException e) {
			assertTrue(activity.isFinishing());
		} finally {
			// Removes the manager so later tests run without it.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void moreGame() {
		HelloCpp.moreGame();
		// moreGame starts no further activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
