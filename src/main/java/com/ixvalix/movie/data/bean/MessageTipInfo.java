package com.ixvalix.movie.data.bean;

public class MessageTipInfo extends BaseInfo {
}
