/*
 * Follows start-up through the splash screen in three states: first run, after the welcome has
 * been seen, and when logged in. splash() starts the splash, idles past its delay, checks that it
 * finished and returns the intent it started. The calls share preferences, so their order matters.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.jalmedor.utilslibrary.SPUtils;

import org.junit.Test;

public class StartTest extends AppTestBase {

    private Intent splash() {
        SplashActivity splash = start(SplashActivity.class);
        idleFor(3500);
        assertTrue(splash.isFinishing());
        return nextStarted();
    }

    @Test
    public void firstStartWelcomesThenLaterStartsGoToLoginOrMain() {
        Intent welcome = splash();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity activity = start(welcome);
        // isFirst is false until the start button is tapped and true afterwards, and that is what
        // sends later starts past the welcome.
        assertFalse(SPUtils.getInstance().getBoolean("isFirst"));
        click(activity, R.id.tv_start);
        assertTrue(SPUtils.getInstance().getBoolean("isFirst"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());

        SPUtils.getInstance().put("isLogin", true);
        // A stored user with a token and an id, together with isLogin, is enough for the splash to
        // open the main screen.
        SPUtils.getInstance().put("user", "{\"tokenHead\":\"Bearer \",\"token\":\"t\",\"userId\":\"1\"}");
        assertEquals(PAMainActivity.class.getName(), splash().getComponent().getClassName());
    }
}
