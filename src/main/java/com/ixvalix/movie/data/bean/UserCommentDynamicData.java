package com.ixvalix.movie.data.bean;

/**
 * 
 * 用户动态数据包
 *
 */
public class UserCommentDynamicData extends BaseInfo {
	
}
