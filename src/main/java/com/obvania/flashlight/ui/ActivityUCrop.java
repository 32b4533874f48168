package com.obvania.flashlight.ui;

import com.yalantis.ucrop.UCropActivity;

/**
 * The crop screen the settings start for a photo background; UCropActivity does the crop and
 * answers under UCrop.REQUEST_CROP.
 */
public class ActivityUCrop extends UCropActivity {
}
