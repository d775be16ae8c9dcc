/*
 * Carries one public boolean; the constructor's close argument lands in colse.
 */
package com.alnenor.pilotsassociation.entity.eventbus;

public class CloseActivity {
    public boolean colse;

    public CloseActivity(boolean close) {
        colse = close;
    }
}
