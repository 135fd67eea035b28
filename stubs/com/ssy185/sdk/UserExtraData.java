// Stand-in for the channel SDK's role data (sign-in and billing service, not rebuilt here): holds
// what the game sets.
package com.ssy185.sdk;

public class UserExtraData {

	int dataType, serverID, moneyNum;
	String roleID, roleName, roleLevel, serverName, vip;
	long roleCreateTime, roleLevelUpTime;

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
