package com.google.android.play.core.review;

/**
 * Stand-in for Play Core's review token; none is ever granted here.
 */
public class ReviewInfo {
}
