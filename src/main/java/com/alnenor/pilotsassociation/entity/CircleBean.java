/*
 * Holds eighteen string fields. CircleModle and UserHomeRecord list it, and CircleDetail carries a
 * single one.
 */
package com.alnenor.pilotsassociation.entity;

public class CircleBean {
    /**
     * likeNum, commentNum and viewNum are strings, so arithmetic needs parsing, and
     * Integer.parseInt throws on null or non-numeric text.
     */
    public String title, userName, cate1Name, cate2Name, createTime, userGroupName, id, likeState, discussName, image, focusState,userImage,likeNum,content,commentNum,viewNum,userId,nameString;

    /**
     * Prints seventeen of the eighteen fields in its own order, leaving out nameString.
     */
    @Override
    public String toString() {
        return "CircleBean{" +
                "title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", likeNum='" + likeNum + '\'' +
                ", content='" + content + '\'' +
                ", commentNum='" + commentNum + '\'' +
                ", viewNum='" + viewNum + '\'' +
                ", userImage='" + userImage + '\'' +
                ", cate1Name='" + cate1Name + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userGroupName='" + userGroupName + '\'' +
                ", id='" + id + '\'' +
                ", likeState='" + likeState + '\'' +
                ", discussName='" + discussName + '\'' +
                ", image='" + image + '\'' +
                ", focusState='" + focusState + '\'' +
                '}';
    }
}
