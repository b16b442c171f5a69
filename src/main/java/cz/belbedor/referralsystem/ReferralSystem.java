/*
 * Plugin entry point that prepares the data folder and its four YAML files, fills in missing
 * config defaults, and wires up the managers, the controller, the /referral executor and the
 * activity listener. Other classes reach the shared state through the static instance and through
 * the getters for the loaded players, invites and messages data. The setup order matters because
 * several components read the instance and the managers in their field initializers.
 */
package cz.belbedor.referralsystem;

import cz.belbedor.referralsystem.listeners.ActivityListener;
import cz.belbedor.referralsystem.model.InviteManager;
import cz.belbedor.referralsystem.model.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ReferralSystem extends JavaPlugin {

    /**
     * Static handle used by the other classes; it stays null until onEnable runs.
     */
    private static ReferralSystem instance;
    private File playersFile;
    private FileConfiguration players;

    private File invitesFile;
    private FileConfiguration invites;

    private File messagesFile;
    private FileConfiguration messages;

    private File configFile;
    private FileConfiguration config;

    private UserManager userManager;
    private InviteManager inviteManager;
    private Controller controller;

    private static final Logger log = Logger.getLogger("Minecraft");

    @Override
    public void onEnable() {

        // Set first, because Commands, Controller and ActivityListener call getInstance when they
        // are constructed.
        instance = this;
        if (!getDataFolder().exists()) {
            getDataFolder().mkdir();
        }

        /*
         * --------------Config--------------------
         */
        playersFile = new File(getDataFolder(), "players.yml");

        // A missing file is created empty so that loading gives an empty configuration. If
        // creation fails, the stack trace is only printed and loading continues.
        if (!playersFile.exists()) {
            try {
                System.out.println("[ReferralSystem] players.yml not found, was it deleted? Creating new players file...");
                playersFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        players = YamlConfiguration.loadConfiguration(playersFile);

        invitesFile = new File(getDataFolder(), "invites.yml");

        if (!invitesFile.exists()) {
            try {
                System.out.println("[ReferralSystem] invites.yml not found, was it deleted? Creating new invites file...");
                invitesFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        invites = YamlConfiguration.loadConfiguration(invitesFile);

        messagesFile = new File(getDataFolder(), "messages.yml");

        if (!messagesFile.exists()) {
            try {
                System.out.println("[ReferralSystem] messages.yml not found, was it deleted? Creating new messages file...");
                messagesFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        messages = YamlConfiguration.loadConfiguration(messagesFile);

        // Runs after messages.yml is loaded and before any command or listener reads messages.
        Utils.setUpMessages(this);

        configFile = new File(getDataFolder(), "config.yml");

        if (!configFile.exists()) {
            try {
                System.out.println("[ReferralSystem] config.yml not found, was it deleted? Creating new config file...");
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        config = YamlConfiguration.loadConfiguration(configFile);

        // Defaults are written only for missing keys, so edited values survive restarts. limit
        // caps the invites per inviter, and playedTimeLimit is in seconds, because Controller
        // multiplies it by 1000.
        if (!config.contains("limit")) {
            config.set("limit", 5);
        }

        if (!config.contains("playedTimeLimit")) {
            config.set("playedTimeLimit", 7200);
        }

        // The blank string placeholder is not a list, so the getStringList check that follows sees
        // an empty list and the default reward command gets added.
        if (!config.contains("commands")) {
            config.set("commands", "");
        }

        //add default command
        if (config.getStringList("commands").isEmpty()) {
            List<String> commandList = config.getStringList("commands");
            String cmd = "eco give %referrer% 50000";

            commandList.add(cmd);
            config.set("commands", commandList);
        }

        // Saving writes any filled-in defaults back to config.yml.
        try {
            config.save(configFile);
        } catch (IOException ex) {
            Logger.getLogger(ReferralSystem.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The managers come before the controller, whose field initializers fetch them from the
        // plugin.
        userManager = new UserManager();
        inviteManager = new InviteManager();
        controller = new Controller();

        // Registered last so the executor and the listener find every component already in place.
        registerCommands();
        registerListeners();

    }

    @Override
    public void onDisable() {

        System.out.println("[ReferralSystem] Plugin disabled!");
    }

    public void registerCommands() {
        getCommand("referral").setExecutor(new Commands());
    }

    public void registerListeners() {
        getServer().getPluginManager().registerEvents(new ActivityListener(), this);
    }

    public static ReferralSystem getInstance() {
        return instance;
    }

    public File getPlayersFile() {
        return playersFile;
    }

    public FileConfiguration getPlayers() {
        return players;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public File getInvitesFile() {
        return invitesFile;
    }

    public FileConfiguration getInvites() {
        return invites;
    }

    public InviteManager getInviteManager() {
        return inviteManager;
    }

    public Controller getController() {
        return controller;
    }

    public File getMessagesFile() {
        return messagesFile;
    }

    public FileConfiguration getMessages() {
        return messages;
    }

}
