/*
 * Checks that the push channel is chosen from the system properties file. A MIUI version property
 * gives MiuiChannel, while an EMUI property, a generic one or no file at all gives GetuiChannel.
 * channelFor gives every case a fresh folder as the system root and writes the file there before
 * asking the factory.
 */
package com.ixvalix.push;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.ixvalix.push.getui.GetuiChannel;
import com.ixvalix.push.miui.MiuiChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PushChannelFactoryTest.ShadowRootEnvironment.class)
public class PushChannelFactoryTest {

    /** Points the system partition, where build.prop is read, at a test folder. */
    @Implements(Environment.class)
    public static class ShadowRootEnvironment extends ShadowEnvironment {
        /**
         * Static and shared across cases; channelFor sets it before each factory call, and while
         * it is null the real system path is returned.
         */
        static File root;

        @Implementation
        protected static File getRootDirectory() {
            return root != null ? root : new File("/system");
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PushChannel channelFor(String buildProp) throws IOException {
        // A new empty folder per call keeps a file from an earlier case out of the next one; with
        // null, the folder stays empty, as for a device whose file cannot be read.
        ShadowRootEnvironment.root = folder.newFolder();
        if (buildProp != null) {
            FileWriter writer = new FileWriter(new File(ShadowRootEnvironment.root, "build.prop"));
            writer.write(buildProp);
            writer.close();
        }
        return PushChannelFactory.createChannel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void romPropertiesChooseTheChannel() throws IOException {
        assertTrue(channelFor("ro.miui.ui.version.name=V12\n") instanceof MiuiChannel);
        assertTrue(channelFor("ro.build.version.emui=EmotionUI_10\n") instanceof GetuiChannel);
        assertTrue(channelFor("ro.build.display.id=generic\n") instanceof GetuiChannel);
        // no readable build.prop
        assertTrue(channelFor(null) instanceof GetuiChannel);
    }
}
