/*
 * Holds one vote's data: basic info, total count, the options, the integers already voted and a
 * client-side list of choices still being prepared.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;
import java.util.List;

public class VoteInfo extends BaseInfo{
	private VoteBasicInfo voteBasicInfo;  //投票基本信息
	private int totalCount; //总投票数
	private List<VoteOptionsInfo> optionList;//投票选项
	private List<Integer> userVote;// 已经投票的
	/**
	 * chooseVote starts as an empty ArrayList, so choices can be added before any setter runs;
	 * userVote and optionList stay null until they are set.
	 */
	private List<Integer> chooseVote=new ArrayList<Integer>();//准备投票的
	public VoteBasicInfo getVoteBasicInfo() {
		return voteBasicInfo;
	}
	public void setVoteBasicInfo(VoteBasicInfo voteBasicInfo) {
		this.voteBasicInfo = voteBasicInfo;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public List<VoteOptionsInfo> getOptionList() {
		return optionList;
	}
	public void setOptionList(List<VoteOptionsInfo> optionList) {
		this.optionList = optionList;
	}
	public List<Integer> getUserVote() {
		return userVote;
	}
	public void setUserVote(List<Integer> userVote) {
		this.userVote = userVote;
	}
	public List<Integer> getChooseVote() {
		return chooseVote;
	}
	public void setChooseVote(List<Integer> chooseVote) {
		this.chooseVote = chooseVote;
	}
	
}
