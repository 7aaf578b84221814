// Stand-in server part: the console main that boots the stand-in with plugin jars and reads commands; written for this project's tests and console.
package org.standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@code java -jar server-standin.jar [--dir DIR] [--install NAME]... PLUGIN.jar...}: boots the stand-in
 * in DIR (default the current folder), installs Vault with its economy and the named stand-in plugins
 * (CoinsEngine, ItemsAdder, ...), loads the jars, then runs one command a line
 * from standard input and waits for the server to settle after each. Player lines print as
 * {@code [Name] text}, the console's own as {@code * ...}.
 */
public final class Console {
    private static final String HELP = "commands: join NAME, quit NAME, op NAME, perm NAME NODE [true|false], "
            + "give NAME MATERIAL [AMOUNT] [DISPLAY NAME], money NAME [AMOUNT], NAME: /COMMAND, tab NAME LINE, "
            + "view NAME, inv NAME, click NAME SLOT, close NAME, sign NAME [TEXT], install PLUGIN, "
            + "item PLUGIN ID MATERIAL MODELDATA [NAME], giveitem NAME PLUGIN ID, coins NAME [AMOUNT], sleep MS, stop";

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("java.util.logging.SimpleFormatter.format") == null) {
            System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        }
        File dir = new File(".");
        List<File> jars = new ArrayList<>();
        List<String> installs = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--dir") && i + 1 < args.length) {
                dir = new File(args[++i]);
            } else if (args[i].equals("--install") && i + 1 < args.length) {
                installs.add(args[++i]);
            } else {
                jars.add(new File(args[i]));
            }
        }
        StandIn server = StandIn.start(dir.getAbsoluteFile(), System.out);
        server.installVault();
        installs.forEach(server::installPlugin);
        for (File jar : jars) {
            server.loadPlugin(jar);
        }
        server.settle();
        System.out.println("* ready (" + HELP + ")");
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.stripLeading();
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (echo) {
                System.out.println("> " + line.stripTrailing());
            }
            if (line.strip().equals("stop")) {
                break;
            }
            try {
                run(server, line);
            } catch (RuntimeException e) {
                System.out.println("* error: " + e.getMessage());
                if (!(e instanceof IllegalArgumentException || e instanceof IllegalStateException)) {
                    e.printStackTrace();
                }
            }
            server.settle();
        }
        server.stop();
        System.out.println("* stopped");
        System.exit(0);
    }

    /** Runs one console line. */
    static void run(StandIn server, String line) {
        int colon = line.indexOf(": /");
        if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            server.command(line.substring(0, colon), line.substring(colon + 2).stripTrailing());
            return;
        }
        String[] w = line.strip().split("\\s+");
        String name = w.length > 1 ? w[1] : null;
        switch (w[0]) {
            case "join" -> {
                server.join(need(name));
                System.out.println("* " + name + " joined");
            }
            case "quit" -> {
                server.quit(need(name));
                System.out.println("* " + name + " left");
            }
            case "op" -> {
                server.op(need(name), true);
                System.out.println("* " + name + " is op");
            }
            case "perm" -> {
                boolean value = w.length < 4 || Boolean.parseBoolean(w[3]);
                server.perm(need(name), arg(w, 2), value);
                System.out.println("* " + name + " " + w[2] + "=" + value);
            }
            case "give" -> {
                int amount = w.length > 3 ? Integer.parseInt(w[3]) : 1;
                String display = w.length > 4 ? String.join(" ", Arrays.copyOfRange(w, 4, w.length)) : null;
                System.out.println("* gave " + name + " " + StandIn.describe(server.give(need(name), arg(w, 2), amount, display)));
            }
            case "money" -> {
                if (w.length > 2) {
                    server.money(need(name), Double.parseDouble(w[2]));
                }
                System.out.println("* " + name + " has " + server.formatMoney(server.balance(need(name))));
            }
            case "tab" -> {
                String after = line.substring(3).stripLeading();
                String rest = after.indexOf(' ') < 0 ? "" : after.substring(after.indexOf(' ') + 1);
                List<String> result = server.tab(need(name), rest);
                System.out.println("* tab: " + (result.isEmpty() ? "(none)" : String.join(", ", result)));
            }
            case "view" -> server.view(need(name)).forEach(System.out::println);
            case "inv" -> server.inv(need(name)).forEach(System.out::println);
            case "click" -> server.click(need(name), Integer.parseInt(arg(w, 2)));
            case "close" -> server.close(need(name));
            case "sign" -> server.sign(need(name), w.length > 2 ? line.strip().split("\\s+", 3)[2] : "");
            case "install" -> {
                server.installPlugin(need(name));
                System.out.println("* installed " + name);
            }
            case "item" -> {
                String display = w.length > 5 ? String.join(" ", Arrays.copyOfRange(w, 5, w.length)) : arg(w, 2);
                server.customItem(need(name), arg(w, 2), display, arg(w, 3), Integer.parseInt(arg(w, 4)));
                System.out.println("* " + name + " knows " + w[2]);
            }
            case "giveitem" -> System.out.println("* gave " + name + " "
                    + StandIn.describe(server.giveCustom(need(name), arg(w, 2), arg(w, 3))));
            case "coins" -> {
                if (w.length > 2) {
                    server.coins(need(name), Double.parseDouble(w[2]));
                }
                System.out.println("* " + name + " has " + server.coins(need(name)) + " coins");
            }
            case "sleep" -> server.sleep(Long.parseLong(need(name)));
            default -> System.out.println("* unknown command: " + w[0] + " (" + HELP + ")");
        }
    }

    private static String need(String value) {
        if (value == null) {
            throw new IllegalArgumentException("missing argument (" + HELP + ")");
        }
        return value;
    }

    private static String arg(String[] words, int index) {
        return need(index < words.length ? words[index] : null);
    }
}
