/*
 * Wraps one MovieUserAlreadySeeData in userAlreadySeeData so the already-seen summary travels as a
 * single BaseInfo object.
 */
package com.ixvalix.movie.data.bean;

public class MovieUserAlreadySeeInfo extends BaseInfo {
	
	private MovieUserAlreadySeeData userAlreadySeeData;

	public MovieUserAlreadySeeData getUserAlreadySeeData() {
		return userAlreadySeeData;
	}

	public void setUserAlreadySeeData(MovieUserAlreadySeeData userAlreadySeeData) {
		this.userAlreadySeeData = userAlreadySeeData;
	}


}
