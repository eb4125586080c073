/*
 * STAND-IN for the payment gateway behind Add Money. The real gateway is a billing service that
 * cannot be reached from this machine, so this plain class takes the payment request and always
 * answers that the order was NOT paid. It has no paid path: nothing can be paid through it.
 */
package gateway;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PaymentGateway {

    /** The gateway's answer for one order: paid or not. */
    public interface Listener {
        void onPaymentResult(String orderId, boolean paid);
    }

    private PaymentGateway() {
    }

    /** Starts the payment of an order; the answer comes on the main thread, always unpaid. */
    public static void pay(Activity activity, final String orderId, String amount, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentResult(orderId, false);
            }
        });
    }
}
