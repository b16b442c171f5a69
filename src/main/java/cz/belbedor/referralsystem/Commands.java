/*
 * Routes the /referral command from in-game players to the plugin's Controller, choosing the
 * action by the argument count and by the first argument, matched case-insensitively. Console and
 * other non-player senders only get the INGAME_ONLY message, sent without colour processing.
 */
package cz.belbedor.referralsystem;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    /**
     * Read when the executor is built, so it must be constructed after onEnable has set the plugin
     * instance.
     */
    private ReferralSystem plugin = ReferralSystem.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (cmd.getName().equalsIgnoreCase("referral")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;

                // One argument selects list, limit or help, and any other word falls back to the
                // help menu.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("list")) {
                        plugin.getController().list(player);

                    } else if (args[0].equalsIgnoreCase("limit")) {
                        player.sendMessage(Utils.colorizer(plugin.getMessages().getString("ACTUAL_LIMIT") + plugin.getConfig().getInt("limit")));

                    } else if (args[0].equalsIgnoreCase("help")) {
                        plugin.getController().helpMenu(player);
                    } else {
                        plugin.getController().helpMenu(player);
                    }

                } else if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("invite")) {
                        plugin.getController().invitePlayer(player, args[1]);

                    } else if (args[0].equalsIgnoreCase("info")) {
                        plugin.getController().info(player, args[1]);

                    } else {
                        plugin.getController().helpMenu(player);
                    }

                } else {
                    plugin.getController().helpMenu(player);
                }

                //not player    
            } else {
                sender.sendMessage(plugin.getMessages().getString("INGAME_ONLY"));
            }

            // Returning true for every referral call stops Bukkit from printing the command's
            // usage text, even when the help menu was shown for bad input.
            return true;
        } else {

            return false;
        }
    }

}
