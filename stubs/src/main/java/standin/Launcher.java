// Stand-in for the host's launcher: loads the mod with the optional mods given, starts a single-player game
// and reads lines from standard input: /<command>, tick <n>, look, gamerule doWeatherCycle true|false,
// restart, stop. Replies and looks go to stdout, logs to stderr.
//   args: <the @Mod class> [--gamedir <dir>] [--mod <id>=<version>]...
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.api.distmarker.Dist;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        Map<String, String> mods = new LinkedHashMap<>();
        String modClass = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gamedir" -> gameDir = Path.of(args[++i]);
                case "--mod" -> {
                    String[] m = args[++i].split("=", 2);
                    mods.put(m[0], m[1]);
                }
                default -> modClass = args[i];
            }
        }
        Host host = new Host(Class.forName(modClass), gameDir, mods, Dist.CLIENT);
        host.packs.forEach(p -> System.out.println("pack added: " + p.id() + " \"" + p.title().getString() + "\" from " + p.folder()));
        host.startServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] w = line.trim().split("\\s+");
            System.out.println("> " + line.trim());
            if (line.startsWith("/")) host.command(line.trim().substring(1), 4).forEach(System.out::println);
            else if (w[0].equals("tick")) host.tick(Integer.parseInt(w[1]));
            else if (w[0].equals("look")) System.out.println(host.look());
            else if (w[0].equals("gamerule") && w.length == 3 && w[1].equals("doWeatherCycle")) host.gamerule(Boolean.parseBoolean(w[2]));
            else if (w[0].equals("restart")) {
                host.stopServer();
                host.startServer();
            } else if (!w[0].isEmpty()) System.out.println("unknown: " + line.trim());
        }
        host.stopServer();
        host.logout();
    }
}
