/*
 * Robolectric shadow that replaces DexFile.entries with a list of the classes found beside
 * FlareSDKMultiDexApplication on the test classpath. It takes that class's own resource URL and
 * reads entry names either from the jar holding it or by walking the folder root above it. It then
 * keeps only .class entries and turns their paths into binary class names. No other DexFile state
 * is used.
 */
package air;

import com.qualetra.android.FlareSDKMultiDexApplication;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * The Android host's part that Robolectric lacks: a DexFile lists the classes of the app's code, as
 * Android lists the app's dex. The app's code is the folder or jar holding its Application class.
 * Robolectric takes it for the tests and the example through robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        // The protocol of this URL tells whether the compiled code sits in a jar or in a
        // directory.
        URL url = FlareSDKMultiDexApplication.class.getResource(FlareSDKMultiDexApplication.class.getSimpleName() + ".class");
        List<String> classes = new ArrayList<>();
        if (url.getProtocol().equals("jar")) {
            // getJarFileURL drops the "!/entry" part of a jar URL, which leaves the path of the
            // jar itself.
            try (JarFile jar = new JarFile(((JarURLConnection) url.openConnection()).getJarFileURL().getPath())) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    classes.add(entry.getName());
                }
            }
        } else {
            Path root = Paths.get(url.toURI());
            // The loop climbs as many levels as the class name has dot-separated segments.
            // com.qualetra.android.FlareSDKMultiDexApplication has four, so the .class file path
            // loses four parts and ends at the classpath folder.
            for (int depth = FlareSDKMultiDexApplication.class.getName().split("\\.").length; depth > 0; depth--) {
                root = root.getParent();
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    // Paths are made relative to the root and always use '/', matching the form of
                    // jar entry names.
                    classes.add(root.relativize(file).toString().replace(File.separatorChar, '/'));
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (String name : classes) {
            if (name.endsWith(".class")) {
                // Example: com/qualetra/android/Foo$Bar.class becomes
                // com.qualetra.android.Foo$Bar. Directories and resources have no .class suffix
                // and are skipped.
                names.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
            }
        }
        return Collections.enumeration(names);
    }
}
