/*
 * Chooses the badge image for a user: setUserBadge and setUserTagBadge show one picture for
 * authenticated users and otherwise a per-grade picture for grades 1 to 10 and a shared picture
 * above 10, and hide the view for a missing or non-positive grade. The two methods differ only in
 * the drawable set they use. Alongside them, levelIcons holds ten level drawables in order, and
 * the hasFlag methods each test one bit of an integer score.
 */
package com.ixvalix.movie.util;

import android.view.View;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.UserInfo;

/**
 * 用户徽章工具类
 */
public class UserBadgeUtils {


    /**
     * Index i holds the drawable named for level i + 1, so index 0 is level 1 and index 9 is level
     * 10.
     */
    public static final int[] levelIcons = new int[]{
            R.drawable.ic_lv1_80, R.drawable.ic_lv2_80, R.drawable.ic_lv3_80,
            R.drawable.ic_lv4_80, R.drawable.ic_lv5_80, R.drawable.ic_lv6_80,
            R.drawable.ic_lv7_80, R.drawable.ic_lv8_80, R.drawable.ic_lv9_80,
            R.drawable.ic_lv10_80
    };


    /**
     * True when bit 0x20 (decimal 32) is set, whatever the other bits hold; a score of 0x60 passes
     * both this test and hasFlag40.
     */
    public static boolean hasFlag20(int score){
        if ((score & 0x20)==0x20){
            return true;
        }
        return false;
    }

    public static boolean hasFlag40(int score){
        if ((score & 0x40)==0x40){
            return true;
        }
        return false;
    }

    /**
     * Tests bit 0x100 (256); the four flag methods check four distinct bits, so any of them can be
     * true at the same time.
     */
    public static boolean hasFlag100(int score){
        if ((score & 0x100)==0x100){
            return true;
        }
        return false;
    }

    /**
     * Tests bit 0x400 (1024); for score 0x500 this and hasFlag100 are true while hasFlag20 and
     * hasFlag40 are false.
     */
    public static boolean hasFlag400(int score){
        if ((score & 0x400)==0x400){
            return true;
        }
        return false;
    }

    /**
     * 用户展示用户徽章
     */
    public static void setUserBadge(UserInfo userInfo, ImageView imageView){
        // A null view is ignored outright, while a null user hides the view so no earlier badge
        // remains shown.
        if (imageView == null){
            return;
        }
        if (userInfo == null){
            imageView.setVisibility(View.GONE);
            return ;
        }
        //认证大V
        if (userInfo.getAuthenticatedType() > 0){
            // Any positive authenticated type wins over the grade, so an authenticated user with
            // grade 5 still shows the big V icon.
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_big_v);
        } else {
            //普通用户
            if (userInfo.getGrade() != null) {
                // The view is made visible before the grade is read, so the final else below must
                // hide it again for grades of 0 or less; grade 12 falls into the greater-than-10
                // branch and shows the shared icon.
                imageView.setVisibility(View.VISIBLE);
                if (userInfo.getGrade().getGrade() == 1) {
                    imageView.setImageResource(R.drawable.ic_lv1);
                } else if (userInfo.getGrade().getGrade() == 2) {
                    imageView.setImageResource(R.drawable.ic_lv2);
                } else if (userInfo.getGrade().getGrade() == 3) {
                    imageView.setImageResource(R.drawable.ic_lv3);
                } else if (userInfo.getGrade().getGrade() == 4) {
                    imageView.setImageResource(R.drawable.ic_lv4);
                } else if (userInfo.getGrade().getGrade() == 5) {
                    imageView.setImageResource(R.drawable.ic_lv5);
                } else if (userInfo.getGrade().getGrade() == 6) {
                    imageView.setImageResource(R.drawable.ic_lv6);
                } else if (userInfo.getGrade().getGrade() == 7) {
                    imageView.setImageResource(R.drawable.ic_lv7);
                } else if (userInfo.getGrade().getGrade() == 8) {
                    imageView.setImageResource(R.drawable.ic_lv8);
                } else if (userInfo.getGrade().getGrade() == 9) {
                    imageView.setImageResource(R.drawable.ic_lv9);
                } else if (userInfo.getGrade().getGrade() == 10) {
                    imageView.setImageResource(R.drawable.ic_lv10);
                } else if (userInfo.getGrade().getGrade() > 10) {
                    imageView.setImageResource(R.drawable.ic_lvn);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 用户展示用户等级标签
     */
    public static void setUserTagBadge(UserInfo userInfo, ImageView imageView){
        // Same rules as setUserBadge, with the tag drawables in place of the icons; the two grade
        // ladders must be changed together to stay consistent.
        if (imageView == null) {
            return;
        }
        if (userInfo == null){
            imageView.setVisibility(View.GONE);
            return ;
        }
        //认证大V
        if (userInfo.getAuthenticatedType() > 0){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.tag_bigv);
        } else {
            //普通用户
            if (userInfo.getGrade() != null) {
                // As above, visibility is set first and undone for grades below 1.
                imageView.setVisibility(View.VISIBLE);
                if (userInfo.getGrade().getGrade() == 1) {
                    imageView.setImageResource(R.drawable.tag_lv1);
                } else if (userInfo.getGrade().getGrade() == 2) {
                    imageView.setImageResource(R.drawable.tag_lv2);
                } else if (userInfo.getGrade().getGrade() == 3) {
                    imageView.setImageResource(R.drawable.tag_lv3);
                } else if (userInfo.getGrade().getGrade() == 4) {
                    imageView.setImageResource(R.drawable.tag_lv4);
                } else if (userInfo.getGrade().getGrade() == 5) {
                    imageView.setImageResource(R.drawable.tag_lv5);
                } else if (userInfo.getGrade().getGrade() == 6) {
                    imageView.setImageResource(R.drawable.tag_lv6);
                } else if (userInfo.getGrade().getGrade() == 7) {
                    imageView.setImageResource(R.drawable.tag_lv7);
                } else if (userInfo.getGrade().getGrade() == 8) {
                    imageView.setImageResource(R.drawable.tag_lv8);
                } else if (userInfo.getGrade().getGrade() == 9) {
                    imageView.setImageResource(R.drawable.tag_lv9);
                } else if (userInfo.getGrade().getGrade() == 10) {
                    imageView.setImageResource(R.drawable.tag_lv10);
                } else if (userInfo.getGrade().getGrade() > 10) {
                    imageView.setImageResource(R.drawable.tag_lvn);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

}
