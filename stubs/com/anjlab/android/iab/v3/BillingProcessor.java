// Stand-in for the in-app billing library (a billing service, not rebuilt). It answers unpaid: it is
// ready at once, owns no product and completes no purchase, which it reports as cancelled (code 1).
// Only a test's own call adds to ownedProducts.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {

    public interface IBillingHandler {
        /** The owned products are known. */
        void a();

        /** Billing is ready. */
        void c();

        void onBillingError(int errorCode, Throwable error);

        void onProductPurchased(String productId, TransactionDetails details);
    }

    public static final List<String> ownedProducts = new ArrayList<>();

    private final IBillingHandler handler;
    private boolean initialized;
    private boolean released;

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.handler = handler;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    initialized = true;
                    BillingProcessor.this.handler.c();
                    BillingProcessor.this.handler.a();
                }
            }
        });
    }

    public static boolean isIabServiceAvailable(Context context) {
        // Always true here; the library asks the package manager whether a Play billing service is
        // installed.
        return true;
    }

    /** Whether billing is ready. */
    public boolean w() {
        return initialized;
    }

    /** The owned products. */
    public List<String> A() {
        return new ArrayList<>(ownedProducts);
    }

    /** Starts a purchase; none completes here. */
    public boolean D(Activity activity, String productId) {
        handler.onBillingError(1, null);
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, so no result is consumed; the library returns true for the result of its
        // own purchase flow.
        return false;
    }

    /** Releases the processor. */
    public void G() {
        released = true;
        initialized = false;
    }
}
