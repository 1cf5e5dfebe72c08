// Stand-in for the ads SDK: the status handed over when it is initialized.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
