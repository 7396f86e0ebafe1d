// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta {
	private final List<FireworkEffect> effects = new ArrayList<>();
	private int power;

	public FireworkMeta() {
	}

	public FireworkMeta(FireworkMeta copy) {
		effects.addAll(copy.effects);
		power = copy.power;
	}

	public void addEffect(FireworkEffect effect) { effects.add(effect); }

	public List<FireworkEffect> getEffects() { return effects; }

	/**
	 * Accepts any power, unlike Bukkit, which rejects outside 0–127.
	 */
	public void setPower(int power) { this.power = power; }

	public int getPower() { return power; }
}
