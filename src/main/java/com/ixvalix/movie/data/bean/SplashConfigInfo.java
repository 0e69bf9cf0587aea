package com.ixvalix.movie.data.bean;

public class SplashConfigInfo extends BaseInfo {
}
