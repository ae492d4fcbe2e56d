/*
 * Supplies a pair of UI colours. Theme holds a primary and a secondary colour that start as red
 * and white, and subclasses change them in their constructors. Each provider starts with a
 * DefaultTheme, which keeps those starting colours, and getTheme returns it.
 */
package com.tellevel.swingmusic.manager;

import android.graphics.Color;

/**
 * theme provider
 */
public class ThemeProvider {
    /**
     * Inner, non-static classes, so creating a theme needs an enclosing ThemeProvider instance.
     */
    public class Theme{
        protected int primaryColor = Color.RED;
        protected int secondaryColor = Color.WHITE;

        public int getPrimaryColor(){
            return this.primaryColor;
        }

        public int getSecondaryColor(){
            return this.secondaryColor;
        }
    }

    public class DefaultTheme extends Theme{
        public DefaultTheme(){
            super();
        }
    }

    public class DarkTheme extends Theme{
        public DarkTheme(){
            super();
            // Overwrites both colours after the Theme defaults have been set.
            this.primaryColor = Color.BLACK;
            this.secondaryColor = 0xffaaaaaa;
        }
    }

    private Theme theme;
    public ThemeProvider(){
        this.theme = new DefaultTheme();
    }

    public Theme getTheme(){
        return this.theme;
    }
}
