/*
 * Carries a user's profile data as private fields, each with a getter and a setter. Gson's
 * @SerializedName maps the snake_case keys work_state, work_state_name and subjection_id onto
 * camelCase fields, and the other fields match their keys by name. Setters store values as given,
 * with no checks and no updates to other fields.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.SerializedName;

public class BelongUserInfoProtocol {

    private String subjection;

    private String rank;

    private int level;

    private String causerie;

    private String honor;

    private String intentional;

    private String name;

    private String experience;

    private String contribute;

    /**
     * workState is an int and workStateName is a separate string; nothing here keeps the name in
     * step with the code, so set both when one changes.
     */
    @SerializedName("work_state")
    private  int workState;

    @SerializedName("work_state_name")
    private  String workStateName;

    private  String photo;

    /**
     * subjectionId is an int read from its own key and is independent of the subjection string;
     * setSubjection does not change it.
     */
    @SerializedName("subjection_id")
    private int subjectionId;
    
    // 是否为VIP用户
    private boolean is_vip;

	/**
	 * The accessors for is_vip are named is_vip() and setis_vip rather than following the get/set
	 * pattern of the other fields, so callers must use these exact names.
	 */
	public boolean is_vip() {
		return is_vip;
	}

	public void setis_vip(boolean is_vip) {
		this.is_vip = is_vip;
	}

    public String getSubjection() {
        return subjection;
    }

    public void setSubjection(String subjection) {
        this.subjection = subjection;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCauserie() {
        return causerie;
    }

    public void setCauserie(String causerie) {
        this.causerie = causerie;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getIntentional() {
        return intentional;
    }

    public void setIntentional(String intentional) {
        this.intentional = intentional;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorkStateName() {
        return workStateName;
    }

    public void setWorkStateName(String workStateName) {
        this.workStateName = workStateName;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getContribute() {
        return contribute;
    }

    public void setContribute(String contribute) {
        this.contribute = contribute;
    }

    public int getWorkState() {
        return workState;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSubjectionId() {
        return subjectionId;
    }

    public void setSubjectionId(int subjectionId) {
        this.subjectionId = subjectionId;
    }
}
