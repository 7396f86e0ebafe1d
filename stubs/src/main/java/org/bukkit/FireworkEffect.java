// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class FireworkEffect {
	public enum Type {
		BALL_LARGE
	}

	private boolean flicker;
	private boolean trail;
	private Type type;
	private final List<Color> colors = new ArrayList<>();
	private final List<Color> fadeColors = new ArrayList<>();

	public static Builder builder() { return new Builder(); }

	public boolean hasFlicker() { return flicker; }

	public boolean hasTrail() { return trail; }

	public Type getType() { return type; }

	public List<Color> getColors() { return colors; }

	public List<Color> getFadeColors() { return fadeColors; }

	public static class Builder {
		private final FireworkEffect effect = new FireworkEffect();

		public Builder flicker(boolean flicker) {
			effect.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			effect.trail = trail;
			return this;
		}

		public Builder with(Type type) {
			effect.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			effect.colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			effect.fadeColors.add(color);
			return this;
		}

		/**
		 * Returns the builder's own effect, so later builder calls still change it; Bukkit builds
		 * a new, unchangeable effect.
		 */
		public FireworkEffect build() { return effect; }
	}
}
