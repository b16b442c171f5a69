// Stand-in for the Bukkit server API and for the Minecraft server that loads a plug-in, which can't be had here.
// It does the host's part and no more: it loads the plug-in that plugin.yml describes, enables it, and reads
// console lines.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = message -> print("", message);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> online = new HashMap<>();
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        pluginsFolder.mkdirs();
        Bukkit.setServer(this);
    }

    /** Starts the server with the plug-in jar named first, in the folder plugins/ of the working directory. */
    public static void main(String[] args) throws Exception {
        ClassLoader loader = Server.class.getClassLoader();
        if (args.length > 0) {
            loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, loader);
        }
        Server server = new Server(new File("plugins"));
        server.load(loader);
        Scanner in = new Scanner(System.in);
        boolean running = true;
        while (running && in.hasNextLine()) {
            try {
                running = server.handle(in.nextLine());
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    /** Reads plugin.yml through the loader, creates the class that main names, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml in the plug-in");
            }
            description = new Yaml().load(in);
        }
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) {
            declared.keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")), commands);
        plugin.onEnable();
    }

    /** Runs one console line, as the README's table says; false after stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("stop")) {
            plugin.onDisable();
            return false;
        } else if (words[0].equals("join") && words.length == 3) {
            Player player = new Player(words[1], InetSocketAddress.createUnresolved(words[2], 25565));
            online.put(words[1], player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit") && words.length == 2 && online.containsKey(words[1])) {
            pluginManager.callEvent(new PlayerQuitEvent(online.remove(words[1])));
        } else if (words.length > 1 && words[1].startsWith("/") && online.containsKey(words[0])) {
            dispatchCommand(online.get(words[0]), line.substring(line.indexOf('/') + 1));
        } else if (!line.isBlank()) {
            dispatchCommand(console, line);
        }
        return true;
    }

    /** Runs a plug-in's command; any other line is printed on the console, as no plug-in here handles it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            print("", "Unknown command: " + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Prints each line of a message with the prefix before it, leaving out colour codes, as a console does. */
    public static void print(String prefix, String message) {
        for (String line : message.replaceAll(ChatColor.COLOR_CHAR + ".", "").split("\n")) {
            System.out.println(prefix + line);
        }
    }
}
