// Stand-in for the operator's billing SDK, which no registry serves: it bills nothing
// and answers every order unpaid (code 0), unless a test's own call sets another code.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	private static final Purchase instance = new Purchase();
	private int billingCode = 0;

	public static Purchase getInstance() {
		return instance;
	}

	public void setBillingCode(int code) {
		billingCode = code;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(0);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		listener.onBillingFinish(billingCode, result);
	}
}
