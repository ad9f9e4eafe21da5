package com.velbelia.zjsz;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app from its launcher and reads commands from the file named by -Dscript, or from stdin:
 * click ID | type ID TEXT | item LIST-ID N | back | wait MS | dump | shot FILE.png | start CLASS [k=v ...] |
 * js NAME METHOD [ARGS ...] | quit. Not a test (the name keeps it out of `mvn test`): Launcher runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        System.setProperty("zjsz.host.echo", "true");
        Host host = new Host();
        host.realTime = true;
        host.launch();
        String script = System.getProperty("script", "");
        BufferedReader in = new BufferedReader(script.isEmpty() || script.equals("-")
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                if (host.comeBack() && w[0].equals("back")) {
                    continue; // the person came back from another app's screen: with that back, or before the command
                }
                switch (w[0]) {
                    case "click": host.click(arg); break;
                    case "type": host.type(arg.split(" ", 2)[0], arg.contains(" ") ? arg.split(" ", 2)[1] : ""); break;
                    case "item": host.item(arg.split(" ")[0], Integer.parseInt(arg.split(" ")[1])); break;
                    case "back": host.back(); break;
                    case "wait": host.waitMs(Long.parseLong(arg)); break;
                    case "dump": System.out.print(host.dump()); break;
                    case "shot": host.shot(arg); System.out.println("saved " + arg); break;
                    case "start": {
                        String[] a = arg.split("\\s+");
                        String[] extras = new String[a.length - 1];
                        System.arraycopy(a, 1, extras, 0, extras.length);
                        host.start(a[0], extras);
                        break;
                    }
                    case "js": {
                        String[] a = arg.split("\\s+");
                        String[] args = new String[a.length - 2];
                        System.arraycopy(a, 2, args, 0, args.length);
                        Object r = host.js(a[0], a[1], args);
                        if (r != null) {
                            System.out.println("= " + r);
                        }
                        break;
                    }
                    case "quit": return;
                    default: System.out.println("unknown command: " + w[0]);
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            if (host.depth() == 0) {
                System.out.println("(the app has no screen left)");
                return;
            }
        }
    }
}
