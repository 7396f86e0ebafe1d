// Stand-in for the Bukkit API: whoever can be told something.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
