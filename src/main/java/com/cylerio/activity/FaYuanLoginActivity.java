/*
 * Declares an empty class with no fields or methods, so it adds no behavior.
 */
package com.cylerio.activity;

public class FaYuanLoginActivity {
}
