/*
 * Records one network request for reporting: URL, parameters, HTTP status code, error code and a
 * reported flag. The codes default to 0.
 */
package com.ixvalix.movie.data.bean;

public class LogNetData extends BaseInfo {
    private String requestUrl;//请求url
    private String requestParameter;//请求参数
    private int statusCode;//状态码
    private int errorCode;//错误码
    private boolean reportOk;
    /**
     * reportOk is set false here, which is also a boolean field's default, so every new record
     * starts as not reported until setReportOk(true) is called.
     */
    public LogNetData(){
        reportOk = false;
    }
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
    public String getRequestUrl() {
        return requestUrl;
    }
    public void setRequestParameter(String requestParameter) {
        this.requestParameter = requestParameter;
    }
    public String getRequestParameter() {
        return requestParameter;
    }
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    public int getErrorCode() {
        return errorCode;
    }
    public void setReportOk(boolean reportOk) {
        this.reportOk = reportOk;
    }
    public boolean isReportOk() {
        return reportOk;
    }
    
    
}
