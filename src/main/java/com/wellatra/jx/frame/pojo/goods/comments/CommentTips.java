/*
 * Pairs an int score with its tip text and a list of image strings. Nothing ties the tip to the
 * score, and the image list is stored and returned by reference.
 */
package com.wellatra.jx.frame.pojo.goods.comments;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

public class CommentTips extends BaseObj {
    private int score;
    private String scoreTips;
    private List<String> images;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreTips() {
        return scoreTips;
    }

    public void setScoreTips(String scoreTips) {
        this.scoreTips = scoreTips;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
