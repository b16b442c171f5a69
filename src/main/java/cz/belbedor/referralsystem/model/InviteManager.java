package cz.belbedor.referralsystem.model;

import cz.belbedor.referralsystem.ReferralSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Manager handling all invites stored in the invites file, each under the invited player's name.
 */
public class InviteManager {

    private List<Invite> invites = new CopyOnWriteArrayList<>();
    private ReferralSystem plugin = ReferralSystem.getInstance();

    public InviteManager() {
        FileConfiguration config = plugin.getInvites();
        for (String invited : config.getKeys(false)) {
            invites.add(new Invite(config.getString(invited + "." + "inviter"),
                    invited,
                    config.getLong(invited + "." + "time"),
                    config.getBoolean(invited + "." + "accepted")));
        }
    }

    /**
     * Records a new invite, dated now and not accepted, and saves the invites file.
     */
    public void addInvite(String inviter, String invited) {
        Invite invite = new Invite(inviter, invited, System.currentTimeMillis(), false);
        invites.add(invite);
        FileConfiguration config = plugin.getInvites();
        config.set(invited + "." + "inviter", inviter);
        config.set(invited + "." + "time", invite.getTime());
        config.set(invited + "." + "accepted", false);
        save();
    }

    /**
     * Marks the invite of this player accepted and saves the invites file.
     */
    public void acceptInvite(String invited) {
        Invite invite = getInviteByInvited(invited);
        invite.setAccepted(true);
        plugin.getInvites().set(invite.getInvited() + "." + "accepted", true);
        save();
    }

    private void save() {
        try {
            plugin.getInvites().save(plugin.getInvitesFile());
        } catch (IOException ex) {
            Logger.getLogger(InviteManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Get invite by the invited player's name, ignoring case.
     *
     * @param name name of the invited player.
     * @return invite, null if no invite found
     */
    public Invite getInviteByInvited(String name) {
        for (Invite invite : invites) {
            if (invite.getInvited().equalsIgnoreCase(name))
                return invite;
        }
        return null;
    }

    public ArrayList<Invite> getInvitesByInviter(String name) {
        ArrayList<Invite> toReturn = new ArrayList<>();
        for (Invite invite : invites) {
            if (invite.getInviter().equalsIgnoreCase(name))
                toReturn.add(invite);
        }
        return toReturn;
    }

}
