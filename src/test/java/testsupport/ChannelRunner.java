package testsupport;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test class as the channel (package) named by its @Channel, with the resource apk that the
 * build made for that channel (target/apk); com.aldano.ahsj without one.
 */
public class ChannelRunner extends RobolectricTestRunner {
    /**
     * The annotation must be kept at run time, or getAnnotation below finds nothing and every
     * class runs as com.aldano.ahsj.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Channel {
        String value();
    }

    private final String channel;

    public ChannelRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Channel c = testClass.getAnnotation(Channel.class);
        channel = c == null ? "com.aldano.ahsj" : c.value();
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties p = new Properties();
        // These paths resolve against the working directory, so tests only find the apk when run
        // from the project root.
        p.setProperty("android_resource_apk", new File("target/apk/" + channel + ".apk").getAbsolutePath());
        p.setProperty("android_merged_manifest", new File("target/apk/" + channel + "/AndroidManifest.xml").getAbsolutePath());
        p.setProperty("android_merged_assets", new File("src/main/assets").getAbsolutePath());
        return p;
    }
}
