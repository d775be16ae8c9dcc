/*
 * Repeats CateBean's twelve string fields and adds a listTwo list of CateBean, without
 * implementing Serializable.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class WorkBean {
    public String searchValue, createBy, createTime, updateBy, updateTime, remark, id, parentId, image, name, level, delFlag;
    public List<CateBean> listTwo;
}
