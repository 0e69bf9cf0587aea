/*
 * Extends AccountInfo with an existed flag kept as an int 1/0; hasExisted() is true only for
 * exactly 1.
 */
package com.ixvalix.movie.data.bean;

public class AccountInfo2 extends AccountInfo {

    private int hasExisted;// 1=已存在

    public void setHasExisted(boolean hasExisted) {
        this.hasExisted = hasExisted ? 1 : 0;
    }

    public boolean hasExisted() {
        return this.hasExisted == 1;
    }
}
