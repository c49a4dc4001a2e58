/*
 * Wraps a list of comment tips; the setter keeps the caller's list itself, so the getter returns
 * that same list, which may be null.
 */
package com.wellatra.jx.frame.pojo.goods.comments;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

public class CommentScoresVo extends BaseObj {
    private List<CommentTips> commentsTips;

    public List<CommentTips> getCommentsTips() {
        return commentsTips;
    }

    public void setCommentsTips(List<CommentTips> commentsTips) {
        this.commentsTips = commentsTips;
    }

}
