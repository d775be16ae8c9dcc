// Stand-in for the Easemob demo UI (not served by any registry): the base Application; the chat SDK needs no set-up here.
package com.hyphenate.chatuidemo;

import android.app.Application;

public class DemoApplication extends Application {
}
