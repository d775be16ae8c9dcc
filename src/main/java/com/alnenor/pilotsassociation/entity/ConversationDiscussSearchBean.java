/*
 * Adds to BaseBean a plain data list of ConversationContent, with no count fields around it.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.List;

public class ConversationDiscussSearchBean extends BaseBean {
    public List<ConversationContent> data;
}
