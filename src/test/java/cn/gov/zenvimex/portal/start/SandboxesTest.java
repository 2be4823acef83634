package cn.gov.zenvimex.portal.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.gov.zenvimex.portal.accounts.LoginTest;
import standin.server.PortalApi;

/** A test class of another sandbox mode serves the portal's port between two runs of the login tests: the second run still logs in. */
@RunWith(Suite.class)
@Suite.SuiteClasses({LoginTest.class, SandboxesTest.NativeGraphics.class, LoginTest.class})
public class SandboxesTest {

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class NativeGraphics {
        @Test
        public void servesThePortal() {
            PortalApi.start();
        }
    }
}
