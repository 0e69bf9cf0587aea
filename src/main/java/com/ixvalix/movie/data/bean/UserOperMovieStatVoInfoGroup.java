/*
 * Extends BaseInfoGroup with one UserOperMovieStatVoInfo, so a group-level result can carry a
 * user's movie and list collection data.
 */
package com.ixvalix.movie.data.bean;

public class UserOperMovieStatVoInfoGroup extends BaseInfoGroup {

	private UserOperMovieStatVoInfo userOperMovieStatVo;

	public UserOperMovieStatVoInfo getUserOperMovieStatVo() {
		return userOperMovieStatVo;
	}

	public void setUserOperMovieStatVo(
			UserOperMovieStatVoInfo userOperMovieStatVo) {
		this.userOperMovieStatVo = userOperMovieStatVo;
	}
}
