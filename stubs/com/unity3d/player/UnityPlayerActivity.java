// Stand-in for the Unity engine's game activity, which is not rebuilt here. It is a plain activity
// so that PrivacyActivity has a game to hand off to.
package com.unity3d.player;

import android.app.Activity;

/**
 * The body is empty; Unity's own activity creates and shows a player view when it starts.
 */
public class UnityPlayerActivity extends Activity {
}
