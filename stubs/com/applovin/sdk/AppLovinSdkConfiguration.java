/*
 * Stand-in for the AppLovin MAX SDK: loads answer on the main looper, no network.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
