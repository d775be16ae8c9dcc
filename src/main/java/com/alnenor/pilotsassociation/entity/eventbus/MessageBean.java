/*
 * Carries one public boolean, isClick, set through the constructor.
 */
package com.alnenor.pilotsassociation.entity.eventbus;

public class MessageBean {
    public boolean isClick;

    public MessageBean(boolean isClick) {
        this.isClick = isClick;
    }
}
