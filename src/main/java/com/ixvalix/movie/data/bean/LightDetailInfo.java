/*
 * Wraps a single light-info object; the field is null until set.
 */
package com.ixvalix.movie.data.bean;

public class LightDetailInfo extends BaseInfo
{
    private MovieRecommendThinInformationInfo lightInfoDataVo;

	public MovieRecommendThinInformationInfo getLightInfoDataVo() {
		return lightInfoDataVo;
	}

	public void setLightInfoDataVo(
			MovieRecommendThinInformationInfo lightInfoDataVo) {
		this.lightInfoDataVo = lightInfoDataVo;
	}
    
}
