/*
 * Carries a type and three grades, for the resource, its tickets and its play sources. Each Grade
 * holds only an icon string, and any grade missing from the answer stays null.
 */
package com.ixvalix.movie.data.bean;

public class ExtraData extends BaseInfo {
    private int type;
    private Grade resGrade;
    private Grade ticketGrade;
    private Grade playSourceGrade;

    public int getType() {
        return type;
    }

    public Grade getResGrade() {
        return resGrade;
    }

    public Grade getTicketGrade() {
        return ticketGrade;
    }

    public Grade getPlaySourceGrade() {
        return playSourceGrade;
    }

    public static class Grade extends BaseInfo {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
