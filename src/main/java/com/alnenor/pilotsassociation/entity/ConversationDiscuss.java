/*
 * Adds a ConversationDiscussBean data field to BaseBean, and it holds ConversationContent records
 * and count strings.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class ConversationDiscuss extends BaseBean {
    public ConversationDiscussBean data;
}
