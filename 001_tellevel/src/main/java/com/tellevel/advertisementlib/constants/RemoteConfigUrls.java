/*
 * Holds the mutable static address that RemoteAdConfigStore reads at construction.
 */
package com.tellevel.advertisementlib.constants;

public class RemoteConfigUrls {
    public static String remoteConfigUrl = "https://cdn.example/data/remote_ad_config.json";
}
