/*
 * Collects a game role's attributes into an insertion-ordered map, with each setter storing its
 * value under a fixed key. WhaleSDKFactory merges this map into a role_login report.
 */
package com.fenredor.data.client.whalesdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 角色信息
 * 
 */
public class RoleInfo {
	/** The fields set, by name, in the order set: they become the report's JSON message. */
	final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public void setRoleId(String roleId) {
		// Setting the same field again replaces its value but keeps its first position in the map.
		fields.put("roleId", roleId);
	}

	public void setRoleName(String roleName) {
		fields.put("roleName", roleName);
	}

	public void setRoleLevel(String roleLevel) {
		fields.put("roleLevel", roleLevel);
	}

	public void setRoleVipLevel(String roleVipLevel) {
		fields.put("roleVipLevel", roleVipLevel);
	}

	public void setRoleType(String roleType) {
		fields.put("roleType", roleType);
	}

	public void setServerId(String serverId) {
		fields.put("serverId", serverId);
	}

	public void setServerName(String serverName) {
		fields.put("serverName", serverName);
	}

	public void setZoneId(String zoneId) {
		fields.put("zoneId", zoneId);
	}

	public void setZoneName(String zoneName) {
		fields.put("zoneName", zoneName);
	}

	public void setPartyName(String partyName) {
		fields.put("partyName", partyName);
	}

	public void setGender(String gender) {
		fields.put("gender", gender);
	}

	public void setExt(Map<String, String> ext) {
		// The map is stored as given, so changes made to it later show up in any report built
		// after them.
		fields.put("ext", ext);
	}
}
