/*
 * Builds a logged-in user from a JSON array string. The raw input is logged and turned into a
 * String[] through JSONHelper.fromJson, and then seven positions are read into typed fields. The
 * icon path is derived from the parsed id, and isWap is never set by the constructor, so it starts
 * false.
 */
package jallerex.app.fox008.model;

import android.util.Log;

import java.io.Serializable;

import jallerex.app.fox008.json.JSONHelper;

public class UserModel implements Serializable {
	public static final String TAG = "UserModel";
	private static final long serialVersionUID = -5482321237577778538L;
	private int uId;
	private String name;
	private float Money;
	private float grade;
	private String mobile;
	private boolean isExpert;
	private int flowerNum;// 推荐专家花
	private boolean isWap;
	private String icon;

	public UserModel(String str) {
		Log.d(TAG, "UserModel str = " + str);
		// The empty array exists only to supply String[].class as the target type for fromJson.
		String[] m = {};
		String[] m1 = JSONHelper.fromJson(str, m.getClass());
		// Order matters: 0 is the id, 1 the name and 2 the money. Any of these being null or
		// non-numeric throws, while index 3 goes through Boolean.parseBoolean, which gives false
		// for null or any text other than "true".
		this.uId = Integer.parseInt(m1[0].toString());
		this.name = m1[1].toString();
		this.Money = Float.parseFloat(m1[2].toString());
		this.isExpert = Boolean.parseBoolean((m1[3]));
		this.mobile = m1[6];
		String exper = m1[4];
		// Only null is treated as missing here; an empty string still reaches Float.parseFloat and
		// throws.
		if (exper == null) {
			grade = 0.0f;
			Log.d(TAG, "exper == null ");
		} else
			grade = Float.parseFloat(exper);
		String flo = m1[5];
		if (flo == null)
			flowerNum = 0;
		else
			flowerNum = Integer.parseInt(flo);
		// The icon path is built from the id at construction; setuId later does not update it.
		this.icon = "upload/userIcon/" + uId + "_cuted.jpg";
	}

	/**
	 * Returns the primitive id boxed, so it is never null.
	 */
	public Integer getuId() {
		return uId;
	}

	public void setuId(Integer uId) {
		this.uId = uId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getMoney() {
		return Money;
	}

	public void setMoney(float money) {
		Money = money;
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}

	public boolean isExpert() {
		return isExpert;
	}

	public void setExpert(boolean isExpert) {
		this.isExpert = isExpert;
	}

	public Integer getFlowerNum() {
		return flowerNum;
	}

	public void setFlowerNum(Integer flowerNum) {
		this.flowerNum = flowerNum;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isWap() {
		return isWap;
	}

	public void setWap(boolean isWap) {
		this.isWap = isWap;
	}

}
