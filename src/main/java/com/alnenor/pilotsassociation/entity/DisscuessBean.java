/*
 * Holds sixteen string fields, findCatId and an exitFile string list. It is Serializable, and
 * Disscuess and CateAndDiscuss list it.
 */
package com.alnenor.pilotsassociation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance needs the list held in exitFile to be serializable too. No
 * serialVersionUID is declared, so the runtime derives one from the class shape.
 */
public class DisscuessBean implements Serializable {
    public String id, catId, title, userId, jjImages, userImage, searchValue, createBy, createTime, content, name, userName, peopleNumber, userGroupName, discussState, easemobId;
    public String findCatId;
    /**
     * exitFile is a list rather than a string, so toString prints it in List form, with brackets
     * and without quotes.
     */
    public List<String> exitFile;

    /**
     * Prints every field except findCatId. String fields are quoted, and exitFile is not.
     */
    @Override
    public String toString() {
        return "DisscuessBean{" +
                "id='" + id + '\'' +
                ", catId='" + catId + '\'' +
                ", title='" + title + '\'' +
                ", userId='" + userId + '\'' +
                ", jjImages='" + jjImages + '\'' +
                ", userImage='" + userImage + '\'' +
                ", searchValue='" + searchValue + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", content='" + content + '\'' +
                ", name='" + name + '\'' +
                ", userName='" + userName + '\'' +
                ", peopleNumber='" + peopleNumber + '\'' +
                ", exitFile=" + exitFile +
                ", userGroupName='" + userGroupName + '\'' +
                ", discussState='" + discussState + '\'' +
                ", easemobId='" + easemobId + '\'' +
                '}';
    }
}
