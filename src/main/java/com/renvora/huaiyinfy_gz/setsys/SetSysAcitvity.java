/*
 * Declares an activity type with no members, so all behavior comes from Activity.
 */
package com.renvora.huaiyinfy_gz.setsys;

import android.app.Activity;

public class SetSysAcitvity extends Activity {
}
