/*
 * Adds a CommentModle data field to BaseBean, and it carries CommentBean records and a total.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class Comment extends BaseBean {
    public CommentModle data;
}
