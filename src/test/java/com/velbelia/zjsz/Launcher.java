package com.velbelia.zjsz;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: `mvn -q test-compile exec:java -Dexec.args=script.txt` (no argument or "-": commands from stdin). */
public class Launcher {
    public static void main(String[] args) throws Exception {
        if (System.getProperty("zjsz.host.jvm") == null) {
            // exec:java runs in Maven's JVM, which has resolved host names whenever it downloaded something, and a JVM
            // reads jdk.net.hosts.file once, at its first look-up: the host runs in a JVM of its own that has it from its start
            List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                    "--add-opens", "java.base/java.io=ALL-UNNAMED", "-Dzjsz.host.jvm=true",
                    "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file", "stubs/hosts")));
            for (String p : System.getProperties().stringPropertyNames()) {
                if (p.startsWith("zjsz.")) {
                    cmd.add("-D" + p + "=" + System.getProperty(p)); // the settings
                }
            }
            StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
            if (Launcher.class.getClassLoader() instanceof URLClassLoader) { // exec:java's class path
                cp.setLength(0);
                for (URL u : ((URLClassLoader) Launcher.class.getClassLoader()).getURLs()) {
                    cp.append(cp.length() > 0 ? File.pathSeparator : "").append(new File(u.toURI()));
                }
            }
            cmd.addAll(Arrays.asList("-cp", cp.toString(), Launcher.class.getName()));
            cmd.addAll(Arrays.asList(args));
            System.exit(new ProcessBuilder(cmd).inheritIO().start().waitFor());
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.graphicsMode", "NATIVE");
        System.setProperty("script", args.length > 0 ? args[0] : "-");
        Result r = new JUnitCore().run(AppHost.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
