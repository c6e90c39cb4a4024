// Bukkit API stand-in: no part of the product.
// A player's spot: each player has one of its own, and the object itself stands for the place.
package org.bukkit;

public class Location {
}
