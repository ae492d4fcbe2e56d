package com.tellevel.kivi.remote;

/**
 * Holds a scheme of two int colors. colors is assigned only at its declaration, so getColors
 * returns a DefaultColors, which keeps the base values; DarkColors sets both in its constructor.
 */
public class ThemeHolder {

    private ColorScheme colors = new DefaultColors();

    public ColorScheme getColors() {
        return colors;
    }

    public class ColorScheme {
        protected int primaryColor = 0xffff0000;
        protected int backgroundColor = 0xffffffff;

        public int getPrimaryColor() {
            return primaryColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }
    }

    public class DefaultColors extends ColorScheme {

    }

    /**
     * Inner, not static, so a DarkColors needs an enclosing ThemeHolder, as in holder.new
     * DarkColors().
     */
    public class DarkColors extends ColorScheme {
        public DarkColors() {
            primaryColor = 0xff000000;
            backgroundColor = 0xffaaaaaa;
        }
    }
}
