/*
 * Wraps CommentBean records with a total kept as a string rather than a number.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class CommentModle {
    public List<CommentBean> records;
    public String total;
}
