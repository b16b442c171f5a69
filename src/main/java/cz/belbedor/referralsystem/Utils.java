package cz.belbedor.referralsystem;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Utils {

    /**
     * The default text of each message key. INGAME_ONLY is sent without colorizer, and ACTUAL_LIMIT
     * is followed by the limit.
     */
    private static final String[][] DEFAULT_MESSAGES = {
        {"PREFIX", "&8[&aReferralSystem&8]"},
        {"INGAME_ONLY", "This command can only be used in game!"},
        {"ACTUAL_LIMIT", "&aYour invitation limit is: &b"},
        {"INVITED_SUCCESSFULY", "&aThe player was invited successfully!"},
        {"LIMIT_REACHED", "&cYou have reached your invitation limit!"},
        {"CANNOT_INVITE_YOURSELF", "&cYou cannot invite yourself!"},
        {"ALREADY_PLAYING", "&cThis player has already played here!"},
        {"ALREADY_INVITED", "&cThis player has already been invited!"},
        {"SAME_IP", "&cYou have the same IP as your inviter, so no reward was given!"},
        {"NO_INVITE", "&cThis player has no invitation!"}
    };

    /**
     * Adds the default text of each key missing from messages.yml, keeping the admin's texts, and
     * saves the file.
     */
    public static void setUpMessages(ReferralSystem plugin) {
        FileConfiguration messages = plugin.getMessages();
        for (String[] message : DEFAULT_MESSAGES) {
            if (!messages.contains(message[0])) {
                messages.set(message[0], message[1]);
            }
        }
        try {
            messages.save(plugin.getMessagesFile());
        } catch (IOException ex) {
            Logger.getLogger(Utils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sends the message of this key, with PREFIX before it.
     */
    public static void sendRegularMessage(Player player, String key) {
        FileConfiguration messages = ReferralSystem.getInstance().getMessages();
        player.sendMessage(colorizer(messages.getString("PREFIX") + " " + messages.getString(key)));
    }

    public static String colorizer(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

}
