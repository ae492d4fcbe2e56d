/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.tellevel.kivi.endpoints;

public class EndpointsPlaceholder {}
