/*
 * Checks the first-run privacy agreement that the login screen asks for, and the user agreement
 * links on both login screens. Accepting stores "isFirst2" as true, so later login screens ask for
 * nothing. Declining stores false, finishes the agreement and the login screen, and kills the
 * process. Each link finishes the agreement and opens a web screen that loads the backend base URL
 * plus a path under a fixed title.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnenor.pilotsassociation.AppTestBase;
import com.alnenor.pilotsassociation.R;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.http.HttpConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The first-run privacy agreement and the user agreement links of both login screens. */
public class AgreementTest extends AppTestBase {

    /**
     * Kept so that decliningEndsTheApp can check that the login screen under the agreement
     * finishes as well.
     */
    private LoginActivity login;

    /**
     * Each call starts a new login screen, and while no agreement has been accepted it asks for
     * the agreement; waitForStart checks the class and starts it.
     */
    private PrivacyAgreement openAgreement() {
        login = start(LoginActivity.class);
        return waitForStart(PrivacyAgreement.class);
    }

    /** The page is shown under its title. */
    private static void assertPage(String path, String title) {
        WebActivity web = waitForStart(WebActivity.class);
        assertEquals(title, text(web, R.id.tv_title));
        // For example, path "/agreement" must load HttpConfig.BASEURL + "/agreement" in the
        // screen's WebView.
        assertEquals(HttpConfig.BASEURL + path, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void acceptingIsRememberedAndTheAgreementStopsOpening() {
        PrivacyAgreement agreement = openAgreement();
        click(agreement, R.id.tv_sumit);
        assertTrue(agreement.isFinishing());
        assertTrue(SPUtils.getInstance().getBoolean("isFirst2"));
        start(LoginActivity.class);
        // Once accepted, a new login screen starts no other activity.
        assertNull(nextStarted());
    }

    @Test
    public void decliningEndsTheApp() {
        PrivacyAgreement agreement = openAgreement();
        click(agreement, R.id.tv_exit);
        // Reads the raw preferences map, so the key must hold false; a missing key gives null and
        // fails.
        assertEquals(false, RuntimeEnvironment.getApplication().getSharedPreferences("spUtils", 0).getAll().get("isFirst2"));
        assertTrue(agreement.isFinishing() && login.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void linksOpenTheAgreementAndPrivacyPages() {
        String[][] pages = {{"/agreement", "用户协议"}, {"/yinsi", "隐私政策"}};
        // Span i of the agreement text pairs with pages[i]: span 0 opens "/agreement", span 1
        // opens "/yinsi". Each round opens a new agreement because a clicked link finishes the old
        // one.
        for (int i = 0; i < 2; i++) {
            PrivacyAgreement agreement = openAgreement();
            TextView content = agreement.findViewById(R.id.tv_content);
            ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[i].onClick(content);
            assertTrue(agreement.isFinishing());
            assertPage(pages[i][0], pages[i][1]);
        }
        // Marks the agreement accepted, so the login screens below start no agreement and their
        // own link is the only activity asked for.
        SPUtils.getInstance().put("isFirst2", true);
        click(start(LoginActivity.class), R.id.agreement);
        assertPage("/agreement", "用户协议");
        click(start(LoginByPwdActivity.class), R.id.agreement);
        assertPage("/agreement", "用户协议");
    }
}
