/*
 * Wraps a list of VoteInfo under BaseInfoGroup; the list stays null until setVoteInfoList is
 * called.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class VoteInfoGroup extends BaseInfoGroup{
	private List<VoteInfo> voteInfoList;

	public List<VoteInfo> getVoteInfoList() {
		return voteInfoList;
	}

	public void setVoteInfoList(List<VoteInfo> voteInfoList) {
		this.voteInfoList = voteInfoList;
	}


}
