// Stand-in for the companion "poem of the day" module (com.oneday.poem.activity): the screen the
// poem notification opens; a plain Activity here.
package com.oneday.poem.activity;

import android.app.Activity;

public class PoemActivity extends Activity {
}
