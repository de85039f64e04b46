/*
 * Holds a version whose major part is always 1 and packs all three parts into one integer code.
 * Ordering, equality and hashing all use that code alone.
 */
package com.ixvonix.lib;

public final class AppVersion implements Comparable {

	public final int major;
	public final int minor;
	public final int patch;
	public final int code;

	public static final AppVersion CURRENT = new AppVersion(8, 21);

	public AppVersion(int minor, int patch) {
		this.major = 1;
		this.minor = minor;
		this.patch = patch;
		if (!(new IntInterval(0, 255).contains(1) && new IntInterval(0, 255).contains(minor) && new IntInterval(0, 255).contains(patch))) {
			String message = "Version components are out of range: 1." + minor + "." + patch;
			throw new IllegalArgumentException(message);
		}
		// Puts each part in its own byte. For example, 1.8.21 gives 65536 + (8 << 8) + 21 = 65536
		// + 2048 + 21 = 67605. The range check above keeps minor and patch below 256, so parts
		// never spill into each other.
		code = (65536 + (minor << 8)) + patch;
	}

	// Not meant to be called.
	public AppVersion() {
		throw null;
	}

	@Override
	public final int compareTo(Object obj) {
		AppVersion other = (AppVersion) obj;
		Intrinsics.checkNotNullParameter(other, "other");
		// Codes stay below 131072, so this subtraction cannot overflow and its sign gives the
		// order.
		return code - other.code;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean z = true;
		if (this == obj) {
			return true;
		}
		AppVersion appVersion = null;
		if (obj instanceof AppVersion) {
			appVersion = (AppVersion) obj;
		}
		if (appVersion == null) {
			return false;
		} else if (code != appVersion.code) {
			z = false;
		}
		return z;
	}

	@Override
	public final int hashCode() {
		return code;
	}

	@Override
	public final String toString() {
		return major + "." + minor + "." + patch;
	}
}
