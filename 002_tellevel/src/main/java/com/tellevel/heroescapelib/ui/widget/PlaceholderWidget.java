/*
 * An empty package-private class with no fields or methods.
 */
package com.tellevel.heroescapelib.ui.widget;

class PlaceholderWidget {
}
