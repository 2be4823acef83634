/*
 * Checks what BaseApplication sets up when Robolectric creates it: the instance accessors, the
 * error-code tables, the JSGS folder, the crash handler, log4j output, HTTPS to the update host
 * and X5 start after consent. Robolectric builds the Application and calls onCreate before each
 * test, so the first test only observes that startup. The HTTPS test waits on an AtomicReference
 * that either callback fills. The X5 test writes PRIVACY first and then calls onCreate a second
 * time.
 */
package cn.gov.zenvimex.portal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.squareup.okhttp.Request;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.gov.zenvimex.portal.base.BaseApplication;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.model.InfoVersion;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MyCrashHandler;
import standin.server.UpdateServer;

/** BaseApplication.onCreate runs each of its steps. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateRunsEachStep() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // getInstance and getContext must both return the Application Robolectric created.
        assertSame(app, BaseApplication.getInstance());
        assertSame(app, BaseApplication.getContext());
        // error-code tables
        assertEquals("参数错误", ErrorcodeUtil.getErrorMsg(4, app));
        // The annual table is keyed by negative codes such as -801, unlike the general table's
        // small positive codes.
        assertEquals("短信验证码错误", AnnualErrorcodeUtil.getErrorMsg(-801, app));
        // the JSGS folder on external storage, when it is mounted
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Comparing the two booleans means the folder must exist when storage is mounted and must
        // be absent when it is not.
        assertEquals(mounted, new File(Environment.getExternalStorageDirectory(), "JSGS").isDirectory());
        // the last crash handler set is the log-file one
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyCrashHandler);
        // log4j writes to Logs.log
        org.apache.log4j.Logger.getLogger("start").info("started once");
        // The log file is looked for under the external files directory when storage is mounted,
        // and under internal files otherwise.
        File log = new File(mounted ? app.getExternalFilesDir(null) : app.getFilesDir(), "Logs.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("started once"));
    }

    @Test
    public void httpsTrustsTheCertificateFromTheAsset() {
        // Clearing the server leaves no versions published; the test needs only a parsed Response
        // carrying code 1, not any version entry.
        UpdateServer.start().clear();
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", "1");
        params.put("isIosOrAndroid", "1");
        // The callbacks may run off the test thread, so the outcome is handed over through an
        // AtomicReference that either onError or onResponse fills.
        AtomicReference<Object> got = new AtomicReference<>();
        new OkHttpRequest.Builder()
                .url("https://update.govservice.example:57777/allLinks/updateAppVersion/updateByVersion.do")
                .params(params).post(new ResultCallback<Response<List<InfoVersion>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        got.set(e);
                    }

                    @Override
                    public void onResponse(Response<List<InfoVersion>> response) {
                        got.set(response);
                    }
                }, null, null);
        // Polls until one callback has stored something.
        Wait.until(() -> got.get() != null);
        // If an exception was stored, the request or its TLS handshake failed, and the message
        // prints it.
        assertTrue("TLS failed: " + got.get(), got.get() instanceof Response);
        assertEquals(1, ((Response<?>) got.get()).getCode());
    }

    @Test
    public void x5StartsWhenPrivacyWasAccepted() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is on disk before the repeated onCreate reads
        // it.
        app.getSharedPreferences("JSGS", Context.MODE_PRIVATE).edit().putBoolean("PRIVACY", true).commit();
        app.onCreate();
        // With consent stored, onCreate must bring up the TBS core and make
        // BaseApplication.context() non-null.
        assertTrue(QbSdk.isTbsCoreInited());
        assertNotNull(BaseApplication.context());
    }
}
