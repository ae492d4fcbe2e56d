/*
 * Empty public class with no fields or methods and no behavior.
 */
package com.tellevel.extractor.convert;

public class Placeholder {
}
