package com.ixvalix.movie.data.bean;

public class RecmdPropInfo extends BaseInfo {
}
