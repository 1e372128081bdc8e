// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.bidder.adapter;

/** What the host knows of the bidder's account. */
public class ApsBidderAdapterParam {
    private final String accountId;

    public ApsBidderAdapterParam(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
