/*
 * Static holder for the role that setGameRoleInfo stored last. Each getter reads through that
 * object, so setGameRoleInfo must run first, or every getter throws NullPointerException.
 */
package com.quicksdk.apiadapter.calrarix;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Holds the role that the game set last.
 */
public class CheckGameRoleInfo {

	private static GameRoleInfo roleInfo;

	public static void setGameRoleInfo(GameRoleInfo info) {
		roleInfo = info;
	}

	public static String getGameRoleID() {
		return roleInfo.getGameRoleID();
	}

	public static String getServerID() {
		return roleInfo.getServerID();
	}

	public static String getServerName() {
		return roleInfo.getServerName();
	}

	public static String getGameRoleName() {
		return roleInfo.getGameRoleName();
	}

	public static String getGameRoleLevel() {
		return roleInfo.getGameRoleLevel();
	}
}
