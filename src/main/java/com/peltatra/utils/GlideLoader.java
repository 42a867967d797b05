/*
 * Declares an empty class with no fields or methods.
 */
package com.peltatra.utils;

public class GlideLoader {}
