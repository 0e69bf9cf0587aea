package com.ixvalix.movie.data.bean;

public class MessageUnreadInfo extends BaseInfo {
}
