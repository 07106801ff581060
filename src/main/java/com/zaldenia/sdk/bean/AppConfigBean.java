package com.zaldenia.sdk.bean;

import java.io.Serializable;

// No caller reads its fields.
public class AppConfigBean implements Serializable {
}
