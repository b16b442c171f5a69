/*
 * Tracks player activity. On join it registers a user record and hands unaccepted invitations to
 * the controller. On quit it adds the session length to the player's total play time and saves
 * players.yml.
 */
package cz.belbedor.referralsystem.listeners;

import cz.belbedor.referralsystem.ReferralSystem;
import cz.belbedor.referralsystem.model.User;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ActivityListener implements Listener {

    private ReferralSystem plugin = ReferralSystem.getInstance();

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        try {
            // An IOException here is only logged, and the invite check below still runs.
            plugin.getUserManager().newUser(player);
        } catch (IOException ex) {
            Logger.getLogger(ActivityListener.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Players without an invite, and invites already marked accepted, are skipped.
        if (plugin.getInviteManager().getInviteByInvited(player.getName()) != null) {
            if (!plugin.getInviteManager().getInviteByInvited(player.getName()).isAccepted()) {
                plugin.getController().invitedPlayerJoined(player);
            }
        }

    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {

        Player player = event.getPlayer();
        User user = plugin.getUserManager().getUserByName(player.getName());

        long actualTime = System.currentTimeMillis();
        long joinedTime = user.getLastLogin();

        // Session length is the current time minus the stored last login. For example, a login at
        // 1,000,000 ms and a quit at 4,600,000 ms add 3,600,000 ms, which is one hour.
        long newTime = actualTime - joinedTime;
        long oldTime = user.getTimePlayed();
        long total = newTime + oldTime;
        user.setTimePlayed(total);

        // The new total is stored under "<name>.timePlayed" in players.yml and written to disk
        // right away.
        plugin.getPlayers().set(user.getName() + "." + "timePlayed", total);
        try {
            plugin.getPlayers().save(plugin.getPlayersFile());
            System.out.println(user.getTimePlayed());
        } catch (IOException ex) {
            Logger.getLogger(ActivityListener.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
