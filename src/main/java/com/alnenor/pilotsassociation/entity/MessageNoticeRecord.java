/*
 * Wraps MessageNotice records with total and size kept as strings.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class MessageNoticeRecord {
    public String total, size;
    public List<MessageNotice> records;
}
