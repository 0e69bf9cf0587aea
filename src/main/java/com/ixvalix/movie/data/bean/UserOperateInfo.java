package com.ixvalix.movie.data.bean;

public class UserOperateInfo extends BaseInfo {
    private int ruleType;
    private int ruleValue;
    private String operateIntro;
    private int grade;

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public int getRuleValue() {
        return ruleValue;
    }

    public void setRuleValue(int ruleValue) {
        this.ruleValue = ruleValue;
    }

    public String getOperateIntro() {
        return operateIntro;
    }

    public void setOperateIntro(String operateIntro) {
        this.operateIntro = operateIntro;
    }

    public int getGrade() {
        return grade;
    }
}
