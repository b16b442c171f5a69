/*
 * Carries out the referral actions: recording invitations, checking and rewarding an invited
 * player when they join, and building invitation lists, single-invite details and the help menu as
 * colour-coded chat text. It reads and changes invitations through InviteManager and players
 * through UserManager. It takes the invite limit, the play-time threshold and the reward commands
 * from the plugin config. Commands calls it for chat actions, and ActivityListener calls
 * invitedPlayerJoined when a player with an unaccepted invite joins.
 */
package cz.belbedor.referralsystem;

import cz.belbedor.referralsystem.model.Invite;
import cz.belbedor.referralsystem.model.InviteManager;
import cz.belbedor.referralsystem.model.User;
import cz.belbedor.referralsystem.model.UserManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Controller {

    /**
     * The managers are captured once, when this object is built, so the plugin must create them
     * before the controller.
     */
    private ReferralSystem plugin = ReferralSystem.getInstance();
    private InviteManager im = plugin.getInviteManager();
    private UserManager um = plugin.getUserManager();

    /**
     * The checks run in a fixed order and only the first failing one is reported. The invite is
     * stored only when the name has no invite, has no user record, is not the sender, and the
     * sender's invite count is below the limit. With a limit of 5, an inviter whose list already
     * holds 5 invites gets LIMIT_REACHED.
     */
    public void invitePlayer(Player player, String playerName) {
        //Checking if player was not already invited
        if (im.getInviteByInvited(playerName) == null) {
            //Checking if player has not played here yet
            if (um.getUserByName(playerName) == null) {
                //Checking if player is not inviting himself
                if (!player.getName().equalsIgnoreCase(playerName)) {
                    //Checking if  he is not over limit
                    if (im.getInvitesByInviter(player.getName()).size() < plugin.getConfig().getInt("limit")) {
                        im.addInvite(player.getName(), playerName);
                        Utils.sendRegularMessage(player, "INVITED_SUCCESSFULY");
                    } else {
                        Utils.sendRegularMessage(player, "LIMIT_REACHED");
                    }

                } else {
                    Utils.sendRegularMessage(player, "CANNOT_INVITE_YOURSELF");
                }

            } else {
                Utils.sendRegularMessage(player, "ALREADY_PLAYING");
            }

        } else {
            Utils.sendRegularMessage(player, "ALREADY_INVITED");
        }
    }

    /**
     * The invite is accepted and the configured commands run only when the invited user's stored
     * play time reaches playedTimeLimit and the inviter's stored IP differs from theirs.
     */
    public void invitedPlayerJoined(Player player) {
        if (im.getInviteByInvited(player.getName()) != null) {

            User invited = um.getUserByName(player.getName());
            // playedTimeLimit is in seconds and is scaled to milliseconds to match timePlayed, so
            // the default 7200 becomes 7,200,000 ms, which is two hours.
            long timeLimit = plugin.getConfig().getLong("playedTimeLimit") * 1000;

            // ActivityListener adds session time when a player quits, so this join-time check
            // counts earlier, finished sessions. Below the limit nothing is sent and the invite
            // stays open.
            if (invited.getTimePlayed() >= timeLimit) {
                User inviter = um.getUserByName(im.getInviteByInvited(player.getName()).getInviter());
                //Checking for same IP
                if (!inviter.getIP().equals(invited.getIP())) {
                    im.acceptInvite(player.getName());

                    // Each command has %referrer% and %invited% replaced with the two player names
                    // and is run as the server console.
                    for (String command : (ArrayList<String>) plugin.getConfig().getList("commands")) {
                        command = command.replace("%referrer%", im.getInviteByInvited(player.getName()).getInviter());
                        command = command.replace("%invited%", player.getName());
                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
                    }
                } else {
                    Utils.sendRegularMessage(player, "SAME_IP");
                }
            }
        }
    }

    public void list(Player player) {
        //Gets all invites of inviter
        ArrayList<Invite> invites = im.getInvitesByInviter(player.getName());

        StringBuilder builder = new StringBuilder("&b&m----------------&r &aLIST&r &b&m----------------\n");

        for (Invite invite : invites) {

            // Calendar.getInstance uses the server's default time zone, so the printed day follows
            // the server clock.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(invite.getTime());

            int year = calendar.get(Calendar.YEAR);
            // Calendar months count from 0, so a March timestamp gives 2 and is printed as 3. The
            // date reads day.month.year without zero padding, for example 5.3.<year>.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            builder.append("&b" + invite.getInvited() + " &c>>> &a Done: &b" + invite.isAccepted()
                    + " &aDate: &b " + day + "." + month + "." + year + "\n");
        }
        // An inviter with no invites still receives the header line.
        player.sendMessage(Utils.colorizer(builder.toString()));

    }

    public void info(Player player, String name) {
        // The same lookup is repeated below to fetch the invite once it is known to exist.
        if (im.getInviteByInvited(name) != null) {
            Invite invite = im.getInviteByInvited(name);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(invite.getTime());

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            StringBuilder builder = new StringBuilder("&b&m----------------&r"
                    + " &aInvited Player: " + name + "&r &b&m----------------\n");

            builder.append("Inviter: " + invite.getInviter() + "\n");
            builder.append("Time: " + day + "." + month + "." + year + "\n");
            builder.append("Done? " + invite.isAccepted() + "\n");

            player.sendMessage(Utils.colorizer(builder.toString()));
        } else {
            Utils.sendRegularMessage(player, "NO_INVITE");
        }

    }

    /**
     * The header shows the PREFIX message, while the command lines are fixed English text.
     */
    public void helpMenu(Player player) {
        StringBuilder builder = new StringBuilder("&b&m----------------&r"
                + " &a" + plugin.getMessages().getString("PREFIX") + "&r &b&m----------------\n");
        builder.append("&b/referral invite <playerName> &aInvites a new player\n");
        builder.append("&b/referral info <playerName> &aInfo about player's invitation\n");
        builder.append("&b/referral limit  &aShows max invitations limit\n");
        builder.append("&b/referral list &aShows a list of your invitations\n");
        builder.append("&b/referral help &aShows this help menu\n");
        player.sendMessage(Utils.colorizer(builder.toString()));
    }

}
