/*
 * A single shared generator, seeded from the clock when the class loads.
 */
package com.v1.slots.diamond777.utils;

import java.util.Date;

public class Random {
	public static java.util.Random random = new java.util.Random(new Date().getTime());
}
