/*
 * Holds twelve string fields, is Serializable, and is listed by TypeBean, CateAndDiscuss and
 * WorkBean.listTwo.
 */
package com.alnenor.pilotsassociation.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class CateBean implements Serializable {

    public String searchValue, createBy, createTime, updateBy, updateTime, remark, id, parentId, image, name, level, delFlag;

    /**
     * Prints all twelve fields in declaration order, each quoted, with a null field shown as null.
     */
    @Override
    public String toString() {
        return "CateBean{" +
                "searchValue='" + searchValue + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", remark='" + remark + '\'' +
                ", id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", image='" + image + '\'' +
                ", name='" + name + '\'' +
                ", level='" + level + '\'' +
                ", delFlag='" + delFlag + '\'' +
                '}';
    }
}
