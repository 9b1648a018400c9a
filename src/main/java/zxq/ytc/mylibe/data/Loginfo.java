/*
 * Holds the values of one login session as a plain Serializable object with no storage
 * annotations: account name and passwords, user and merchant ids, a token, and several server,
 * link and contact strings. Every field is a String and defaults to null.
 */
package zxq.ytc.mylibe.data;

import java.io.Serializable;

public class Loginfo implements Serializable {
	private String UserID;//用户ID
	private String FranchiserID;//商户id
	private String Username;//用户帐号
	/**
	 * Token, UpdateTime, CompanyName, ImageServer and Phone have getters but no setters. They stay
	 * null unless filled by field-level access, such as reflection or Java deserialization.
	 */
	private String Token;
	private String L3Password;
	private String UpdateTime ;
	/**
	 * Password, L2Password and L3Password are separate fields, each with its own accessors.
	 * Nothing here links them or checks one against another.
	 */
	private String Password;
	private String ShareLink;
	private String L2Password;
	private String InviteCode;
	/**
	 * ImageServer2 has both accessors, unlike ImageServer, so callers can set it directly.
	 */
	private String ImageServer2;
	public String getFranchiserID() {
		return FranchiserID;
	}
	public void setFranchiserID(String franchiserID) {
		FranchiserID = franchiserID;
	}
	public String getFranchiserName() {
		return FranchiserName;
	}
	public void setFranchiserName(String franchiserName) {
		FranchiserName = franchiserName;
	}

	private String FranchiserName;

	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getShareLink() {
		return ShareLink;
	}
	public void setShareLink(String shareLink) {
		ShareLink = shareLink;
	}
	public String getL2Password() {
		return L2Password;
	}
	public void setL2Password(String l2Password) {
		L2Password = l2Password;
	}
	public String getInviteCode() {
		return InviteCode;
	}
	public void setInviteCode(String inviteCode) {
		InviteCode = inviteCode;
	}
	private String CompanyName;
	private String ImageServer;
	private String Phone;
	public void setUsername(String username) {
		Username = username;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getUsername() {
		return Username;
	}
	public String getPassword() {
		return Password;
	}
	public String getToken() {
		return Token;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public String getPhone() {
		return Phone;
	}

    public String getUpdateTime() {
        return UpdateTime;
    }


    public String getImageServer() {
        return ImageServer;
    }

    public String getL3Password() {
        return L3Password;
    }

	public void setL3Password(String l3Password) {
		L3Password = l3Password;
	}

	public String getImageServer2() {
		return ImageServer2;
	}

	public void setImageServer2(String imageServer2) {
		ImageServer2 = imageServer2;
	}
}
