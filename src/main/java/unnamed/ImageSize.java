/*
 * Value object for a kind, a width and a height, with getters for only the width and height.
 * Equality and hashing use all three fields, so two sizes with the same dimensions but different
 * kinds are not equal.
 */
package unnamed;

public class ImageSize {
    private int kind;
    private int width;
    private int height;

    public ImageSize(int kind, int width, int height) {
        this.kind = kind;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageSize imageSize = (ImageSize) o;

        return kind == imageSize.kind && width == imageSize.width && height == imageSize.height;

    }

    @Override
    public int hashCode() {
        // Example: kind 1, width 2 and height 3 give (1*31+2)*31+3 = 1026.
        int result = kind;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
