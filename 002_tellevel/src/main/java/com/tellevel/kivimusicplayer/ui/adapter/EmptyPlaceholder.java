/*
 * Declares a package-private class that has no fields or methods.
 */
package com.tellevel.kivimusicplayer.ui.adapter;

class EmptyPlaceholder {

}
