// Stand-in for the SDK core: the order the game asks to pay.
package com.elbeto.sdk.union.api;

public class PayInfo {
    private final String serverPayData, productName, serverId, serverName, roleId, roleName;

    public PayInfo(String serverPayData, String productName, String serverId, String serverName, String roleId,
                   String roleName) {
        this.serverPayData = serverPayData;
        this.productName = productName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public String getServerPayData() { return serverPayData; }
    public String getProductName() { return productName; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
}
