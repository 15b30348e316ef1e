/*
 * An empty class with no members and no superclass besides Object.
 */
package com.cylerio.activity;

public class RegisterFayuanActivity {}
