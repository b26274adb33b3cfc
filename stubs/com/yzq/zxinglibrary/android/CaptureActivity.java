// Stand-in for the ZXing scanner library's camera activity (a device): a plain activity. A scan
// would finish it with RESULT_OK and the text in the "codedContent" extra.
package com.yzq.zxinglibrary.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
