/*
 * An empty class with no fields, methods or behaviour.
 */
package com.renvora.tongxunlu;

public class AllSystemUserGroupActivity {
}
