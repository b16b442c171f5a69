// Stand-in for the Bukkit server API, which can't be had here: whoever runs a command.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
