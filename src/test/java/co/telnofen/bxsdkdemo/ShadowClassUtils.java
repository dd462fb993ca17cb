/*
 * Test-side stand-in for the device: ARouter lists its generated route classes from the APK's dex
 * files, which Robolectric has not, so this lists them from the folders and jars of java.class.path.
 */
package co.telnofen.bxsdkdemo;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lists the class names of a package by scanning each entry of java.class.path: folders give the
 * files directly inside the package's folder, jars give every entry, and only names that begin
 * with the package name and a dot are returned. Robolectric calls this in place of ClassUtils' own
 * lookup, so ARouter's init finds its generated classes on the test classpath.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        // Package a.b becomes a/b, which is the form of both folder paths and jar entry names.
        String path = packageName.replace('.', '/');
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                File[] files = new File(file, path).listFiles();
                // listFiles answers null when this classpath folder has no such package folder,
                // which ends the loop at once.
                for (int i = 0; files != null && i < files.length; i++) {
                    add(classNames, path + "/" + files[i].getName());
                }
            } else if (file.getName().endsWith(".jar") && file.isFile()) {
                try (JarFile jar = new JarFile(file)) {
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        add(classNames, en.nextElement().getName());
                    }
                }
            }
        }
        Set<String> result = new HashSet<>();
        for (String name : classNames) {
            // Jar entries of every package were gathered above, so this keeps only names under the
            // package; classes of its subpackages also pass.
            if (name.startsWith(packageName + ".")) {
                result.add(name);
            }
        }
        return result;
    }

    private static void add(Set<String> classNames, String entryName) {
        if (entryName.endsWith(".class")) {
            // Cuts the six characters of .class and turns slashes into dots, so a/b/C.class
            // becomes a.b.C; entries not ending in .class are ignored.
            classNames.add(entryName.substring(0, entryName.length() - 6).replace('/', '.'));
        }
    }
}
