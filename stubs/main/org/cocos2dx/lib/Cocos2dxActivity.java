// Stand-in for the cocos2d-x engine's activity: the engine and its renderer live in libhellocpp and are not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty, unlike the cocos2d-x activity, which builds the engine's GL view.
 */
public abstract class Cocos2dxActivity extends Activity {
}
