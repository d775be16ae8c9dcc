/*
 * Carries a single public boolean flag, set through the constructor.
 */
package com.alnenor.pilotsassociation.entity.eventbus;

public class ActivityIsClose {
    public boolean isClose;

    public ActivityIsClose(boolean isClose) {
        this.isClose = isClose;
    }
}
