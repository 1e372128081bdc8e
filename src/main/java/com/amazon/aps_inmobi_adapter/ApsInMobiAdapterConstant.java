/*
 * Keys, names and version strings shared by the InMobi adapter; MIN_REQUIRED_VERSION must be
 * exceeded, not matched, and INMOBI_PACKAGE_NAME is a full class name for the class check.
 */
package com.amazon.aps_inmobi_adapter;

/**
 * Constants used by APS InMobi third party bidder adapter
 */
public interface ApsInMobiAdapterConstant {
    String BIDDER_NAME = "InMobi";
    String ADAPTER_NAME = "APSInMobiAndroidAdapter";
    String ADAPTER_VERSION = "1.0.0";
    String PLACEMENT_ID = "placementId";
    String CREATIVE_MARKUP = "adm";
    String TOKEN_KEY= "token";
    String BIDDER_NAME_KEY = "bidderName";
    String MIN_REQUIRED_VERSION = "10.8";
    String INMOBI_PACKAGE_NAME="com.inmobi.sdk.InMobiSdk";
}
