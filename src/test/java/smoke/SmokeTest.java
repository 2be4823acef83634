package smoke;
import static org.junit.Assert.assertEquals;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void resources() { assertEquals("企业服务", RuntimeEnvironment.getApplication().getString(cn.gov.zenvimex.portal.R.string.app_name)); }
}
