// Stand-in for Play In-App Review: the handle a review flow is launched with.
package com.google.android.play.core.review;

public class ReviewInfo {
}
