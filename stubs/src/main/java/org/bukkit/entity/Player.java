// Stand-in for the Bukkit server API, which can't be had here: a player online on the stand-in server.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final InetSocketAddress address;

    public Player(String name, InetSocketAddress address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    /** The stand-in has no game client: what the player is sent is printed with the player's name before it. */
    @Override
    public void sendMessage(String message) {
        Server.print("[" + name + "] ", message);
    }
}
