/*
 * Checks two pieces of host set-up under Robolectric. First, Utils.SendMessage logs each message
 * under tag Unity as object.method(argument), using SDKMain until SetUnityName sets another
 * object. Second, the application's networkSecurityConfigRes points at
 * R.xml.network_security_config, whose root tag is network-security-config.
 */
package com.pelneren.androidthirdtoollib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.pelneren.newzombie.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class UtilsAndConfigTest
{
    @Test
    public void sendMessageReachesUnityUnderTheSetName()
    {
        Utils.SendMessage("OnReady", "1");
        Utils.SetUnityName("GameRoot");
        Utils.SendMessage("OnLogin", "2");

        // Indices 0 and 1 hold because Robolectric clears ShadowLog between tests, so only this
        // test's two messages are under the tag.
        assertEquals("SDKMain.OnReady(1)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertEquals("GameRoot.OnLogin(2)", ShadowLog.getLogsForTag("Unity").get(1).msg);
    }

    @Test
    public void applicationUsesTheNetworkSecurityConfig() throws Exception
    {
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(R.xml.network_security_config, application.getApplicationInfo().networkSecurityConfigRes);

        XmlResourceParser parser = application.getResources().getXml(R.xml.network_security_config);
        // Skips START_DOCUMENT and any other events up to the first start tag, which is the root
        // element.
        while (parser.next() != XmlPullParser.START_TAG) { }
        assertEquals("network-security-config", parser.getName());
    }
}
