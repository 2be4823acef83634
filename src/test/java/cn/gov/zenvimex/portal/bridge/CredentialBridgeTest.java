/*
 * Drives the credential handlers of HomeH5Activity through Page, each answering with exactly one
 * JSON reply. A credential is saved with an expiry in epoch seconds, checkSession is asked whether
 * it is present and not yet expired, and clearCredential removes it. The file "loginCred" in the
 * app's files directory is also read raw, to show that the stored bytes don't hold the credential
 * or its expiry in plain text.
 */
package cn.gov.zenvimex.portal.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.activity.HomeH5Activity;

/** saveCredential, checkSession and clearCredential: the login credential kept SM4-encrypted in a private file. */
@RunWith(RobolectricTestRunner.class)
public class CredentialBridgeTest {

    /**
     * credExp travels as a quoted string of seconds, not milliseconds, so callers divide
     * currentTimeMillis() by 1000.
     */
    private static JSONObject save(HomeH5Activity home, long expirySeconds) {
        return Page.callOnce(home, "saveCredential",
                "{\"userName\":\"张三\",\"loginCred\":\"cred-7f3a9\",\"credExp\":\"" + expirySeconds + "\"}");
    }

    @Test
    public void savedCredentialIsValidUntilCleared() throws Exception {
        HomeH5Activity home = Page.open();
        // Two hours ahead: a now of 1,000,000 s gives 1,007,200 s, well after the checkSession
        // call that follows.
        long expiry = System.currentTimeMillis() / 1000 + 2 * 3600;
        JSONObject saved = save(home, expiry);
        assertEquals(true, saved.getBoolean("success"));
        assertEquals("保存成功", saved.getString("message"));
        String stored = new String(Files.readAllBytes(new File(home.getFilesDir(), "loginCred").toPath()), "UTF-8");
        assertFalse(stored.contains("cred-7f3a9"));
        assertFalse(stored.contains(String.valueOf(expiry)));

        JSONObject session = Page.callOnce(home, "checkSession", "{}");
        assertEquals("会话有效", session.getString("message"));
        assertEquals(true, session.getBoolean("success"));

        JSONObject cleared = Page.callOnce(home, "clearCredential", "{}");
        assertEquals("清除成功", cleared.getString("message"));
        session = Page.callOnce(home, "checkSession", "{}");
        assertEquals(false, session.getBoolean("success"));
        assertEquals("没有获取到登录凭证，请重新登录", session.getString("message"));
    }

    @Test
    public void noCredentialSavedYetAsksForLogin() {
        HomeH5Activity home = Page.open();
        // Removing the file makes this case independent of anything the app may already keep;
        // delete returns false for a missing file, and that result is ignored.
        new File(home.getFilesDir(), "loginCred").delete();
        JSONObject session = Page.callOnce(home, "checkSession", "{}");
        assertEquals(false, session.getBoolean("success"));
        assertEquals("没有获取到登录凭证，请重新登录", session.getString("message"));
    }

    @Test
    public void expiredCredentialAsksForLogin() {
        HomeH5Activity home = Page.open();
        // Sixty seconds in the past, so a credential exists and the expiry check, not the
        // missing-file check, decides the message.
        save(home, System.currentTimeMillis() / 1000 - 60);
        JSONObject session = Page.callOnce(home, "checkSession", "{}");
        assertEquals(false, session.getBoolean("success"));
        assertEquals("登录过期,请重新登录", session.getString("message"));
    }
}
