/*
 * Builds endpoint paths from an index.
 */
package com.junit.test;

/**
 * The server's endpoint paths, by index (see TestData).
 */
public class JunitTest {
	public String test(int index) {
		// For example, test(5) returns "/api/5". Any int is accepted, including 0 and negative
		// numbers.
		return "/api/" + index;
	}
}
