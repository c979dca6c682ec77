/*
 * Builds test jars that hold no entries, only a manifest whose Module-Version attribute carries
 * the version number given.
 */
package testsupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/** Module jars as the update server serves them: the version in the manifest. */
public class Jars {
    public static File jar(File file, int version) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Module-Version", String.valueOf(version));
        // The parent folders are made first because FileOutputStream cannot create a file in a
        // folder that does not exist.
        file.getParentFile().mkdirs();
        // Closing at once writes the manifest and nothing else; a file already at that path is
        // overwritten.
        new JarOutputStream(new FileOutputStream(file), manifest).close();
        return file;
    }
}
