/*
 * Connects the native game code to Android dialogs and the purchase SDK, using the static instance
 * that onCreate sets as the Context and listener. The static entry points post dialogs to the UI
 * thread and report the user's choice back through native callbacks. sendSms records the chosen
 * pay point in smsIndex and shows a confirm dialog; confirming places an order, and cancelling
 * reports result 0 at once. The SDK's billing callback maps the returned pay code back to an index
 * and reports through PaymentResult. onCreate must run before exitGame, showAlertDialog or
 * sendSms, since each of them dereferences instance.
 */
package com.renlevio.Blade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HelloCpp extends Cocos2dxActivity implements OnPurchaseListener {
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	/**
	 * Set in onCreate; the dialog builders use it as their Context, and the SDK uses it as the
	 * purchase listener.
	 */
	static HelloCpp instance;
	
	/**
	 * PAY_CODES, PAY_NAMES and PAY_DECS are parallel arrays: index i gives the pay code, dialog
	 * title and dialog message of one pay point.
	 */
	private static final String[] PAY_CODES = new String[] {
		"YOUR_PAYCODE_01",
		"YOUR_PAYCODE_02",
		"YOUR_PAYCODE_03",
		"YOUR_PAYCODE_04",
		"YOUR_PAYCODE_05",
		"YOUR_PAYCODE_06",
		"YOUR_PAYCODE_07",
		"YOUR_PAYCODE_08",
	};
	
	private static final String[] PAY_NAMES = new String[] { 
		"激活游戏",
		"购买铜钱",
		"等级提升",
		"洗点卷",
		"灵狐出世",
		"召唤仙兽",
		"幻化石",
		"死亡复活" };
	
	private static final String[] PAY_DECS = new String[]{
		"斩妖除魔，英雄救美，畅游刀剑世界，开启斩妖除魔的热血历程。激活即赠极品套装，和除魔大礼包。",
		"万法归宗，千金袭来，购买后即可获得5000铜钱，帮助您幻化神装，斩妖除魔。",
		"等级不足？获得的神装无法穿上。技能点不足，无法习得强悍的降魔绝技。不怕，购买后即可连升5级。羽化飞升。",
		"对降妖除魔卫士的培养不满意？没关系，此处可以帮您重新塑造更加强大的卫士。购买后可重置属性点和技能点。",
		"捡取物品太麻烦？呼唤狐仙灵瑶，帮助帮助您拣取妖魔掉落的宝物。",
		"妖魔太强？天神降临，帮助您扫清障碍，勇往直前！",
		"神器成长太慢，幻化老失败，那就是用幻化之石吧，百分之百幻化出更好属性的必须之宝。一次动手即可获得5颗幻化石，一次性将装备打造成最强神器。",
		"满血重生，继续完爆小小妖魔。",
	};
	
	/**
	 * The sendSms dialog and its buttons read this field when they run, not when sendSms is
	 * called.
	 */
	public static int smsIndex = -1;// 购买的计费点
	
	static native void nativeInitMusic(boolean isFirst);

	static native void nativePayCallback(int ret, int pointId);
	
	static native void nativeAlertDialogCallback(boolean isOkEvent);

	// 判断是否有更多游戏按钮
	public static boolean hasMoreGameBtn() {
		// Always false, so moreGame never starts the browser intent.
		return false;
	}

	// 跳转到更多游戏 接口
	public static void moreGame() {
		if (hasMoreGameBtn()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("http://wapgame.189.cn/"));
			instance.startActivity(intent);
		}
	}
	
	public static void exitGame() {
		// The dialog is posted to the UI thread with runOnUiThread, whichever thread called this
		// method.
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(instance)
				.setTitle("信息")
				.setMessage("是否退出游戏")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						instance.finish();
						// System.exit runs after finish and ends the whole process, including the
						// loaded native library.
						System.exit(0);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setCancelable(false)
				.create()
				.show();
			}
		});

	}
	
	public static void showAlertDialog(final String title, final String msg){  
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(instance)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is not cancelable, so the user closes it with one of the two
						// buttons, each reporting a single boolean.
						nativeAlertDialogCallback(true);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						nativeAlertDialogCallback(false);
					}
				})
				.setCancelable(false)
				.create()
				.show();
			}
		});
	}

	// 获取计费点索引号
	private static int getSmsIndex(String payCode) {
		// This is a linear search that returns the first matching index, or -1 when no code
		// matches.
		for (int i = 0; i < PAY_CODES.length; i++) {
			if (PAY_CODES[i].equals(payCode)) {
				return i;
			}
		}
		return -1;
	}

	public static void sendSms(int index) {
		
		// Example: sendSms(2) shows PAY_NAMES[2]. Confirm orders PAY_CODES[2], and cancel calls
		// PaymentResult(0, {"2"}).
		smsIndex = index;
		
		instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new AlertDialog.Builder(instance)
				.setTitle(PAY_NAMES[smsIndex])
				.setMessage(PAY_DECS[smsIndex])
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passing instance as the listener means the order's outcome arrives later
						// in onBillingFinish.
						Purchase.getInstance().order(instance, PAY_CODES[smsIndex], instance);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						instance.PaymentResult(0, new String[]{String.valueOf(smsIndex)});
					}
				})
				.setCancelable(false)
				.create()
				.show();
			}
		});
	}

	public void PaymentResult(int code, String[] params) {
		// params[0] must be a decimal integer string, because parseInt throws
		// NumberFormatException on anything else.
		nativePayCallback(code, Integer.parseInt(params[0]));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		// This native call works only because the static initializer has already loaded the
		// library.
		nativeInitMusic(true);
		
		try {
			// Any exception from SDK setup is printed and swallowed, so the activity still starts
			// without billing.
			Purchase.getInstance().setAppInfo(APPID, APPKEY);
			Purchase.getInstance().init(this, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static {
		// The library is loaded when the class initializes, before any native method can run.
		System.loadLibrary("hellocpp");
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(int code, HashMap result) {// 支付回调函数
		// codes 102 and 104 are reported to native code as 1, everything else as 0
		if (code != 102 && code != 104) {
			// Example: code 102 with a Paycode equal to PAY_CODES[4] reports PaymentResult(1,
			// {"4"}). A pay code not in PAY_CODES reports index -1.
			int index = getSmsIndex((String) result.get("Paycode"));
			instance.PaymentResult(0, new String[]{String.valueOf(index)});
		} else {
			int index = getSmsIndex((String) result.get("Paycode"));
			instance.PaymentResult(1, new String[]{String.valueOf(index)});
		}
	}

	@Override
	public void onInitFinish(int code) {

	}

	@Override
	public void onQueryFinish(int code, HashMap result) {

	}

	@Override
	public void onUnsubscribeFinish(int code) {

	}

}
