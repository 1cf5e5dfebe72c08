// Stand-in for the overlay bubbles library (not served): called once the manager is ready.
package com.txusballesteros.bubbles;

public interface OnInitializedCallback {

    void onInitialized();
}
