// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// c: a JSON array of objects (i).
package com.seldanix.sdk.util;

import java.util.ArrayList;

public class c extends ArrayList<i> {
}
