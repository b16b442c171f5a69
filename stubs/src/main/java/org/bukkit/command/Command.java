// Stand-in for the Bukkit server API, which can't be had here: a command the server knows.
package org.bukkit.command;

public class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
