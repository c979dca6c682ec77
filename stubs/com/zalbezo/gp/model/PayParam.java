package com.zalbezo.gp.model;

/**
 * Stand-in for the Eyou SDK's order (not rebuilt).
 */
public class PayParam {
    public String serverId;
    public String roleid;
    public String sdkuid;
    public String product;
    public String amount;
    public String googleSku;
    public String cpOrderId;
    public String ctext;

    @Override
    public String toString() {
        return "serverId=" + serverId + " roleid=" + roleid + " sdkuid=" + sdkuid + " product=" + product + " amount=" + amount
                + " googleSku=" + googleSku + " cpOrderId=" + cpOrderId + " ctext=" + ctext;
    }
}
