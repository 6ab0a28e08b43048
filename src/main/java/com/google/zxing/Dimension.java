/*
 * Immutable pair of non-negative width and height with value equality.
 */
package com.google.zxing;

public final class Dimension
{

    private final int width;
    private final int height;

    public Dimension(int width, int height)
    {
        // Zero is allowed; only a negative side is rejected.
        if (width < 0 || height < 0)
        {
            throw new IllegalArgumentException();
        }
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other instanceof Dimension)
        {
            Dimension d = (Dimension) other;
            return width == d.width && height == d.height;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Equal dimensions give equal hashes: 2x3 gives 2 * 32713 + 3 = 65429.
        return width * 32713 + height;
    }

    @Override
    public String toString()
    {
        // Prints as width, x, height, e.g. 640x480.
        return width + "x" + height;
    }
}
