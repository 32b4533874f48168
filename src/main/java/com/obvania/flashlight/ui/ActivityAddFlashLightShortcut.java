/*
 * Returns a legacy home-screen shortcut description as this activity's result, pointing at the
 * main entry launch intent with a name and icon taken from resources, and closes at once without
 * showing anything.
 */
package com.obvania.flashlight.ui;

import android.content.Intent;
import android.os.Bundle;

import com.obvania.flashlight.R;

public class ActivityAddFlashLightShortcut extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent entryIntent = ActivityMainEntry.createLaunchIntent(this);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, entryIntent);
        resultIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.shortcutName));
        resultIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.shortcutIcon));
        // The caller that started this activity for a result receives this intent, and since
        // finish follows straight away no layout is ever set.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public String getScreenName() {
        return "AddShortcut";
    }
}
