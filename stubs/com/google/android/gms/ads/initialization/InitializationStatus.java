// Stand-in for the ads library (com.google.android.gms:play-services-ads): the status handed to
// the initialization listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
