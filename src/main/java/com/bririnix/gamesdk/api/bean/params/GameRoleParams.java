/*
 * Collects data about a game role for a reported event. The kind of event is a string code kept in
 * type, such as the TYPE_ constants "0" to "4". Callers build one with a type, fill fields through
 * setters, and may call checkDefaultValue to give empty fields default strings before reading them
 * through getters. All values, including levels, times and balances, are kept as strings, so
 * nothing here parses them or checks their range.
 */
package com.bririnix.gamesdk.api.bean.params;

import android.text.TextUtils;

public class GameRoleParams {
    /**
     * 角色创建
     */
    public static final String TYPE_ROLE_CREATE = "0";
    /**
     * 角色升级
     */
    public static final String TYPE_ROLE_UPGRADE = "1";
    /**
     * 进入游戏
     */
    public static final String TYPE_ENTER_GAME = "2";
    /**
     * 选择服务器入口
     */
    public static final String TYPE_SELECT_SERVER = "3";
    /**
     * 打开商城
     */
    public static final String TYPE_OPEN_STORE = "4";

    /**
     * Not checked against the TYPE_ constants; any string, including null, is accepted by the
     * constructor and setType.
     */
    private String type;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String rolePower;
    private String partyId;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String professionName;
    private String roleGender;
    private String partyName;
    private String roleCreateTime;
    private String savedBalance;
    private String roleLevelTime;
    /**
     * ext and friendList are free-form strings that checkDefaultValue never touches, so they stay
     * null until set.
     */
    private String ext;
    private String friendList;

    /**
     * Only type is set here; every other field starts null until a setter or checkDefaultValue
     * assigns it.
     */
    public GameRoleParams(String type) {
        this.type = type;
    }

    /**
     * Replaces each listed field that TextUtils.isEmpty reports as null or empty with a default
     * string, and leaves fields already holding text, even whitespace, as they are. For example,
     * roleLevel null and vipLevel "5" become roleLevel "0" and vipLevel "5". A second call changes
     * nothing. roleId, roleName, serverName, partyName, partyRoleName and professionName are not
     * listed, so they stay null if unset.
     */
    public void checkDefaultValue() {
        if (TextUtils.isEmpty(roleLevel)) {
            roleLevel = "0";
        }
        if (TextUtils.isEmpty(rolePower)) {
            rolePower = "0";
        }
        if (TextUtils.isEmpty(savedBalance)) {
            savedBalance = "0";
        }
        if (TextUtils.isEmpty(vipLevel)) {
            vipLevel = "0";
        }
        // serverId and roleGender default to "1", unlike the other fields, which default to "0".
        if (TextUtils.isEmpty(serverId)) {
            serverId = "1";
        }
        if (TextUtils.isEmpty(roleGender)) {
            roleGender = "1";
        }
        if (TextUtils.isEmpty(partyId)) {
            partyId = "0";
        }
        if (TextUtils.isEmpty(partyRoleId)) {
            partyRoleId = "0";
        }
        if (TextUtils.isEmpty(professionId)) {
            professionId = "0";
        }
        // Both time fields default to the string "0", and no time format is checked.
        if (TextUtils.isEmpty(roleCreateTime)) {
            roleCreateTime = "0";
        }
        if (TextUtils.isEmpty(roleLevelTime)) {
            roleLevelTime = "0";
        }
    }

    public String getExt() {
        return ext;
    }

    public String getFriendList() {
        return friendList;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Returns null if neither setRoleLevel nor checkDefaultValue has run.
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleLevelTime() {
        return roleLevelTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getSavedBalance() {
        return savedBalance;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getType() {
        return type;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelTime(String roleLevelTime) {
        this.roleLevelTime = roleLevelTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setSavedBalance(String savedBalance) {
        this.savedBalance = savedBalance;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Changing type keeps every other field, including any defaults already filled in by
     * checkDefaultValue.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Defaults are applied only when checkDefaultValue is called, so an empty value set after that
     * call stays empty until it is called again.
     */
    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
