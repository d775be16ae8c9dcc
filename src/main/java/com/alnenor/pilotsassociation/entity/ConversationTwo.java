/*
 * Adds a ConversationTwoBean data field to BaseBean, and it holds Module and ConversationContent
 * lists.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

public class ConversationTwo extends BaseBean {
    public ConversationTwoBean data;
}
