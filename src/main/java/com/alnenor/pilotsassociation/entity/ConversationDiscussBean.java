/*
 * Holds ConversationContent records plus total, pages, current, searchCount and size, all as
 * strings.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class ConversationDiscussBean {
    public String total, pages, current, searchCount, size;
    public List<ConversationContent> records;
}
