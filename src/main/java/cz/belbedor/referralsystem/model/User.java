/*
 * Holds one player's name, IP, first and last login times and total time played. Only the time
 * played can change after construction.
 */
package cz.belbedor.referralsystem.model;

/**
 * A player as stored in the players file. Times are in milliseconds.
 */
public class User {

    private String name;
    private String ip;
    private long firstLogin;
    private long lastLogin;
    private long timePlayed;

    public User(String name, String ip, long firstLogin, long lastLogin, long timePlayed) {
        this.name = name;
        this.ip = ip;
        this.firstLogin = firstLogin;
        this.lastLogin = lastLogin;
        this.timePlayed = timePlayed;
    }

    public String getName() {
        return name;
    }

    public String getIP() {
        return ip;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public long getTimePlayed() {
        return timePlayed;
    }

    /**
     * Replaces the total rather than adding to it, so a caller counting a session must add it to
     * getTimePlayed() itself.
     */
    public void setTimePlayed(long timePlayed) {
        this.timePlayed = timePlayed;
    }

}
