package cz.belbedor.referralsystem.model;

import cz.belbedor.referralsystem.ReferralSystem;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Manager handling all players stored in the players file.
 */
public class UserManager {

    /**
     * A copy-on-write list lets getUserByName iterate while newUser adds entries, without a
     * ConcurrentModificationException.
     */
    private List<User> users = new CopyOnWriteArrayList<>();
    private ReferralSystem plugin = ReferralSystem.getInstance();

    public UserManager() {
        if (!plugin.getPlayers().getKeys(false).isEmpty()){
            // The empty path is the root section, so its top-level keys are the player names.
            for (String playerName : plugin.getPlayers().getConfigurationSection("").getKeys(false)) {
                User toAdd = new User(playerName,
                        plugin.getPlayers().getString(playerName + "." + "ip"),
                        plugin.getPlayers().getLong(playerName + "." + "firstLogin"),
                        plugin.getPlayers().getLong(playerName + "." + "lastLogin"),
                        plugin.getPlayers().getLong(playerName + "." + "timePlayed"));
                users.add(toAdd);
            }
        }
    }

    /**
     * Adds new player to file configuration.
     * @param player player to add.
     * @throws IOException in case saving the players file failed.
     */
    public void newUser(Player player) throws IOException {
        FileConfiguration config = plugin.getPlayers();
        String playerName = player.getName();
        if (!config.contains(playerName)) {
            config.set(playerName, "");
            config.set(playerName + "." + "ip", player.getAddress().getHostString());
            config.set(playerName + "." + "firstLogin", System.currentTimeMillis());
            config.set(playerName + "." + "lastLogin", System.currentTimeMillis());
            config.set(playerName + "." + "timePlayed", 0);
        } else {
            config.set(playerName + "." + "ip", player.getAddress().getHostString());
            config.set(playerName + "." + "lastLogin", System.currentTimeMillis());
        }
        // The user is built from the config, so it carries the stored firstLogin and timePlayed.
        User toAdd = new User(
                playerName,
                config.getString(playerName + "." + "ip"),
                config.getLong(playerName + "." + "firstLogin"),
                config.getLong(playerName + "." + "lastLogin"),
                config.getLong(playerName + "." + "timePlayed"));
        // An earlier entry with the same name is not removed, so the list can hold several users
        // per name.
        users.add(toAdd);
        // Saved last, so a failed save still leaves the user registered.
        config.save(plugin.getPlayersFile());
    }

    /**
     * Get user by name.
     *
     * @param name name of player.
     * @return user, null if no user found
     */
    public User getUserByName(String name) {
        User toReturn = null;
        // The loop does not stop at the first match, so the last added user with that name,
        // ignoring case, is returned.
        for (User user : users) {
            if (user.getName().equalsIgnoreCase(name))
                toReturn = user;
        }
        return toReturn;
    }

}
