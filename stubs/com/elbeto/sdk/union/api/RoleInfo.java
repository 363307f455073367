// Stand-in for the SDK core: the role the game reports.
package com.elbeto.sdk.union.api;

public class RoleInfo {
    private final String type, serverId, serverName, roleId, roleName, roleLevel;

    public RoleInfo(String type, String serverId, String serverName, String roleId, String roleName,
                    String roleLevel) {
        this.type = type;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getType() { return type; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public String getRoleLevel() { return roleLevel; }
}
