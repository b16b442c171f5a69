/*
 * Holds one invite's inviter, invited name, time and accepted flag. Only the accepted flag can
 * change after construction.
 */
package cz.belbedor.referralsystem.model;

/**
 * An invite of a new player. The time is in milliseconds.
 */
public class Invite {

    private String inviter;
    private String invited;
    private long time;
    private boolean accepted;

    public Invite(String inviter, String invited, long time, boolean accepted) {
        this.inviter = inviter;
        this.invited = invited;
        this.time = time;
        this.accepted = accepted;
    }

    public String getInviter() {
        return inviter;
    }

    public String getInvited() {
        return invited;
    }

    public long getTime() {
        return time;
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * Changes this object only. InviteManager.acceptInvite also writes the flag to the invites
     * file and saves it.
     */
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

}
