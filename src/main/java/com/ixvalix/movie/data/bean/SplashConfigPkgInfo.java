/*
 * Wraps the single SplashConfigInfo for the start page, held in a field named startPageConfig.
 */
package com.ixvalix.movie.data.bean;

/**
 * 启动页配置包信息
 */
public class SplashConfigPkgInfo extends BaseInfo {
    private SplashConfigInfo startPageConfig;


    public void setStartPageConfig(SplashConfigInfo params) {
        this.startPageConfig = params;
    }

    public SplashConfigInfo getStartPageConfig() {
        return startPageConfig;
    }
}
