// Bukkit API stand-in: no part of the product.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean isOp();

	boolean hasPermission(String name);

	String getName();
}
