// Stand-in for qqkj_library's qqkj.qqkj_library.pay.alipay.AliPayUtil, a wrapper of the Alipay SDK (a billing
// service; not served by any registry): no payment can be made here, so every order is answered as not paid.
package qqkj.qqkj_library.pay.alipay;

import android.app.Activity;

public class AliPayUtil {

    public static class PayResult {
        public final String resultStatus;
        public final String memo;
        public final boolean paySuccess;

        public PayResult(String resultStatus, String memo) {
            this.resultStatus = resultStatus;
            this.memo = memo;
            this.paySuccess = "9000".equals(resultStatus);
        }
    }

    public static AliPayUtil getIns(Activity activity) {
        return new AliPayUtil();
    }

    public PayResult _get_alipay(String orderInfo) {
        return new PayResult("6001", "支付宝支付不可用(替身)");
    }
}
