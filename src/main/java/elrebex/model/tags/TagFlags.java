/*
 * Each constant is a distinct single bit (1, 2, 4, 8), so flags combine with OR and each isX test
 * checks its bit with AND; for example PRIMARY|VISIBLE is 5, which makes isPrimary and isVisible
 * true and isEditable false.
 */
package elrebex.model.tags;

/**
 * Bits of a tag's flags, OR-ed together, e.g. TagFlags.PRIMARY|TagFlags.EDITABLE
 */
public final class TagFlags {
	public static final int PRIMARY = 1;
	public static final int EDITABLE = 1 << 1;
	public static final int VISIBLE = 1 << 2;
	public static final int HIDDEN = 1 << 3;

	private TagFlags() {
	}

	public static boolean isPrimary(int flags) {
		return (flags & PRIMARY) != 0;
	}

	public static boolean isEditable(int flags) {
		return (flags & EDITABLE) != 0;
	}

	public static boolean isVisible(int flags) {
		return (flags & VISIBLE) != 0;
	}

	public static boolean isHidden(int flags) {
		return (flags & HIDDEN) != 0;
	}
}
