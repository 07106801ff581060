package com.zaldenia.sdk.model.pointsmall;

/**
 * Portrait points mall (the manifest fixes the orientation of each).
 */
public class PointsMallProtActivity extends PointsMallActivity {
}
