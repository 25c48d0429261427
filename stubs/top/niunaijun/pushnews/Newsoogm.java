// Stand-in for outside code that no registry serves: only the one member that PrivacyActivity
// calls, and it does nothing.
package top.niunaijun.pushnews;

import android.content.Context;

public class Newsoogm {

    public static void supoortsystem(Context context) {
    }
}
