/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tellevel.kivi.ui.adapter;

class EmptyStub {
}
