/*
 * Serializable user record for the expert page: id, user name and a nested expert info object that
 * may be null.
 */
package jallerex.app.fox008.model;

import java.io.Serializable;

/**
 * 专家页的用户信息
 */
public class UserDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String userName;
	private ExpertInfoDto expertInfoDto;

	public long getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public ExpertInfoDto getExpertInfoDto() {
		return expertInfoDto;
	}
}
