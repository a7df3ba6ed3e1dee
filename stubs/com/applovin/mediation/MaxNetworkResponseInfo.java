/*
 * Stand-in for the AppLovin MAX SDK: loads answer on the main looper, no network.
 */
package com.applovin.mediation;

import android.os.Bundle;

public interface MaxNetworkResponseInfo {
    Object getMediatedNetwork();

    Bundle getCredentials();

    long getLatencyMillis();

    MaxError getError();
}
