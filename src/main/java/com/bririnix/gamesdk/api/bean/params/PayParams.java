/*
 * Mutable holder for one purchase request, filled by the game through setters. It has no getters,
 * and renaming a field changes a map key that the readers depend on. Defaults from
 * checkDefaultValue only reach the map if it runs before the map is built; the other fields pass
 * through as set, possibly null.
 */
package com.bririnix.gamesdk.api.bean.params;

import android.text.TextUtils;

/**
 * Purchase data from the game. The field names are the keys of the map that MCSDK.pay builds with
 * ObjectUtil.objectToMap, and UnifyApi.createOrder, AnalysisEventImpl.sendPurchase and
 * LogSdkPayModule read them back under these names.
 */
public class PayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Price is kept as text; checkDefaultValue turns an empty price into "0", so a missing price
     * is sent as zero rather than left out.
     */
    private String productPrice;
    private String productCount;
    private String currency;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * The game's own order number, passed through unchanged; no default is applied, so it can
     * reach the map as null.
     */
    private String cpOrderId;
    /**
     * Free-form pass-through value, also left null when unset.
     */
    private String ext;

    /**
     * Replaces null or empty numeric fields with string defaults, as GameRoleParams does; values
     * already set are kept.
     */
    public void checkDefaultValue() {
        // TextUtils.isEmpty treats null and "" alike, so both get the default; a value of " " is
        // kept as given.
        if (TextUtils.isEmpty(productPrice)) {
            productPrice = "0";
        }
        // One item unless the game says otherwise.
        if (TextUtils.isEmpty(productCount)) {
            productCount = "1";
        }
        // Example: a null roleLevel becomes "0", while "15" is left untouched.
        if (TextUtils.isEmpty(roleLevel)) {
            roleLevel = "0";
        }
        // serverId defaults to "1", like GameRoleParams.
        if (TextUtils.isEmpty(serverId)) {
            serverId = "1";
        }
    }

    /**
     * The setters store values exactly as given, with no trimming or checking; checkDefaultValue
     * is the only normalization.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
