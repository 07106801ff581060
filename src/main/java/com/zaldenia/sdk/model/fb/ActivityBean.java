package com.zaldenia.sdk.model.fb;

import java.io.Serializable;

// No caller reads its fields.
public class ActivityBean implements Serializable {
}
